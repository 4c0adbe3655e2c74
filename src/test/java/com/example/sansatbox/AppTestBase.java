/*
 * Base for Robolectric tests that start a local StubServer before each test, point AppConfig at it
 * and stop it afterwards. launch builds HomeActivity with a given saved user code, and the helpers
 * drive it with remote keys. press sends down and up through key, which picks the window a device
 * would route to, then lets looper time pass. waitFor is the single wait loop behind launch,
 * settle and press: it advances the paused main looper in 20 ms steps while background threads get
 * wall-clock time.
 */
package com.example.sansatbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.sansatbox.util.AppConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import stubserver.StubServer;

/**
 * Runs HomeActivity against the stub server on a free loopback port, as a user would: remote keys
 * go through the window, and the paused main looper is idled while Volley and the players work.
 * Registering the stub's media with the MediaPlayer shadow is the host's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER_CODE = "123456";

    protected StubServer stub;
    protected HomeActivity activity;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the stub pick a free port, so repeated runs don't clash.
        stub = StubServer.start(0);
        // Every URL AppConfig builds now points at this stub.
        AppConfig.serverUrl = stub.getBaseUrl();
        // Every data source is reported as 120000 ms long and is prepared after a 100 ms delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 100));
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Opens the app with the user code saved (null for a first run) and waits for the home grid.
     * As on a TV box, the window is outside touch mode and has input focus once shown.
     */
    protected HomeActivity launch(String userCode) {
        // Saved before the activity is built so that start-up reads it; null clears the key and
        // gives the first-run path.
        AppConfig.saveUserToken(userCode);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        // Waits until the main content fragment exists and is resumed; after 5 s it gives up
        // without failing.
        waitFor(() -> content() != null && content().isResumed(), 5000);
        return activity;
    }

    /** The screen shown in the main content area. */
    protected Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tv_main_content_ll);
    }

    /** Launches signed in and waits for the sign-in toast. */
    protected HomeActivity launchSignedIn() {
        launch(USER_CODE);
        // Allows up to 10 s for the sign-in request to the stub to finish and show a toast.
        waitFor(() -> lastToast() != null, 10000);
        return activity;
    }

    /** Idles the main looper (clock moving 20 ms a step) until the condition holds or time runs out. */
    protected boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after each step, so at least 20 ms of looper time always
            // passes.
            if (condition.getAsBoolean()) {
                return true;
            }
            // The limit is wall-clock time, not looper time.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Gives background threads, such as the network workers, real time to post their
                // results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app run for a while of looper time. */
    protected void settle(long millis) {
        // The condition never holds, so this always runs the full time.
        waitFor(() -> false, millis);
    }

    /** A remote key: down and up through the focused window as the device delivers it. */
    protected void press(int keyCode) {
        key(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        key(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // 300 ms lets focus moves and click handlers run before the next key.
        settle(300);
    }

    /**
     * The key goes to the window with input focus (an open popup or dialog, else the activity) and through
     * its input stages as on a device: pre-IME, IME, the views, then focus navigation for an
     * arrow key no view took. It runs when the main looper is idled.
     */
    /**
     * Moves the home grid's selection to the tile with the arrow keys (four tiles a row; a first
     * arrow key only gives the grid focus) and presses ENTER.
     */
    protected void openTile(int tile) {
        GridView grid = (GridView) activity.findViewById(R.id.home_gridview);
        // The first arrow key only focuses the grid; without this step the loop would count it as
        // a move.
        if (!grid.hasFocus()) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // At most 8 presses; if the tile is not reached by then, ENTER is pressed on whatever is
        // selected.
        for (int i = 0; i < 8 && grid.getSelectedItemPosition() != tile; i++) {
            int at = grid.getSelectedItemPosition();
            // Moves by row first, then by column: from tile 1 to tile 6, rows 0 and 1 differ, so
            // DOWN lands on 5, then RIGHT reaches 6.
            press(at / 4 < tile / 4 ? KeyEvent.KEYCODE_DPAD_DOWN : at / 4 > tile / 4 ? KeyEvent.KEYCODE_DPAD_UP
                    : at < tile ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        }
        press(KeyEvent.KEYCODE_ENTER);
    }

    protected void key(KeyEvent event) {
        View root = activity.getWindow().getDecorView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-focusable popup takes no keys, so keys go on to the dialog or the activity.
        if (popup != null && popup.isShowing() && popup.isFocusable()) {
            root = popup.getContentView().getRootView();
        } else if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        // Window focus is given first, because a view root without it may not deliver keys to its
        // views.
        if (!root.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        }
        // Goes through the view root's input stages and runs when the looper is next idled, which
        // press does through settle.
        root.getViewRootImpl().dispatchInputEvent(event);
    }

    protected int state() {
        return activity.playState.getValue();
    }

    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown.
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
