/*
 * Plays VODs from the home grid through the detail screen and steps the main looper to move the
 * shadow players' clocks. Each clip lasts 12 s with a 100 ms preparation unless a test installs
 * other MediaInfo. Before each test the VOD caches and secondary subtitles are cleared, and every
 * shadow player created is added to a list, so tests can count retries and read the newest data
 * source. The helpers chooseDecoder, setTheme and playVod set up state, and play advances time
 * until a condition holds. state() is checked as 3 on the VOD grid, 4 on the detail screen and 5
 * while playing.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.fragment.GeneralSettingsFragment;
import com.example.sansatbox.fragment.HomeFragment;
import com.example.sansatbox.fragment.SettingsFragment;
import com.example.sansatbox.fragment.VodDetailFragment;
import com.example.sansatbox.fragment.VodTvFragment;
import com.example.sansatbox.player.BaiduPlayerPresenter;
import com.example.sansatbox.player.BasePlayer;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.widget.IndicatorProgressBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * What the player does once a VOD is played from its detail screen: progress each
 * second, SRT cues in the subtitle view, the 302 link, the resume dialog, the second decoder, and
 * the presenters' events as HomeActivity reads them. Every stub media URL is a 12 s clip here.
 */
public class PlayerTest extends AppTestBase {
    /**
     * Every shadow player in creation order; its size counts the players, retries included.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void shortClips() {
        // As in a new process: no lists or details kept from another test.
        DataRepository.vodList = new ArrayList();
        DataRepository.vodDetails = new ArrayList();
        DataRepository.secondarySubtitles.clear();
        // 12000 ms duration and 100 ms preparation delay for every data source; tests that need
        // errors, info events or longer clips replace this provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void playedVodFollowsPositionEachSecondAndCompletionReturnsToDetail() {
        launchSignedIn();
        playVod(0, true);
        // The bar counts whole seconds: 12000 ms gives a max of 12, and 2 s in gives progress 2
        // and "00:02".
        assertTrue(play(() -> bar().getMax() == 12 && bar().getProgress() == 2, 8000));
        assertEquals("00:02", text(R.id.tv_time_cur));
        assertEquals("00:12", text(R.id.tv_time_tot));
        assertTrue(play(() -> bar().getProgress() == 3 && text(R.id.tv_time_cur).equals("00:03"), 2000));
        // Completion at 12 s returns to the detail screen (state 4) and leaves the success toast
        // last.
        assertTrue(play(() -> state() == 4, 12000));
        assertEquals(getString(R.string.success), lastToast());
    }

    @Test
    public void errorShowsPlayErrorAndRetriesThreeTimes() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(12000, 100);
            // An error at 2 s with extra code MEDIA_ERROR_IO; the toast joins the play_error text
            // with that code.
            info.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
        launchSignedIn();
        playVod(0, false);
        // Counted now, so only toasts from this playback are compared below.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(play(() -> state() == 4, 8000));
        assertEquals(getString(R.string.play_error) + MediaPlayer.MEDIA_ERROR_IO, lastToast());
        // One first try plus three retries makes four players, and the fourth ends in ERROR. No
        // fifth appears within another second, and each failure showed exactly one toast.
        assertTrue(play(() -> players.size() == 4 && players.get(3).getState() == ShadowMediaPlayer.State.ERROR, 15000));
        assertFalse(play(() -> players.size() > 4, 1000));
        assertEquals(4, ShadowToast.shownToastCount() - toasts);
    }

    /** The box was left on the second decoder; the first one chosen again shows subtitles too. */
    @Test
    public void subtitleCueShowsInThemeColourPositionAndSizeAndHidesBetweenCues() {
        // Colour index 2, position 0 (top) and font size index 2, stored before launch; decode
        // mode 1 is also stored before launch.
        setTheme(2, 0, 2);
        AppConfig.setDecodeMode(1);
        launchSignedIn();
        // Switching back to decoder 0 through settings, after launching on 1.
        chooseDecoder(0);
        playVod(0, true);
        TextView srt = (TextView) activity.findViewById(R.id.srt);
        assertTrue(play(() -> srt.getVisibility() == View.VISIBLE && "The road is long.".equals(srt.getText().toString()), 8000));
        assertEquals(activity.getResources().getColor(R.color.vod_color), srt.getCurrentTextColor());
        // getRule returns 0 for an unset rule, so a non-zero value means position 0 pins the view
        // to the top.
        assertTrue(((RelativeLayout.LayoutParams) srt.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0);
        // Font size index 2 shows as 55 dp converted to pixels, allowing half a pixel of rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, activity.getResources().getDisplayMetrics()),
                srt.getTextSize(), 0.5f);
        // 4 s to 5 s lies between the two cues.
        assertTrue(play(() -> srt.getVisibility() == View.GONE, 3000));
        // The view is hidden only once playback has reached the gap between the cues.
        assertTrue(activity.playerController.getCurrentPosition() >= 4);
        assertTrue(play(() -> srt.getVisibility() == View.VISIBLE && "Keep driving.".equals(srt.getText().toString()), 3000));
    }

    @Test
    public void linkAnswered302PlaysItsLocation() {
        launchSignedIn();
        // The second poster's link is answered by a 302 from the stub, and the newest player's
        // source is the redirect target, media/vod/v2.mp4.
        playVod(1, false);
        assertTrue(play(() -> bar().getProgress() >= 1, 8000));
        assertEquals(DataSource.toDataSource(stub.getBaseUrl() + "media/vod/v2.mp4"), players.get(players.size() - 1).getDataSource());
        assertEquals(5, state());
    }

    @Test
    public void replayAfterStopOffersResumeOkContinuesCancelStartsOver() {
        // A 60 s clip, so playback cannot complete before the BACK below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        launchSignedIn();
        playVod(0, false);
        assertTrue(play(() -> activity.playerController.getCurrentPosition() >= 6, 10000));
        // BACK at 6 s or later stops playback and returns to detail; ENTER again opens the resume
        // dialog, and ENTER on its default button continues from where playback stopped.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(4, state());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(play(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(activity.playerController.getCurrentPosition() >= 6);
        assertTrue(play(() -> bar().getProgress() >= 6, 3000));

        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(play(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        // RIGHT moves to the dialog's other button, which starts over: the position is under 2 and
        // the bar shows 1 a second later.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(activity.playerController.getCurrentPosition() < 2);
        assertTrue(play(() -> bar().getProgress() == 1, 3000));
    }

    /**
     * The second decoder sends buffering and info events besides the ones above: buffering holds
     * the bar until it ends, and an info event changes nothing on the screen.
     */
    @Test
    public void bufferingHoldsTheBarAndInfoChangesNothing() {
        // Decode mode 1 before launch gives a BaiduPlayerPresenter, as the check below confirms.
        AppConfig.setDecodeMode(1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(12000, 100);
            // Buffering starts at 2 s, a lagging event follows at 3 s, and buffering ends at 5 s.
            info.scheduleInfoAtOffset(2000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            info.scheduleInfoAtOffset(3000, MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING, 0);
            info.scheduleInfoAtOffset(5000, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            return info;
        });
        launchSignedIn();
        playVod(0, false);
        assertTrue(activity.playerController instanceof BaiduPlayerPresenter);
        assertTrue(play(() -> activity.playerController.getCurrentPosition() >= 4, 8000));
        // The position passed 4 s while the bar stayed at 2 or below. The lagging event left the
        // max, the state and the last toast unchanged.
        assertTrue(bar().getProgress() <= 2);
        assertEquals(12, bar().getMax());
        assertEquals(5, state());
        assertEquals(getString(R.string.success), lastToast());
        // Once buffering ends at 5 s, the bar follows the position again.
        assertTrue(play(() -> bar().getProgress() >= 5, 3000));
    }

    @Test
    public void secondDecoderFromSettingsStillReachesPreparedAndCompletion() {
        launchSignedIn();
        chooseDecoder(1);
        // The presenter is swapped as soon as the choice is made, before any playback.
        assertTrue(activity.playerController instanceof BaiduPlayerPresenter);

        playVod(0, false);
        assertTrue(play(() -> bar().getMax() == 12 && bar().getProgress() >= 1, 8000));
        assertTrue(play(() -> state() == 4, 15000));
        assertEquals(getString(R.string.success), lastToast());
    }

    /** The second decoder played and stopped, then the first chosen: the one let go polls no more. */
    @Test
    public void releasedSecondDecoderStopsItsPositionPoll() {
        launchSignedIn();
        chooseDecoder(1);
        // Held before the switch so the test can still listen to it after it has been replaced.
        BasePlayer released = activity.playerController;
        playVod(0, false);
        assertTrue(play(() -> bar().getProgress() >= 1, 8000));
        // Three BACKs leave playback, the detail screen and the VOD grid, so the next
        // chooseDecoder starts from the home grid.
        for (int i = 0; i < 3; i++) {
            press(KeyEvent.KEYCODE_BACK);
        }
        chooseDecoder(0);
        List<Integer> events = new ArrayList<>();
        // The listener is attached after the switch, so any event within the next 2 s could only
        // come from a poll still running in the released presenter.
        released.setEventListener((event, a, b) -> events.add(event));
        settle(2000);
        assertEquals(List.of(), events);
    }

    /** An indicator given in the layout gets room above the bar. */
    @Test
    public void indicatorFromTheLayoutGetsRoomAboveTheBar() {
        Context context = RuntimeEnvironment.getApplication();
        IndicatorProgressBar plain = new IndicatorProgressBar(context);
        IndicatorProgressBar bar = new IndicatorProgressBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ipb0_progressIndicator, "@drawable/progress_indicator").build());
        // measure(0, 0) passes UNSPECIFIED specs, so each bar reports the height it wants.
        plain.measure(0, 0);
        bar.measure(0, 0);
        int room = context.getDrawable(R.drawable.progress_indicator).getIntrinsicHeight();
        // The attribute adds exactly the indicator drawable's intrinsic height to the plain bar's
        // height.
        assertEquals(plain.getMeasuredHeight() + room, bar.getMeasuredHeight());
    }

    /** Settings, General, the decoder row and its choice, then back to the home grid. */
    private void chooseDecoder(int choice) {
        // Tile 6 opens settings; the wait also needs the child settings page to be resumed before
        // keys are sent.
        openTile(6);
        assertTrue(waitFor(() -> content() instanceof SettingsFragment && settingsPage() != null && settingsPage().isResumed(), 5000));
        ((ListView) activity.findViewById(R.id.lsview)).setSelection(0);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(waitFor(() -> settingsPage() instanceof GeneralSettingsFragment && settingsPage().isResumed(), 3000));
        ListView rows = (ListView) settingsPage().getView().findViewById(R.id.settings_general_list);
        // getChildAt counts visible children only, so row 2's view is found by subtracting the
        // first visible position.
        rows.performItemClick(rows.getChildAt(2 - rows.getFirstVisiblePosition()), 2, 2);
        settle(200);
        // The decoder choices appear in a popup window, found as the application's latest one.
        ListView choices = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gen_set_mods);
        choices.performItemClick(null, choice, choice);
        settle(200);
        // BACK closes settings; the wait needs HomeFragment resumed again.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(() -> content() instanceof HomeFragment && content().isResumed(), 3000));
    }

    private Fragment settingsPage() {
        return content().getChildFragmentManager().findFragmentById(R.id.ll_settings_fragment);
    }

    /** The subtitle theme settings: colour index, position (0 top) and font size index. */
    private void setTheme(int theme, int position, int size) {
        // commit writes synchronously, so the values are stored before the activity reads them at
        // launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("theme", theme).putInt("subtitle_pos", position).putInt("font_size", size).commit();
    }

    /** From the home grid: the VOD tile, ENTER on the poster, the first subtitle if asked, Play. */
    private void playVod(int poster, boolean subtitle) {
        openTile(1);
        // Focus must be inside the poster grid so each RIGHT moves one poster; poster 0 needs
        // none.
        assertTrue(waitFor(() -> content() instanceof VodTvFragment && state() == 3 && activity.getWindow().getDecorView().findFocus() instanceof GridView, 5000));
        for (int i = 0; i < poster; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(KeyEvent.KEYCODE_ENTER);
        // The detail screen counts as loaded once the title has text and the subtitle grid has its
        // first entry selected.
        assertTrue(waitFor(() -> content() instanceof VodDetailFragment && text(R.id.tv_title).length() > 0
                && ((GridView) activity.findViewById(R.id.vod_subtitles_gridview)).getSelectedItemPosition() == 0, 5000));
        // ENTER picks the first subtitle; DOWN instead leaves the subtitle grid without one.
        // Either way the ENTER that follows presses Play, and state 5 holds at once.
        if (subtitle) {
            press(KeyEvent.KEYCODE_ENTER);
        } else {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(5, state());
    }

    /** Lets playback run (looper time in 100 ms steps) until the condition holds or real time runs out. */
    private boolean play(BooleanSupplier condition, long maxMillis) {
        // The deadline is in real time, while the looper gains 100 ms on each pass, so simulated
        // playback can move much faster than the wall clock.
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each pass also sleeps 5 ms of real time; an interrupt ends the wait as a failure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private ProgressBar bar() {
        return (ProgressBar) activity.findViewById(R.id.pb_progressbar);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String getString(int id) {
        return activity.getString(id);
    }
}
