/*
 * Drives the VOD and series screens of HomeActivity from the home grid with key events against the
 * stub server, checking poster paging, details, subtitles, playback controls, episode stepping and
 * favourites. Each test clears DataRepository's static caches before and after, so lists loaded in
 * one test never feed the next. Every MediaPlayer created is recorded, so playing() can compare
 * its data source with a stub media URL. Helpers read the focused GridViewTV, the current content
 * fragment and the player controller's position, and serve() restarts the stub on edited backend
 * data before a test opens the app.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.fragment.TvSeriesFragment;
import com.example.sansatbox.fragment.VodDetailFragment;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;
import com.rohitab.widget.GridViewTV;
import com.rohitab.widget.ScrollIndicatorView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * Video on demand and TV series, from the home grid with remote keys: poster pages, details,
 * subtitles, full-screen play with seeking, pausing and episode stepping, and favourites.
 */
public class VodSeriesTest extends AppTestBase {
    /**
     * Shadow of the most recently created MediaPlayer, set by the create listener; null until
     * playback starts.
     */
    private ShadowMediaPlayer player;

    @Before
    public void dropCachedLists() {
        // These static fields outlive each test's activity, so they get fresh lists and cleared
        // maps.
        DataRepository.vodList = new ArrayList();
        DataRepository.tvServiceList = new ArrayList();
        DataRepository.vodDetails = new ArrayList();
        DataRepository.tvServiceDetails = new ArrayList();
        DataRepository.episodesBySeason.clear();
        DataRepository.primarySubtitles.clear();
        DataRepository.secondarySubtitles.clear();
        // Each new MediaPlayer replaces the recorded shadow, so playing() looks at the latest one.
        ShadowMediaPlayer.setCreateListener((p, s) -> player = s);
    }

    @After
    public void dropLists() {
        dropCachedLists();
    }

    /** Holds a key down as a device repeats it, until the condition holds, then lets it go. */
    private void hold(int keyCode, BooleanSupplier until) {
        // A first DOWN, then a repeat with repeat count 1 and FLAG_LONG_PRESS as a held key sends;
        // UP only follows once the condition holds within 5 s, and settle lets the release be
        // handled.
        key(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 1, 0, -1, 0, KeyEvent.FLAG_LONG_PRESS));
        assertTrue(waitFor(until, 5000));
        key(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle(300);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private int position() {
        return activity.playerController.getCurrentPosition();
    }

    private GridView focusedGrid() {
        // The view holding window focus counts only if it is a GridViewTV, so null means focus
        // sits on the tabs, a detail or nothing.
        View focus = activity.getWindow().getDecorView().findFocus();
        return focus instanceof GridViewTV ? (GridView) focus : null;
    }

    private boolean playing(String mediaPath) {
        // Compares the shadow's data source with the stub URL of the path; false before any player
        // exists.
        return player != null && player.getDataSource().equals(DataSource.toDataSource(stub.getBaseUrl() + mediaPath));
    }

    private boolean stubHasFavourite(int kind, String id) throws Exception {
        // Reads the stub's favourites for user u100 and the given kind straight over HTTP and
        // looks for the quoted id in the raw body; these tests use kind 2 for VOD and 5 for
        // series.
        try (InputStream in = new URL(stub.getBaseUrl() + "favorites?user=u100&kind=" + kind).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"" + id + "\"");
        }
    }

    /** Home grid entry 1 (VOD) or 2 (series), opened with the remote; waits for its first page. */
    private void openPages(int entry) {
        launchSignedIn();
        openTile(entry);
        // State 3 is the VOD pages and 6 the series pages; the wait also needs a focused grid with
        // posters, so the next keys land on the first poster.
        assertTrue(waitFor(() -> state() == (entry == 1 ? 3 : 6) && focusedGrid() != null && focusedGrid().getCount() > 0, 5000));
    }

    /** The series detail of s1 (the first poster), its seasons and first season loaded. */
    private void openSeriesDetail() {
        openPages(2);
        // ENTER on the first poster opens s1's detail; one entry in its subtitle grid shows that
        // the first season's first episode has loaded, and the state is then 7.
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> content() instanceof TvSeriesFragment && list(R.id.tv_subtitles_gridview).getCount() == 1, 5000));
        assertEquals(7, state());
    }

    /** The favourite mark of the first poster on the page shown. */
    private int posterMark() {
        // Child 0 of the focused grid is the first visible poster; its mark's visibility is
        // VISIBLE or GONE.
        return focusedGrid().getChildAt(0).findViewById(R.id.tv_vod_movie_fav).getVisibility();
    }

    private boolean detailMark() {
        // isShown also needs every parent visible, so a mark inside a hidden view reads false.
        return content().getView().findViewById(R.id.tv_vod_movie_fav).isShown();
    }

    private AdapterView list(int id) {
        return (AdapterView) content().getView().findViewById(id);
    }

    private String names(int id) {
        // Joins the item names with commas and no spaces, for example Arrival,Storm.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list(id).getCount(); i++) {
            b.append(i == 0 ? "" : ",").append(((MediaItem) list(id).getItemAtPosition(i)).getName());
        }
        return b.toString();
    }

    @Test
    public void vodPagesShowTabsAndOpenTheDetail() {
        openPages(1);
        assertEquals("1/1", text(R.id.tv_vod_page_text));
        assertEquals(3, focusedGrid().getCount());
        // The tabs lie under the posters: All, Action, Drama, Comedy; RIGHT twice picks Drama.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN from the posters lands on the tab indicator.
        assertTrue(view(R.id.tv_vod_indicator).isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Drama holds one poster, still a single page.
        assertEquals(1, focusedGrid().getCount());
        assertEquals("1/1", text(R.id.tv_vod_page_text));

        press(KeyEvent.KEYCODE_ENTER);
        // ENTER on the only Drama poster opens its detail in state 4; the subtitle list fills
        // after the stub answers.
        assertTrue(waitFor(() -> content() instanceof VodDetailFragment && "Quiet Harbour".equals(text(R.id.tv_title)), 5000));
        assertEquals(4, state());
        assertEquals("Drama", text(R.id.tv_genre));
        assertEquals("French", text(R.id.tv_language));
        assertEquals("A fishing town in winter.", text(R.id.tv_synopsis));
        assertTrue(waitFor(() -> list(R.id.vod_subtitles_gridview).getCount() == 1, 3000));
    }

    @Test
    public void pagesHoldFourteenPostersAndPageOnRight() throws Exception {
        // 14 more comedies make 17 posters under All: a full page of 7 by 2 and a page of 3.
        JSONObject data = stubData();
        JSONArray vod = data.getJSONArray("vod");
        for (int i = 0; i < 14; i++) {
            // Each extra copies the third VOD entry, a comedy, and changes only id and name, so x0
            // to x13 follow the three originals under All.
            vod.put(new JSONObject(vod.getJSONObject(2).toString()).put("id", "x" + i).put("name", "Extra " + i));
        }
        serve(data);

        openPages(1);
        GridView first = focusedGrid();
        assertEquals("1/2", text(R.id.tv_vod_page_text));
        assertEquals(14, first.getCount());
        assertEquals(7, first.getNumColumns());
        // From column 0, six RIGHTs reach the last column and the seventh goes past it to page 2.
        for (int i = 0; i < 7; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(waitFor(() -> focusedGrid() != null && focusedGrid() != first, 3000));
        assertEquals("2/2", text(R.id.tv_vod_page_text));
        GridView second = focusedGrid();
        assertEquals(3, second.getCount());
        // Page 1 takes the 3 originals and x0 to x10, 14 posters, so page 2 holds x11 to x13.
        assertEquals("x11", ((MediaItem) second.getItemAtPosition(0)).getId());
        assertEquals("x13", ((MediaItem) second.getItemAtPosition(2)).getId());

        // Comedy, 15 posters, picked on the tabs while page 2 shows: its first page shows.
        ((ScrollIndicatorView) view(R.id.tv_vod_indicator)).setCurrentItem(3);
        // Comedy's 15 posters need two pages; after the tab change the pager is back at item 0 and
        // the counter reads 1/2.
        settle(600);
        assertEquals("1/2", text(R.id.tv_vod_page_text));
        assertEquals(0, ((ViewPager) view(R.id.myviewpager)).getCurrentItem());
    }

    private static JSONObject stubData() throws Exception {
        // Reads the stub's default data relative to the working directory; tests edit the parsed
        // copy and hand it to serve.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/backend.json")), StandardCharsets.UTF_8));
    }

    /** Restarts the stub on this data. */
    private void serve(JSONObject data) throws Exception {
        // Writes the data as backend.json in a new temp dir and restarts the stub on port 0 with
        // stubserver.data pointing there. The property is cleared right after the start, so later
        // starts read the default data again. AppConfig.serverUrl then follows the new base URL,
        // and tests call this before openPages so the app asks the new stub.
        Path dir = Files.createTempDirectory("stubdata");
        Files.write(dir.resolve("backend.json"), data.toString().getBytes(StandardCharsets.UTF_8));
        stub.stop();
        System.setProperty("stubserver.data", dir.toString());
        stub = StubServer.start(0);
        System.clearProperty("stubserver.data");
        AppConfig.serverUrl = stub.getBaseUrl();
    }

    /** A poster row reused for an item without a poster shows the default, not the last item's. */
    @Test
    public void reusedPosterRowOfAnItemWithoutPosterShowsTheDefault() {
        MediaItem shown = new MediaItem();
        // The first item's logo is a drawable resource URI and the second item has none.
        shown.setLogoUrl("android.resource://com.example.sansatbox/" + R.drawable.tvs_fav);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        MoviePosterAdapter adapter = new MoviePosterAdapter(grid.getContext(), List.of(shown, new MediaItem()), 0, 1);
        // Row 1 is built with row 0's view as convertView, so the adapter must replace the image
        // left over from row 0.
        View row = adapter.getView(1, adapter.getView(0, null, grid), grid);
        // settle(1000) lets any pending image load finish before the drawable is read.
        settle(1000);
        ImageView poster = (ImageView) row.findViewById(R.id.tv_vod_movie_poster);
        // getCreatedFromResId tells which resource the drawable was built from.
        assertEquals(R.drawable.poster_default, Shadows.shadowOf(poster.getDrawable()).getCreatedFromResId());
    }

    /** A series whose first episode can't be read opens without a load failure. */
    @Test
    public void seriesWithAnUnreadableFirstEpisodeOpensWithoutFailure() throws Exception {
        JSONObject data = stubData();
        // Removing link from the first episode makes it unreadable; the test waits past loading
        // and checks that no dialog is showing.
        data.getJSONArray("episodes").getJSONObject(0).remove("link");
        serve(data);
        openPages(2);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> content() instanceof TvSeriesFragment && "Harbour Lights".equals(text(R.id.tv_title)), 5000));
        settle(1000);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** After a video with an audio language, one without it shows no audio language. */
    @Test
    public void infoBarDropsTheAudioLanguageOfTheVideoBefore() throws Exception {
        JSONObject data = stubData();
        // The second VOD entry's language becomes the string null; playing the first poster then
        // the second, the audio-language line shows only for poster 0.
        data.getJSONArray("vod").getJSONObject(1).put("language", "null");
        serve(data);
        openPages(1);
        for (int poster = 0; poster < 2; poster++) {
            press(KeyEvent.KEYCODE_ENTER);
            assertTrue(waitFor(() -> content() instanceof VodDetailFragment && list(R.id.vod_subtitles_gridview).getCount() > 0, 5000));
            // The first ENTER picks the focused subtitle, the second presses Play, as in the
            // playback test.
            press(KeyEvent.KEYCODE_ENTER);
            press(KeyEvent.KEYCODE_ENTER);
            assertTrue(waitFor(() -> state() == 5, 5000));
            assertEquals(poster == 0, shown(R.id.tv_info_fif_title));
            press(KeyEvent.KEYCODE_BACK);
            // Two BACKs leave playback and then the detail, returning to the pages in state 3.
            press(KeyEvent.KEYCODE_BACK);
            assertTrue(waitFor(() -> state() == 3, 5000));
            // The first arrow key gives the grid focus back, the next one moves on.
            for (int i = 0; i < 2 && (focusedGrid() == null || focusedGrid().getSelectedItemPosition() == 0); i++) {
                // Runs at most twice and stops as soon as the grid's selection has moved off
                // poster 0.
                press(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
    }

    @Test
    public void vodPlaysFullScreenWithSubtitleSeekPauseAndResume() {
        openPages(1);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> content() instanceof VodDetailFragment && list(R.id.vod_subtitles_gridview).getCount() == 2, 5000));
        press(KeyEvent.KEYCODE_ENTER); // English
        press(KeyEvent.KEYCODE_ENTER); // Play
        // State 5 is VOD playback; the English cue must be on screen before the info bar is
        // checked.
        assertTrue(waitFor(() -> state() == 5 && "The road is long.".equals(text(R.id.srt)), 5000));
        assertTrue(playing("media/vod/v1.mp4"));
        assertEquals("The Long Road", text(R.id.tv_info_main_title));
        assertEquals("Action", text(R.id.tv_info_thr_title));
        assertEquals("Audio : English", text(R.id.tv_info_fif_title));
        assertEquals("Subtitle : en", text(R.id.tv_info_six_title));
        assertTrue(shown(R.id.include_infobar) && shown(R.id.pb_progressbar));
        assertEquals(120, ((ProgressBar) view(R.id.pb_progressbar)).getMax());

        press(KeyEvent.KEYCODE_MENU);
        // MENU opens the subtitle popup listing both languages; DOWN is pressed at most three
        // times until the second entry is selected, and ENTER applies it and closes the popup.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.gen_set_mods);
        assertEquals(2, choices.getCount());
        for (int i = 0; i < 3 && choices.getSelectedItemPosition() < 1; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_ENTER);
        assertFalse(popup.isShowing());
        assertEquals("Subtitle : fr", text(R.id.tv_info_six_title));
        // Either French cue may be current, depending on how far playback has run.
        assertTrue(waitFor(() -> text(R.id.srt).matches("La route est longue.|Continue de rouler."), 5000));

        int start = position();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // One RIGHT seeks one 30 s step; the 28 to 33 window allows for playback moving on during
        // the seek, and LEFT brings it back to within -3 to 4 of the start.
        assertTrue(position() - start >= 28 && position() - start <= 33);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(position() - start >= -3 && position() - start <= 4);
        // Held, the target runs on past one step of 30 s and is sought on release.
        int held = position();
        // The key is let go once the bar shows at least two steps past the start, and the seek on
        // release puts the position there or further.
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> ((ProgressBar) view(R.id.pb_progressbar)).getProgress() >= held + 60);
        assertTrue(position() >= held + 60);

        // Pause shows pause_view and holds the position still for 1.5 s; a second press hides it
        // and the position moves on again within 3 s.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(shown(R.id.pause_view));
        int paused = position();
        settle(1500);
        assertEquals(paused, position());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(shown(R.id.pause_view));
        assertTrue(waitFor(() -> position() > paused, 3000));

        int stopped = position();
        // BACK leaves playback straight for the detail in state 4 and hides play_holder.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(4, state());
        assertTrue(content() instanceof VodDetailFragment);
        assertFalse(shown(R.id.play_holder));
        // Play again: the same video offers to go on where it stopped.
        press(KeyEvent.KEYCODE_ENTER);
        // The dialog's message must be the resume_last_play string; ENTER accepts it and playback
        // restarts at or after the stopped position.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals(activity.getString(R.string.resume_last_play),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> state() == 5 && position() >= stopped, 5000));
    }

    @Test
    public void seriesDetailPlaysTheChosenSeasonsEpisode() {
        openSeriesDetail();
        assertEquals("Harbour Lights", text(R.id.tv_title));
        assertEquals("Drama", text(R.id.tv_genre));
        assertEquals("English", text(R.id.tv_language));
        assertEquals("2019", text(R.id.tv_waati));
        assertEquals("Lighthouse keepers and their town.", text(R.id.tv_synopsis));
        // Three seasons; the episode list starts with season 1's two episodes.
        assertEquals(3, list(R.id.lv_season).getCount());
        assertEquals("Arrival,Storm", names(R.id.lv_episode));

        press(KeyEvent.KEYCODE_ENTER); // season 1: focus goes to its episodes
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_ENTER); // Storm, which has no subtitles: focus goes to Play
        assertTrue(waitFor(() -> list(R.id.tv_subtitles_gridview).getCount() == 0 && view(R.id.btn_play).isFocused(), 3000));
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(view(R.id.lv_season).isFocused());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_ENTER); // season 2
        assertEquals("Return,Last Light", names(R.id.lv_episode));
        assertTrue(waitFor(() -> list(R.id.tv_subtitles_gridview).getCount() == 1, 3000));
        press(KeyEvent.KEYCODE_DPAD_LEFT); // to the seasons
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view(R.id.btn_play).isFocused());
        press(KeyEvent.KEYCODE_ENTER);

        // State 8 is series playback; position() > 0 waits until it has really started.
        assertTrue(waitFor(() -> state() == 8 && position() > 0, 5000));
        assertTrue(playing("media/series/e21.mp4"));
        assertEquals("Harbour Lights", text(R.id.tv_info_main_title));
        // The sub-title joins the episode name with its season and episode numbers.
        assertEquals("Return - Season 2 / Episodes 1", text(R.id.tv_info_sub_title));
        assertEquals("Drama", text(R.id.tv_info_thr_title));
        assertEquals("2019", text(R.id.tv_info_four_title));
        assertEquals("Audio : English", text(R.id.tv_info_fif_title));
        // No subtitle was picked before Play, so the subtitle line stays hidden.
        assertFalse(shown(R.id.tv_info_six_title));
        assertTrue(shown(R.id.pb_progressbar));
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(7, state());
        assertTrue(content() instanceof TvSeriesFragment);
    }

    @Test
    public void upAndDownStepThroughEpisodesAcrossSeasons() {
        openSeriesDetail();
        press(KeyEvent.KEYCODE_ENTER); // season 1
        press(KeyEvent.KEYCODE_ENTER); // Arrival: focus goes to its subtitles
        press(KeyEvent.KEYCODE_ENTER); // English: focus goes to Play
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> state() == 8 && "Arrival - Season 1 / Episodes 1".equals(text(R.id.tv_info_sub_title)), 5000));
        assertTrue(shown(R.id.tv_info_six_title));

        // Each step plays its episode with the chosen subtitle where that episode has it cached:
        // Storm has none, Return's is loaded while passing it.
        String[][] steps = {
            {"UP", "Storm - Season 1 / Episodes 2", "media/series/e12.mp4", "no"},
            {"UP", "Return - Season 2 / Episodes 1", "media/series/e21.mp4", "no"},
            {"UP", "Last Light - Season 2 / Episodes 2", "media/series/e22.mp4", "no"},
            {"DOWN", "Return - Season 2 / Episodes 1", "media/series/e21.mp4", "en"},
            {"DOWN", "Storm - Season 1 / Episodes 2", "media/series/e12.mp4", "no"},
            {"DOWN", "Arrival - Season 1 / Episodes 1", "media/series/e11.mp4", "en"},
        };
        for (String[] step : steps) {
            // UP plays the next episode, crossing from season 1's last to season 2's first; DOWN
            // steps back the same way.
            press(step[0].equals("UP") ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
            // Each step waits up to 3 s for both the sub-title and the player's data source to
            // match.
            assertTrue(step[1], waitFor(() -> step[1].equals(text(R.id.tv_info_sub_title)) && playing(step[2]), 3000));
            assertEquals(step[1], step[3].equals("en"), shown(R.id.tv_info_six_title));
            // Stepping never leaves playback, so the state stays 8.
            assertEquals(8, state());
        }
    }

    @Test
    public void vodFavouriteTogglesByRedKeyAndDetailButton() throws Exception {
        openPages(1);
        // v1, the first poster, is already a favourite of this account.
        assertEquals(View.VISIBLE, posterMark());
        // The red key toggles the focused poster's favourite at the stub; the mark follows, and
        // the stub's list for kind 2 confirms it.
        press(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(waitFor(() -> posterMark() == View.GONE, 3000));
        assertFalse(stubHasFavourite(2, "v1"));
        press(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(waitFor(() -> posterMark() == View.VISIBLE, 3000));
        assertTrue(stubHasFavourite(2, "v1"));

        // The detail of v2, which is no favourite yet.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> content() instanceof VodDetailFragment && list(R.id.vod_subtitles_gridview).getCount() == 1, 5000));
        // LEFT then DOWN move focus from the subtitle grid to the add-favourite button.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(view(R.id.btn_add_fav).isFocused());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(this::detailMark, 3000));
        assertTrue(stubHasFavourite(2, "v2"));
        // A second ENTER on the same button removes the favourite again.
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> !detailMark(), 3000));
        assertFalse(stubHasFavourite(2, "v2"));
    }

    @Test
    public void seriesFavouriteTogglesByRedKeyAndDetailButton() throws Exception {
        openPages(2);
        // Same flow for series with kind 5; s1 starts without the mark, so the first red key adds
        // it.
        assertEquals(View.GONE, posterMark());
        press(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(waitFor(() -> posterMark() == View.VISIBLE, 3000));
        assertTrue(stubHasFavourite(5, "s1"));
        press(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(waitFor(() -> posterMark() == View.GONE, 3000));
        assertFalse(stubHasFavourite(5, "s1"));

        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> content() instanceof TvSeriesFragment && list(R.id.tv_subtitles_gridview).getCount() == 1, 5000));
        // LEFT then DOWN reach the detail's add-favourite button, as on the VOD detail.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(view(R.id.btn_add_fav).isFocused());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(this::detailMark, 3000));
        assertTrue(stubHasFavourite(5, "s1"));
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> !detailMark(), 3000));
        assertFalse(stubHasFavourite(5, "s1"));
    }
}
