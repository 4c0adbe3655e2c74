/*
 * Drives the music and radio screens through AppTestBase helpers and watches the shadow
 * MediaPlayer the app creates. Before each test the repository's static music and radio lists are
 * replaced, and a create listener keeps the newest shadow player in a field. Each test opens a
 * tile and waits until the expected state number and the first media path are both playing. It
 * then moves focus with D-pad keys and checks the rows, the poster, the player state and the
 * favourites the stub holds.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.widget.MBarListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Music and radio from the home grid on a TV-sized screen: categories, play, pause and resume,
 * the next track on completion, and favourites through the stub.
 */
public class MusicRadioTest extends AppTestBase {
    /**
     * Newest player the app created; it is replaced on every creation, so checks always read the
     * current one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void dropCachedLists() {
        // These lists are static and outlive a test in the same JVM; new empty lists keep a list
        // from an earlier test from being shown.
        DataRepository.musicList = new ArrayList();
        DataRepository.radioList = new ArrayList();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /** Signs in and opens a tile of the grid's second row; waits until its first row plays. */
    private void open(int tile, int state, String firstMedia) {
        launchSignedIn();
        openTile(tile);
        // Waits up to 15 s for both the expected state number and a started player on the given
        // media path.
        assertTrue(waitFor(() -> state() == state && plays(firstMedia), 15000));
    }

    /** Whether the app's current player has started the stub's media path. */
    private boolean plays(String media) {
        // Null until the app creates a player. The source must equal the stub base URL plus
        // "media/" plus the path, so "music/m1.mp3" means base + "media/music/m1.mp3".
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED
                && player.getDataSource().equals(DataSource.toDataSource(stub.getBaseUrl() + "media/" + media));
    }

    private ListView categories() {
        // The category list sits inside an MBarListView, and its inner ListView supplies the
        // count.
        return ((MBarListView) content().getView().findViewById(R.id.lv_music_list)).getListView();
    }

    private List<String> rows() {
        ListView list = (ListView) content().getView().findViewById(R.id.lv_music_centent_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Names are read through the adapter positions, not the visible children, so rows off
            // screen count too.
            names.add(((MediaItem) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void musicPlaysPausesResumesAndPlaysTheNextTrack() {
        // Tile 4 gives state 9 and starts the first row, m1.
        open(4, 9, "music/m1.mp3");
        assertEquals(3, categories().getCount());
        assertEquals(Arrays.asList("Summer Song", "Blue Night", "Canción"), rows());
        ImageView poster = (ImageView) content().getView().findViewById(R.id.iv_image);
        // The poster holds the default drawable resource at this point.
        assertEquals(R.drawable.poster_default, shadowOf(poster.getDrawable()).getCreatedFromResId());

        // DOWN on the categories moves to the next category, whose rows are Summer Song and
        // Canción.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("Summer Song", "Canción"), rows());
        // RIGHT moves focus into the rows and DOWN reaches Canción, which ENTER then plays as m3.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> plays("music/m3.mp3"), 15000));
        // ENTER on the playing row pauses it; the next ENTER resumes the same source without a
        // wait.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(plays("music/m3.mp3"));

        // m3 is the last of Pop, so completion wraps to m1; m1 completing goes on to m3.
        player.invokeCompletionListener();
        assertTrue(waitFor(() -> plays("music/m1.mp3"), 15000));
        player.invokeCompletionListener();
        assertTrue(waitFor(() -> plays("music/m3.mp3"), 15000));
        // The state number stays 9 through both completions.
        assertEquals(9, state());
    }

    @Test
    public void radioPlaysPausesAndResumes() {
        open(5, 10, "radio/r1.mp3");
        assertEquals(Arrays.asList("City FM", "Jazz Radio", "Radio Sol"), rows());

        // Two DOWNs pass two categories, leaving Jazz Radio and Radio Sol as the rows.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("Jazz Radio", "Radio Sol"), rows());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(() -> plays("radio/r3.mp3"), 15000));
        // Radio Sol has no logo: the poster no longer holds Jazz Radio's.
        assertEquals(null, ((ImageView) content().getView().findViewById(R.id.iv_image)).getDrawable());
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(plays("radio/r3.mp3"));
        assertEquals(10, state());
    }

    @Test
    public void redKeyAndFavouriteButtonToggleTheStationAndBlueListsFavourites() throws Exception {
        open(5, 10, "radio/r1.mp3");
        // Focus moves onto the first row, Jazz Radio. The stub's list afterwards holds r2 ahead of
        // r1, so the added station is listed first.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(waitFor(() -> "Add FAV Success".equals(lastToast()), 15000));
        assertEquals(View.VISIBLE, markOfFirstRow());
        assertEquals("[{\"id\":\"r2\"},{\"id\":\"r1\"}]", favourites());

        // BLUE swaps the rows for the favourites, City FM and Jazz Radio.
        press(KeyEvent.KEYCODE_PROG_BLUE);
        assertEquals(Arrays.asList("City FM", "Jazz Radio"), rows());

        // The button acts on the first favourites row. Its mark goes and only r2 stays, so r1 is
        // the one removed.
        content().getView().findViewById(R.id.tv_add_to_favourite).performClick();
        assertTrue(waitFor(() -> "Del FAV Success".equals(lastToast()), 15000));
        assertEquals(View.GONE, markOfFirstRow());
        assertEquals("[{\"id\":\"r2\"}]", favourites());
    }

    private int markOfFirstRow() {
        ListView list = (ListView) content().getView().findViewById(R.id.lv_music_centent_list);
        // getChildAt counts only visible children, so index 0 is the first row on screen.
        return list.getChildAt(0).findViewById(R.id.tv_music_fav).getVisibility();
    }

    private String favourites() throws Exception {
        // Reads user u100's kind-4 favourites straight from the stub; try-with-resources closes
        // the stream even when the read fails.
        try (InputStream in = new URL(stub.getBaseUrl() + "favorites?user=u100&kind=4").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
