/*
 * Exercises Live TV end to end: opening and resuming the last channel, full-screen keys (stepping,
 * held keys, digit entry, volume, info bar), the channel list with its category tabs and language
 * filter, the guide with past-event playback, and toggling favourites. What plays is read from the
 * ShadowMediaPlayer captured when the app creates it and compared with stub URLs. What is shown is
 * read from views, and the selected tab and highlighted row are told apart by the tv_color text
 * colour. advance fires the app's own timers in exact steps, such as the 8 s info bar timeout and
 * the digit pause, while waitFor and settle cover work that finishes on other threads. The states
 * seen are 2 for full screen, 1 for the list, 12 for the guide and 13 for a past event.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.fragment.LiveTvFragment;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.PlaybackRange;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Live TV against the stub's 5 channels (101 News One ... 105 Musica, one category each, "All"
 * first; user 123456 has 101 as favourite), driven with remote keys from the home grid.
 */
public class LiveTvTest extends AppTestBase {
    /**
     * Holds the shadow of the most recently created player; a test sets it to null when it needs
     * to wait for a new one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void freshChannels() {
        // The channel list is static: load it from this test's stub, favourites included.
        DataRepository.channelList = new ArrayList();
        // Every MediaPlayer the app creates replaces the captured shadow, so plays() always checks
        // the latest player.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
    }

    /** Opens the first tile, Live TV, and waits for play. */
    private void openLiveTv() {
        openTile(0);
        // URL checks need both the state and a created player, so the wait covers both.
        assertTrue(waitFor(() -> state() == 2 && player != null, 10000));
    }

    private static String live(int id) {
        // For example, live(101) is "media/live/101.m3u8".
        return "media/live/" + id + ".m3u8";
    }

    /** Whether the player was last given this stub URL (path relative to the stub). */
    private boolean plays(String path) {
        // Wrapping the full stub URL with DataSource.toDataSource gives a value that equals the
        // player's data source only if the app passed exactly this address.
        return player != null && DataSource.toDataSource(stub.getBaseUrl() + path).equals(player.getDataSource());
    }

    private void waitPlays(String path) {
        assertTrue(path, waitFor(() -> plays(path), 6000));
    }

    /** Runs the main looper for exactly this long, for the app's own timers. */
    private void advance(long millis) {
        // idleFor moves the paused looper's clock forward and runs only what falls due, e.g. the
        // info bar hide at 8100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private ListView channelList() {
        return (ListView) activity.findViewById(R.id.tv_channel_list);
    }

    /** The channel rows as shown: number, name and a star for the favourite mark. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = channelList();
        // Only child views are read, so this lists the rows on screen, each as in "0001 News
        // One*".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_channel_no)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_channel_name)).getText()
                    + (row.findViewById(R.id.tv_channel_fav).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    private boolean highlighted(int row) {
        TextView name = (TextView) channelList().getChildAt(row).findViewById(R.id.tv_channel_name);
        // The playing row is the one whose name is drawn in tv_color.
        return name.getCurrentTextColor() == activity.getResources().getColor(R.color.tv_color);
    }

    private List<String> tabs(int indicatorId) {
        // The indicator's first child holds one view per tab, each with an indicator_item text.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(indicatorId)).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts.add(String.valueOf(((TextView) tabs.getChildAt(i).findViewById(R.id.indicator_item)).getText()));
        }
        return texts;
    }

    /** The tab drawn in the selected colour, or -1. */
    private int selectedTab(int indicatorId) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(indicatorId)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.indicator_item);
            if (tab.getCurrentTextColor() == activity.getResources().getColor(R.color.tv_color)) {
                return i;
            }
        }
        return -1;
    }

    private static String format(String pattern, long millis) {
        // Formats in the JVM's default time zone and locale, as the app's own clock and date
        // fields are expected to.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private String fromStub(String path) throws Exception {
        // Reads the stub's answer directly, outside the app, so expected values come from the same
        // data the app gets.
        try (InputStream in = new URL(stub.getBaseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The English title of the channel's event running now, read from the stub's guide. */
    private String programmeNow(String channel) throws Exception {
        JSONArray items = new JSONObject(fromStub("epg?channel=" + channel)).getJSONArray("items");
        // start_ut and stop_ut are in seconds, so now is too; the first event covering now gives
        // the "en" text of its first title, and null is returned if none does.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getLong("start_ut") <= now && now < item.getLong("stop_ut")) {
                return item.getJSONArray("title").getJSONObject(0).getString("en");
            }
        }
        return null;
    }

    private boolean favourite(String channel) throws Exception {
        // A plain substring test on the favourites answer; quoting the id stops "10" from matching
        // "101".
        return fromStub("favorites?user=u100&kind=1").contains("\"" + channel + "\"");
    }

    @Test
    public void opensOnTheFirstChannelFullScreenThenOnTheLastPlayed() throws Exception {
        launchSignedIn();
        // The clock on the info bar may show the minute at opening or the minute at the check, so
        // both are accepted below.
        long before = System.currentTimeMillis();
        openLiveTv();
        waitPlays(live(101));
        assertEquals(List.of("All", "News", "Sports", "Movies", "Kids", "Music"), tabs(R.id.tv_indicator));
        assertEquals(0, selectedTab(R.id.tv_indicator));
        // Numbers are padded to four digits, and only 101 carries the favourite star.
        assertEquals(List.of("0001 News One*", "0002 Sport Plus", "0003 Cinema Classic", "0004 Kids Time", "0005 Musica"), rows());
        assertTrue(((ImageView) channelList().getChildAt(0).findViewById(R.id.tv_channel_logo)).getDrawable() != null);

        assertTrue(shown(R.id.tv_infobar_handle) && shown(R.id.tv_channel_logo));
        assertEquals("1", text(R.id.tv_channel_no_inbar));
        assertEquals("News One", text(R.id.tv_channle_name));
        assertEquals("News", text(R.id.tv_info_catogory));
        assertEquals("English", text(R.id.tv_info_lang));
        long after = System.currentTimeMillis();
        assertTrue(List.of(format("HH:mm", before), format("HH:mm", after)).contains(text(R.id.tv_info_time)));
        assertEquals(format("yyyy-MM-dd", after), text(R.id.tv_info_date));
        assertEquals(programmeNow("101"), text(R.id.tv_event_title));
        // After 8.1 s of looper time the info bar has hidden itself.
        advance(8100);
        assertTrue(!shown(R.id.tv_infobar_handle));

        // UP in full screen steps to the next channel, 102.
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitPlays(live(102));
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(() -> state() == 0 && !(content() instanceof LiveTvFragment), 3000));
        // Clearing player makes openLiveTv wait for a new player; on reopening, the last played
        // channel, 102, plays instead of the first.
        player = null;
        openLiveTv();
        waitPlays(live(102));
        assertEquals("Sport Plus", text(R.id.tv_channle_name));
    }

    @Test
    public void fullScreenKeysStepTuneAndSetVolume() {
        launchSignedIn();
        openLiveTv();
        // DOWN from the first channel wraps to the last one, 105.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlays(live(105));

        // Held: the first press plays, repeats only step, the release plays the one reached.
        key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0));
        waitPlays(live(101));
        // Repeat counts 1 and 2 move the channel shown on to 103 while the player stays on 101;
        // the ACTION_UP below then tunes 103.
        key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1));
        key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 2));
        settle(1500);
        assertEquals("Cinema Classic", text(R.id.tv_channle_name));
        assertTrue(plays(live(101)));
        key(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0));
        waitPlays(live(103));

        // Digits appear in channel_no as they are typed, and nothing is tuned until the pause;
        // then "04" tunes 104.
        press(KeyEvent.KEYCODE_0);
        press(KeyEvent.KEYCODE_4);
        assertEquals("04", text(R.id.channel_no));
        assertTrue(plays(live(103)));
        waitPlays(live(104));
        // 12 is not a channel: after the 1.1 s pause the null_channel toast shows and 104 keeps
        // playing.
        press(KeyEvent.KEYCODE_1);
        press(KeyEvent.KEYCODE_2);
        advance(1100);
        assertEquals(activity.getString(R.string.null_channel), lastToast());
        assertTrue(plays(live(104)));

        // LEFT and RIGHT in full screen step the music stream volume by one per press: 5, then 4,
        // then 6.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        advance(8100);
        assertTrue(!shown(R.id.tv_infobar_handle));
        // MENU brings the info bar back, still showing 104, Kids Time.
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(shown(R.id.tv_infobar_handle));
        assertEquals("Kids Time", text(R.id.tv_channle_name));

        // ENTER opens the list on All, with focus on row 3, the playing channel 104.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, state());
        assertTrue(channelList().isFocused());
        assertEquals(3, channelList().getSelectedItemPosition());

        // The list now shows News, one row; BACK brings back All, 104's category, after 250 ms,
        // and DOWN pressed before that steps within the one row shown.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int code : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN}) {
            key(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            key(new KeyEvent(KeyEvent.ACTION_UP, code));
            settle(100);
        }
        // The step landed on 101, the only News row, rather than 105 as it would in All, and the
        // screen is full again.
        waitPlays(live(101));
        assertEquals(2, state());
    }

    @Test
    public void listChangesCategoryPlaysInTheWindowAndReturnsFullScreen() {
        launchSignedIn();
        openLiveTv();
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, state());
        // In the list, RIGHT and LEFT change the category tab; News holds only News One.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, selectedTab(R.id.tv_indicator));
        assertEquals(List.of("0001 News One*"), rows());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, selectedTab(R.id.tv_indicator));
        assertEquals(5, rows().size());

        // ENTER on a row plays it in the window and stays in the list.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_ENTER);
        waitPlays(live(102));
        assertEquals(1, state());
        // ENTER switches between list and full screen; BACK from the list also goes to full screen
        // and keeps 102 playing.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(2, state());
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, state());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(2, state());
        assertEquals("Sport Plus", text(R.id.tv_channle_name));
        assertTrue(plays(live(102)));
    }

    @Test
    public void guideShowsTheDaysAndPlaysPastEvents() {
        launchSignedIn();
        openLiveTv();
        press(KeyEvent.KEYCODE_ENTER);
        press(KeyEvent.KEYCODE_MENU);
        ListView events = (ListView) activity.findViewById(R.id.epg_event_list);
        // MENU from the list opens the guide, and the wait lasts until its events have loaded.
        assertTrue(waitFor(() -> state() == 12 && events.getCount() > 0, 5000));
        settle(300);
        long now = System.currentTimeMillis();
        List<String> days = tabs(R.id.epg_indicator);
        // The guide offers yesterday, today and tomorrow, with today selected, and within it the
        // event running now.
        assertEquals(List.of(format("yyyy-MM-dd", now - 86400000L), format("yyyy-MM-dd", now), format("yyyy-MM-dd", now + 86400000L)), days);
        assertEquals(1, selectedTab(R.id.epg_indicator));
        PlaybackRange current = (PlaybackRange) events.getSelectedItem();
        // Event times are in seconds, hence now / 1000.
        assertTrue(current.getStartTime() <= now / 1000 && now / 1000 < current.getStopTime());

        // The first RIGHT moves focus into the event list, and the second moves to tomorrow's tab.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(events.isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, selectedTab(R.id.epg_indicator));
        assertEquals(days.get(2), format("yyyy-MM-dd", ((PlaybackRange) events.getItemAtPosition(0)).getStartTime() * 1000L));
        // A future event gives the not_begin toast, and the guide stays open.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(activity.getString(R.string.not_begin), lastToast());
        assertEquals(12, state());

        // Two LEFTs reach yesterday; ENTER plays that event's own URL and the state becomes 13.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, selectedTab(R.id.epg_indicator));
        PlaybackRange past = (PlaybackRange) events.getSelectedItem();
        assertEquals(days.get(0), format("yyyy-MM-dd", past.getStartTime() * 1000L));
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> state() == 13 && DataSource.toDataSource(past.getUrl()).equals(player.getDataSource()), 6000));
        assertTrue(shown(R.id.time_shift) && shown(R.id.event_progressbar));
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.event_progressbar);
        // Drawing the bar onto a bitmap canvas lets the test read the text it draws: the clock
        // time of start + progress, so the progress is counted in seconds from the event's start.
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(format("HH:mm", (past.getStartTime() + bar.getProgress()) * 1000L), drawn.getDrawnTextEvent(0).text);

        // BACK from the past event returns to the guide; two more BACKs reach the list, with the
        // guide view hidden and the back view shown.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(12, state());
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(1, state());
        assertTrue(!shown(R.id.tv_view_epg) && shown(R.id.tv_view_back));
    }

    @Test
    public void redKeyAndFavouriteButtonToggleTheHighlightedChannel() throws Exception {
        launchSignedIn();
        openLiveTv();
        // RED toggles the highlighted row, 102, as a favourite, both on screen and on the stub.
        press(KeyEvent.KEYCODE_ENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(waitFor(() -> rows().get(1).equals("0002 Sport Plus*"), 5000));
        assertTrue(favourite("102"));

        // The favourite button toggles the same row off again, and 101 stays a favourite on the
        // stub.
        content().getView().findViewById(R.id.tv_add_to_favourite).performClick();
        assertTrue(waitFor(() -> rows().get(1).equals("0002 Sport Plus"), 5000));
        assertTrue(!favourite("102") && favourite("101"));
    }

    /** The playing channel is (category << 16) + row: the same row of another category is not it. */
    @Test
    public void selectionIndexPacksCategoryAndRow() {
        launchSignedIn();
        openLiveTv();
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(highlighted(0));
        // Three RIGHTs reach Movies, whose row 0 is Cinema Classic; it is not highlighted while
        // 101 plays, even though 101 is row 0 of All.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(List.of("0001 Cinema Classic"), rows());
        assertTrue(!highlighted(0));
        press(KeyEvent.KEYCODE_ENTER);
        waitPlays(live(103));
        assertTrue(highlighted(0));

        // Back on All, neither row 0 nor row 2 (Cinema Classic) is highlighted, because the
        // playing index carries the Movies category.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(5, rows().size());
        assertTrue(!highlighted(0) && !highlighted(2));
        // BACK goes full screen and brings back the playing channel's category.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(2, state());
        // Tab 3 is Movies, and its single channel is Cinema Classic.
        assertEquals(3, selectedTab(R.id.tv_indicator));
        assertEquals(1, channelList().getCount());
        assertEquals("Cinema Classic", ((MediaItem) channelList().getItemAtPosition(0)).getName());
    }

    @Test
    public void channelsWrapAtBothEnds() {
        launchSignedIn();
        openLiveTv();
        // A lone 5 tunes 105 after the pause, which the real-time wait covers; UP then wraps to
        // 101.
        press(KeyEvent.KEYCODE_5);
        waitPlays(live(105));
        press(KeyEvent.KEYCODE_DPAD_UP);
        waitPlays(live(101));

        press(KeyEvent.KEYCODE_ENTER);
        // In the list, UP from row 0 wraps to row 4, and DOWN brings it back to 0.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(4, channelList().getSelectedItemPosition());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, channelList().getSelectedItemPosition());

        // In a one-channel category both directions stay on that channel.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_ENTER);
        waitPlays(live(102));
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Sport Plus", text(R.id.tv_channle_name));
    }

    /** A number tuned after the language filter dropped the playing channel's category marks its row. */
    @Test
    public void digitAfterTheLanguageFilterMarksTheTunedRow() {
        launchSignedIn();
        openLiveTv();
        // Cinema Classic is tuned from Movies, then the English filter removes Movies from the
        // list.
        press(KeyEvent.KEYCODE_ENTER);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_ENTER);
        waitPlays(live(103));
        press(KeyEvent.KEYCODE_PROG_GREEN);
        ListView languages = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gen_set_mods);
        for (int i = 0; i < 4 && !"English".equals(languages.getSelectedItem()); i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_ENTER);
        // English leaves News One and Sport Plus, numbered 1 and 2 in the filtered list.
        assertEquals(List.of("0001 News One*", "0002 Sport Plus"), rows());
        press(KeyEvent.KEYCODE_BACK);
        // Digit 2 tunes the second row of the filtered list, Sport Plus (102), and the list then
        // opens with row 1 highlighted, not row 0.
        press(KeyEvent.KEYCODE_2);
        advance(1100);
        waitPlays(live(102));
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(1, state());
        assertTrue(highlighted(1) && !highlighted(0));
    }

    @Test
    public void digitEntryCommitsOnTheFourthDigitOrAfterAPause() {
        launchSignedIn();
        openLiveTv();
        // The fourth digit commits at once: idle runs the queued work without moving the clock,
        // and 0003 already shows Cinema Classic.
        for (int code : new int[] {KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_3}) {
            key(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            key(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cinema Classic", text(R.id.tv_channle_name));
        waitPlays(live(103));

        // A lone 0 is no channel, so once the pause ends the null_channel toast shows.
        press(KeyEvent.KEYCODE_0);
        advance(1100);
        assertEquals(activity.getString(R.string.null_channel), lastToast());
        // A lone 2 shows as "2" and tunes Sport Plus after the 1.1 s pause.
        press(KeyEvent.KEYCODE_2);
        assertEquals("2", text(R.id.channel_no));
        advance(1100);
        assertEquals("Sport Plus", text(R.id.tv_channle_name));
        waitPlays(live(102));
    }
}
