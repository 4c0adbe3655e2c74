/*
 * Drives sign-in, boot and the data requests of the screens against the stub server, checking
 * toasts, views and the order of UrlResolver callbacks. The screen tests launch the home activity,
 * signed in or not, open tiles and poll with waitFor. dispatchRules instead calls DataRepository
 * and UrlLoader directly from a bare FragmentActivity, using a Recorder to see which callback
 * fired and in what order. Several tests first clear DataRepository's static lists, which outlive
 * a single activity, so that data has to come from the stub. Stopping the stub mid-test is how the
 * failure paths are reached.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.data.UrlLoader;
import com.example.sansatbox.fragment.LiveTvFragment;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.widget.CustomDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Boot, sign-in and the data requests of the screens, against the stub server, and
 * the dispatch rules they rest on.
 */
public class BackendTest extends AppTestBase {

    /** HomeActivity's static login retry count, which every activity in the JVM shares. */
    private static Field loginRetries() throws Exception {
        // The field is private, so setAccessible is needed before the tests can read or write it;
        // the callers pass null as the target because the field is static.
        Field field = HomeActivity.class.getDeclaredField("loginRetries");
        field.setAccessible(true);
        return field;
    }

    private void openLiveTv() {
        openTile(0);
        // This waits for both the fragment and a non-empty channel list, since the callers clear
        // that list first; the boolean from waitFor is dropped, so later assertions are what fail
        // on a timeout.
        waitFor(() -> content() instanceof LiveTvFragment && DataRepository.channelList.size() > 0, 10000);
    }

    @Test
    public void firstRunSignInFailsAfterRetriesAndHomeStillShows() throws Exception {
        // With the count set to 2, the first try plus two retries account for the three toasts
        // waited for below.
        loginRetries().setInt(null, 2);
        launch(null);
        // The first failure and each of the two retries show the fail toast.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 3, 10000));
        // Waiting another second and recounting shows that no fourth attempt follows once the
        // count is spent.
        settle(1000);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Login failed", lastToast());
        // The retries use the shared count up down to 0 rather than restoring it.
        assertEquals(0, loginRetries().getInt(null));
        assertEquals(7, ((GridView) activity.findViewById(R.id.home_gridview)).getCount());
        // Sign-in failed, so a protected tile answers with a toast instead of opening a screen.
        openTile(0);
        assertEquals("Please log in first", lastToast());
    }

    @Test
    public void savedCodeSignsInAndOpensLiveTv() {
        launchSignedIn();
        assertEquals("Login successful", lastToast());
        // Signing in with the saved code makes it the user token and selects the server named
        // "Main".
        assertEquals(USER_CODE, AppConfig.getUserToken());
        assertEquals("Main", AppConfig.getServer());
        openTile(0);
        assertTrue(waitFor(() -> content() instanceof LiveTvFragment, 5000));
    }

    @Test
    public void channelListShowsFavouriteFlags() {
        launchSignedIn();
        // Both static caches are emptied so that the list and its favourite flags are loaded again
        // rather than reused from an earlier test.
        DataRepository.channelList.clear();
        DataRepository.favouritesByType.clear();
        openLiveTv();
        ListView list = (ListView) activity.findViewById(R.id.tv_channel_list);
        assertTrue(waitFor(() -> list.getChildCount() > 0, 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tv_channel_name)).getText().toString();
            // Only News One is a favourite here, so only its star is VISIBLE and every other row's
            // is GONE; the channel name is the assertion message, so a failure names the row.
            assertEquals(name, name.equals("News One") ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.tv_channel_fav).getVisibility());
        }
    }

    @Test
    public void failedListShowsRetryDialog() {
        launchSignedIn();
        // Emptying the list forces a fetch, and stopping the stub makes that fetch fail, which
        // brings up the CustomDialog.
        DataRepository.channelList.clear();
        stub.stop();
        openTile(0);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    /** Records the request callbacks in the order they arrive. */
    private static class Recorder implements UrlResolver {
        final List<String> calls = new ArrayList<>();

        @Override
        public String resolveUrl(int type, String key) {
            // Each callback appends one string, "ok" or "fail" followed by type and key, so a test
            // can compare the exact sequence.
            calls.add("ok " + type + " " + key);
            return null;
        }

        @Override
        public String resolveUrlWithParam(int type, String key, String params) {
            calls.add("fail " + type + " " + key);
            return null;
        }
    }

    private static List<String> flagged(List items) {
        // Collects the ids of the items whose flag was set by a load, that is, the favourites.
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            if (((MediaItem) item).isFlagged()) {
                ids.add(((MediaItem) item).getId());
            }
        }
        return ids;
    }

    /**
     * Each list follows its favourites (type 11 keyed by the content type, of that content's
     * kind); a guide that is disabled is not asked for; a sign-in that can't reach the server is
     * 107 as well.
     */
    @Test
    public void dispatchRules() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataRepository repository = DataRepository.getInstance(host);
        String login = AppConfig.buildLoginUrl(host, "Main", USER_CODE, "1");
        Recorder recorder = new Recorder();
        // On the login URL, fetchData with type 7 answers once through resolveUrl, with a null
        // key.
        repository.fetchData(login, 7, null, recorder);
        assertTrue(waitFor(() -> recorder.calls.size() == 1, 10000));
        assertEquals("ok 7 null", recorder.calls.get(0));

        // The favourites asked for are of the content's kind: this user's VOD v1 and radio r2.
        recorder.calls.clear();
        UrlLoader.requestData(host, 1, "null", recorder);
        UrlLoader.requestData(host, 4, "null", recorder);
        // Each of types 1 and 4 yields two callbacks, its favourites and then its list, which
        // makes four.
        assertTrue(waitFor(() -> recorder.calls.size() == 4, 10000));
        assertEquals(Arrays.asList("v1"), flagged(DataRepository.vodList));
        assertEquals(Arrays.asList("r2"), flagged(DataRepository.radioList));

        // requestData returns false for this guide request, so nothing is sent and the recorder
        // gets no call.
        assertFalse(UrlLoader.requestData(host, 1003, "104.null", recorder));

        // The list is asked for only once its favourites have answered: the server stops while
        // that answer waits on the paused main looper.
        recorder.calls.clear();
        UrlLoader.requestData(host, 3, "null", recorder);
        long end = System.currentTimeMillis() + 10000;
        // The loop runs until the main looper has work queued, meaning the favourites answer has
        // been posted, or until 10 s pass. The extra 300 ms come before the stub stops, so the
        // list request can only go out afterwards.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        stub.stop();
        assertTrue(waitFor(() -> recorder.calls.size() == 2, 10000));
        // The favourites request (type 11, key "3") succeeded, and the list request that followed
        // it failed with type 3.
        assertEquals(Arrays.asList("ok 11 3", "fail 3 null"), recorder.calls);

        recorder.calls.clear();
        // The stub is still stopped, so the same login that answered ok at the start now fails
        // with 107.
        repository.fetchData(login, 7, null, recorder);
        assertTrue(waitFor(() -> recorder.calls.size() == 1, 10000));
        assertEquals("fail 107 null", recorder.calls.get(0));
    }

    /** A sign-in answered without a JSON array (an empty body here) fails and keeps no account. */
    @Test
    public void signInAnsweredWithoutAnArrayFailsAndKeepsNoAccount() {
        launchSignedIn();
        Recorder recorder = new Recorder();
        // The URL points at the stub's media/none path instead of a login URL built by AppConfig.
        DataRepository.getInstance(activity).fetchData(stub.getBaseUrl() + "media/none", 7, null, recorder);
        assertTrue(waitFor(() -> recorder.calls.size() == 1, 10000));
        assertEquals("fail 107 null", recorder.calls.get(0));
        // An empty loginList shows that the failed parse added no partial account.
        assertTrue(DataRepository.loginList.isEmpty());
    }

    @Test
    public void guideOfPlayingChannelShows() {
        launchSignedIn();
        // Clearing the guide cache means the playing channel's events must be fetched from the
        // stub.
        DataRepository.epgEventsByChannel.clear();
        openLiveTv();
        // Live TV opens playing the first channel full screen; ENTER shows the list, MENU the guide.
        waitFor(() -> state() == 2, 5000);
        press(KeyEvent.KEYCODE_ENTER);
        press(KeyEvent.KEYCODE_MENU);
        ListView events = (ListView) activity.findViewById(R.id.epg_event_list);
        assertTrue(waitFor(() -> events.getCount() > 0, 10000));
        // The guide is cached under the id "101", the first channel and the one playing.
        assertTrue(DataRepository.epgEventsByChannel.containsKey("101"));
        // The loading indicator goes away once the events have arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.epg_loading).getVisibility());
    }
}
