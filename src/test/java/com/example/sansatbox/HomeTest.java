/*
 * Drives the signed-in home grid and the radio list screen with simulated remote keys. It checks
 * the tile highlight, what each of the seven tiles opens, and how BACK returns home. The shared
 * list tools (yellow-key search, green-key language popup, blue-key favourites) are tested on
 * radio, whose stub list has three stations: City FM, Jazz Radio and Radio Sol. The helpers read
 * state only from views and Robolectric shadows: the highlighted tile from its text's selected
 * state, playback from VideoView children of play_holder, stations from the list adapter, and the
 * popup from the latest one the application opened.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.sansatbox.fragment.HomeFragment;
import com.example.sansatbox.fragment.LiveTvFragment;
import com.example.sansatbox.fragment.MusicFragment;
import com.example.sansatbox.fragment.RadioFragment;
import com.example.sansatbox.fragment.SettingsFragment;
import com.example.sansatbox.fragment.TvSeriesGridFragment;
import com.example.sansatbox.fragment.VodTvFragment;
import com.example.sansatbox.model.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home grid and the machinery every list screen shares: search box, language popup and
 * favourites list, driven with remote keys (the list screen used is radio).
 */
public class HomeTest extends AppTestBase {
    /**
     * Grid position of the radio tile, the sixth of seven.
     */
    private static final int RADIO = 5;

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.home_gridview);
    }

    /** The tile whose text shows the highlight. */
    private int highlighted() {
        int found = -1;
        for (int i = 0; i < grid().getChildCount(); i++) {
            if (grid().getChildAt(i).findViewById(R.id.main_item_textview).isSelected()) {
                // Fails if a second tile is also selected, so a highlight left behind on the old
                // tile shows up as a failure rather than a wrong index; -1 is returned when no
                // tile is selected.
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    private boolean playing() {
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.play_holder);
        for (int i = 0; i < holder.getChildCount(); i++) {
            // Something counts as playing only when a VideoView child of play_holder reports
            // isPlaying.
            if (holder.getChildAt(i) instanceof VideoView && ((VideoView) holder.getChildAt(i)).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private void openRadio() {
        launchSignedIn();
        openTile(RADIO);
        // Three is the whole radio list, so the wait also covers the load finishing.
        assertTrue(waitFor(() -> content() instanceof RadioFragment && stations().size() == 3, 5000));
    }

    private List<String> stations() {
        ListView list = (ListView) content().getView().findViewById(R.id.lv_music_centent_list);
        List<String> names = new ArrayList<>();
        // Items are read through the adapter with getCount and getItemAtPosition, so rows that are
        // not on screen still count.
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((MediaItem) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private PopupWindow popup() {
        // This is the last popup Robolectric saw opened in the application, or null if there was
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String text(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    @Test
    public void gridShowsSevenTilesAndArrowsMoveTheHighlight() {
        launchSignedIn();
        assertEquals(7, grid().getCount());
        // After launch, tile 0 is highlighted.
        assertEquals(0, highlighted());

        // The first arrow key gives the grid focus, as on a TV box; the next ones move.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, highlighted());
        // DOWN moves from 1 to 5, which means the grid has four columns: seven tiles in rows of 4
        // and 3.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(5, grid().getSelectedItemPosition());
        assertEquals(5, highlighted());

        // The colour keys act only on list screens.
        press(KeyEvent.KEYCODE_PROG_YELLOW);
        press(KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals(View.GONE, activity.searchInput.getVisibility());
        assertNull(popup());
        // State 0 is unchanged: no list screen was opened.
        assertEquals(0, state());
    }

    @Test
    public void enterOpensEachTileAndBackComesHomeAndStops() {
        launchSignedIn();
        Class<?>[] screens = {LiveTvFragment.class, VodTvFragment.class, TvSeriesGridFragment.class, null,
                MusicFragment.class, RadioFragment.class, SettingsFragment.class};
        // screens and states are indexed by tile; tile 3 has null and 0 because it starts another
        // activity instead of a screen.
        int[] states = {2, 3, 6, 0, 9, 10, 11};
        for (int tile = 0; tile < 7; tile++) {
            openTile(tile);
            Class<?> screen = screens[tile];
            int expected = states[tile];
            // && binds tighter than ||, so for tile 3 the condition is true at once and the wait
            // returns immediately.
            assertTrue("tile " + tile, waitFor(() -> screen == null || screen.isInstance(content()) && state() == expected, 5000));
            if (tile == 0) {
                // Live TV starts playing on its own when opened.
                assertTrue(waitFor(this::playing, 5000));
            }
            if (tile == 3) {
                // The device's video browser, and nothing else.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("video/*", intent.getType());
                // A second empty poll proves only one intent was started.
                assertNull(shadowOf(activity).getNextStartedActivity());
                assertEquals(0, state());
                continue;
            }
            press(KeyEvent.KEYCODE_BACK);
            assertTrue("back from tile " + tile, waitFor(() -> content() instanceof HomeFragment && state() == 0, 5000));
            // Nothing may keep playing after BACK; this matters for tile 0.
            assertFalse(playing());
        }
    }

    @Test
    public void tilesNeedSignInExceptVideoBrowserAndSettings() {
        launch(null);
        for (int tile : new int[] {0, 1, 2, 4, 5}) {
            // Toasts are reset on every pass so that lastToast reports this tile's toast and not
            // one from the previous tile.
            ShadowToast.reset();
            openTile(tile);
            assertEquals("tile " + tile, activity.getString(R.string.login_first), lastToast());
            assertTrue(content() instanceof HomeFragment);
        }
        // The video browser and Settings open without sign-in.
        openTile(3);
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
        openTile(6);
        assertTrue(waitFor(() -> content() instanceof SettingsFragment && state() == 11, 5000));
    }

    @Test
    public void yellowKeySearchFiltersAsYouTypeAndReopens() {
        openRadio();
        press(KeyEvent.KEYCODE_PROG_YELLOW);
        // Yellow shows the search box and gives it focus.
        assertEquals(View.VISIBLE, activity.searchInput.getVisibility());
        assertTrue(activity.searchInput.hasFocus());

        // The list filters on each keystroke: "o" matches Jazz Radio and Radio Sol but not City
        // FM, and "ol" leaves only Radio Sol.
        press(KeyEvent.KEYCODE_O);
        assertEquals(Arrays.asList("Jazz Radio", "Radio Sol"), stations());
        press(KeyEvent.KEYCODE_L);
        assertEquals(Arrays.asList("Radio Sol"), stations());

        // Done searches: the results keep and the keys go back to the list.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(300);
        assertEquals(Arrays.asList("Radio Sol"), stations());
        assertFalse(activity.searchInput.hasFocus());

        // BACK hides the box and restores all three stations while staying on the radio screen.
        press(KeyEvent.KEYCODE_BACK);
        settle(500);
        assertEquals(View.GONE, activity.searchInput.getVisibility());
        assertEquals(3, stations().size());
        assertTrue(content() instanceof RadioFragment);

        // F11 opens search just as the yellow key does.
        press(KeyEvent.KEYCODE_F11);
        assertEquals(View.VISIBLE, activity.searchInput.getVisibility());
    }

    @Test
    public void greenKeyLanguagePopupFiltersTheListAndSetsTheTitle() {
        openRadio();
        press(KeyEvent.KEYCODE_PROG_GREEN);
        assertTrue(popup().isShowing());
        ListView languages = (ListView) popup().getContentView().findViewById(R.id.gen_set_mods);
        // The popup lists three languages.
        assertEquals(3, languages.getCount());
        // Presses DOWN at most four times, stopping when Spanish is selected, so the test does not
        // depend on the order of languages.
        for (int i = 0; i < 4 && !"Spanish".equals(languages.getSelectedItem()); i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_ENTER);

        // Choosing a language closes the popup and keeps only Radio Sol; the subtitle is waited
        // for instead of read at once.
        assertFalse(popup().isShowing());
        assertEquals(Arrays.asList("Radio Sol"), stations());
        assertTrue(waitFor(() -> "Spanish".equals(text(R.id.tv_subTitle)), 1000));

        // MENU opens it too outside Live TV; BACK closes it unchanged and frees the keys.
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(popup().isShowing());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(popup().isShowing());
        // keyBlocked being false shows the activity handles keys again once the popup is closed.
        assertFalse(activity.keyBlocked);
        assertEquals(Arrays.asList("Radio Sol"), stations());
    }

    @Test
    public void blueKeyTogglesTheFavouritesList() {
        openRadio();
        press(KeyEvent.KEYCODE_PROG_BLUE);
        // Blue shows only the favourite station, Jazz Radio; F12 brings the full list of three
        // back.
        assertEquals(Arrays.asList("Jazz Radio"), stations());
        press(KeyEvent.KEYCODE_F12);
        assertEquals(Arrays.asList("City FM", "Jazz Radio", "Radio Sol"), stations());
    }
}
