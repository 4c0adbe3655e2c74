/*
 * Drives the settings screen of HomeActivity with remote key events against the stub server and
 * checks each of its six menu pages: account rows and QR codes, general choices including the
 * PIN-guarded adult row, notifications, reports, devices and the version. Every test starts
 * through openSettings or openPage, which sign in, open the grid's seventh tile and move down the
 * menu. Later helpers such as page, rows, choose and pin all read the fragment that currently sits
 * in the settings container, so they only work after one of those openers has run. Dialog and
 * popup checks go through Robolectric's shadows for the latest dialog and popup window.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.fragment.AboutFragment;
import com.example.sansatbox.fragment.DevicesFragment;
import com.example.sansatbox.fragment.GeneralSettingsFragment;
import com.example.sansatbox.fragment.NotifyFragment;
import com.example.sansatbox.fragment.ReportFragment;
import com.example.sansatbox.fragment.SettingsFragment;
import com.example.sansatbox.fragment.UserSettingsFragment;
import com.example.sansatbox.model.AccountInfo;
import com.example.sansatbox.player.BaiduPlayerPresenter;
import com.example.sansatbox.util.MacAddress;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, opened from the home grid's last tile: the menu of six pages and what each page does
 * against the stub server, on a TV-sized screen.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void menuShowsEachPageBesideIt() {
        // Walks the menu from top to bottom: each DOWN after the first must bring the next page
        // class into the child container and resume it within 3 s, so the array order has to match
        // the menu order.
        openSettings();
        // 11 is the state the activity reports while settings show; the home grid reports 0.
        assertEquals(11, state());
        Class<?>[] pages = {UserSettingsFragment.class, GeneralSettingsFragment.class, NotifyFragment.class,
                ReportFragment.class, DevicesFragment.class, AboutFragment.class};
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) {
                press(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            // Copied into an effectively final local so the lambda can capture it.
            int index = i;
            assertTrue(pages[i].getSimpleName(), waitFor(() -> pages[index].isInstance(page()) && page().isResumed(), 3000));
        }
        // BACK to the grid (its Settings tile still selected) and Settings again: the reused fragment
        // opens with a page beside the menu.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(() -> state() == 0, 3000));
        // Tile 6 is the seventh and last grid entry, the same one openSettings opens.
        openTile(6);
        assertTrue(waitFor(() -> content() instanceof SettingsFragment && page() != null && page().isResumed(), 5000));
    }

    @Test
    public void userPageShowsAccountQrCodesAndSignsInAgain() throws Exception {
        openSettings();
        // The user rows end with this MAC and Build.SERIAL, and the user QR code encodes the
        // sign-in code followed by the MAC, so both depend on the device under test.
        String mac = MacAddress.getMacAddress(activity);
        assertEquals("[Full, 12 months, 2025-01-01/2027-12-31, active, u100, " + mac + ", " + Build.SERIAL + "]", rows(R.id.settings_user_list));
        assertEquals("http://files.vendor-two.example/apps/player.apk", qr(R.id.setting_download_qrcode));
        assertEquals(USER_CODE + mac, qr(R.id.setting_user_qrcode));

        // A code the stub rejects gives the fail toast and leaves the account rows as they were;
        // settle(1000) gives that attempt time to finish before the next sign-in.
        connect("000000");
        assertTrue(waitFor(() -> activity.getString(R.string.fail).equals(lastToast()), 5000));
        settle(1000);
        // A code the stub accepts swaps the account: the rows switch to u200's plan and the user
        // QR code now begins with 654321 instead of USER_CODE.
        connect("654321");
        assertTrue(waitFor(() -> rows(R.id.settings_user_list).contains("u200"), 5000));
        assertEquals(activity.getString(R.string.success), lastToast());
        assertTrue(rows(R.id.settings_user_list).startsWith("[Basic, 6 months, 2025-03-01/2025-09-01"));
        assertEquals("654321" + mac, qr(R.id.setting_user_qrcode));
    }

    @Test
    public void generalChoicesShowInTheirRowAndTheDecoderSwitchesThePlayer() {
        // Each choice goes through the popup its row opens: row 0 choice 2, row 1 choice 1, row 2
        // choice 1, giving 3s, OFF and the second decoder while the adult row stays OFF.
        openGeneral();
        choose(0, 2);
        choose(1, 1);
        choose(2, 1);
        assertEquals("[3s, OFF, Baidu decoder, OFF]", rows(R.id.settings_general_list));
        // Choosing the second decoder replaces activity.playerController with the other presenter
        // class, which can happen after the popup closes, hence the wait.
        assertTrue(waitFor(() -> activity.playerController instanceof BaiduPlayerPresenter, 2000));
    }

    @Test
    public void adultOnSetsThePinThenChecksItAtTheStubAndOffAsksTheStubDirectly() {
        openGeneral();
        // Baseline count of Timer- threads taken before the PIN dialog opens; the dialog's timer
        // must bring the count back to it once the dialog is gone.
        long timers = timers();
        // ON (choice 0) of row 3 with no PIN set opens the dialog in set-password mode, and the
        // first PIN typed becomes the stored one.
        choose(3, 0);
        assertEquals("this is you first enter , please set password", message());
        pin("135790");
        assertTrue(waitFor(() -> !dialog().isShowing(), 1000));
        // The PIN view's blink timer ends with the dialog.
        assertTrue(waitFor(() -> timers() == timers, 2000));

        // A second ON now asks for the stored PIN; the right one closes the dialog, turns the row
        // ON and keeps row 3 selected.
        choose(3, 0);
        assertEquals(" please enter you password!", message());
        pin("135790");
        assertTrue(waitFor(() -> !dialog().isShowing(), 5000));
        assertEquals("[1s, ON, System decoder, ON]", rows(R.id.settings_general_list));
        assertEquals(3, ((ListView) page().getView().findViewById(R.id.settings_general_list)).getSelectedItemPosition());
        // The stub's flag: the next sign-in reports it.
        activity.onEvent(5, 6, USER_CODE);
        assertTrue(waitFor(() -> "ON".equals(((AccountInfo) DataRepository.loginList.get(0)).getAdult()), 5000));

        // OFF (choice 1) goes to the stub without asking for the PIN and reports the outcome in a
        // toast.
        choose(3, 1);
        assertTrue(waitFor(() -> rows(R.id.settings_general_list).endsWith("OFF]"), 5000));
        assertEquals("set Success", lastToast());
    }

    @Test
    public void threeWrongPinsWarnAndTheMasterCodeResetsThePin() {
        openGeneral();
        // Sets the PIN first, so the next ON asks for it and wrong entries can be counted.
        choose(3, 0);
        pin("135790");
        choose(3, 0);
        pin("111111");
        // Each wrong PIN keeps the dialog open with an error; the third one in a row turns the
        // message into the warning.
        assertEquals("password error", message());
        pin("222222");
        pin("333333");
        assertEquals("password error was more than three! if you try again, i will tell you parents", message());
        // 696969 is accepted in place of the stored PIN and returns the dialog to set-password
        // mode, so the old PIN no longer applies.
        pin("696969");
        assertEquals("this is you first enter , please set password", message());
    }

    @Test
    public void adultRowAfterAFailedSignInAsksToSignInFirst() {
        openGeneral();
        // A rejected sign-in leaves no account, and the adult row then answers with a toast
        // instead of opening the PIN dialog.
        activity.onEvent(5, 6, "000000");
        assertTrue(waitFor(() -> activity.getString(R.string.fail).equals(lastToast()), 5000));
        settle(1000);
        choose(3, 0);
        assertEquals("please login frist!", lastToast());
    }

    @Test
    public void notificationsListTheStubsNotificationsWithDates() {
        // Menu index 2; the list's adapter is set only after the stub answers, so the test waits
        // for it before counting the two notifications.
        openPage(2);
        ListView list = (ListView) page().getView().findViewById(R.id.notify_list);
        assertTrue(waitFor(() -> list.getAdapter() != null, 5000));
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 0 straight from the adapter, which needs no layout pass, and reads its text
        // and date views.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The service pauses from 02:00 to 03:00.", ((TextView) row.findViewById(R.id.notify_info)).getText().toString());
        assertEquals("2025-06-01", ((TextView) row.findViewById(R.id.notify_date)).getText().toString());
    }

    @Test
    public void reportToastsTheStubsAnswer() {
        openPage(3);
        View button = page().getView().findViewById(R.id.btn_report);
        // The first click reaches the stub and toasts success; after stub.stop() the same request
        // fails and the fail toast shows instead.
        button.performClick();
        assertTrue(waitFor(() -> activity.getString(R.string.submit_success).equals(lastToast()), 5000));
        stub.stop();
        button.performClick();
        assertTrue(waitFor(() -> activity.getString(R.string.submit_fail).equals(lastToast()), 5000));
    }

    @Test
    public void devicesShowTheFirstDeviceAndDeleteItAtTheStub() {
        openPage(4);
        // The devices page reuses the user list id and shows only the first device: id, make and
        // model.
        assertTrue(waitFor(() -> rows(R.id.settings_user_list).equals("[d1, Generic, TV Box X1]"), 5000));
        page().getView().findViewById(R.id.delete_mobdev).performClick();
        // Deleting hides the list rather than reloading it.
        assertTrue(waitFor(() -> page().getView().findViewById(R.id.settings_user_list).getVisibility() == View.INVISIBLE, 5000));
        // Back to the page: the stub's list starts with the next device now.
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(waitFor(() -> rows(R.id.settings_user_list).equals("[d2, Other, Phone]"), 5000));
    }

    @Test
    public void aboutShowsTheVersion() {
        // Menu index 5, the last entry.
        openPage(5);
        assertEquals("1.0", ((TextView) page().getView().findViewById(R.id.tv_version)).getText().toString());
    }

    /**
     * Signed in, opens the home grid's last tile. On a TV box the menu's setSelection(0) holds from
     * onCreateView; here a view not yet attached reads the phone default of touch mode, so the
     * selection is repeated once shown.
     */
    private void openSettings() {
        launchSignedIn();
        openTile(6);
        assertTrue(waitFor(() -> content() instanceof SettingsFragment && page() != null && page().isResumed(), 5000));
        ((ListView) activity.findViewById(R.id.lsview)).setSelection(0);
        // settle(100) lets the repeated selection take effect before any key is pressed.
        settle(100);
    }

    private void openPage(int index) {
        openSettings();
        // Moves down index times from entry 0; each DOWN swaps the page, and only the last one
        // must be resumed with a view when this returns.
        for (int i = 0; i < index; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(waitFor(() -> page().isResumed() && page().getView() != null, 3000));
    }

    private void openGeneral() {
        openPage(1);
    }

    /** The page beside the menu. */
    private Fragment page() {
        // Returns null until SettingsFragment has placed a page in its child container, which is
        // why the openers wait for page() != null.
        return content().getChildFragmentManager().findFragmentById(R.id.ll_settings_fragment);
    }

    /** The values column of a page's list. */
    private String rows(int listId) {
        // Each adapter item is a map and only its property value is joined, giving strings such as
        // [3s, OFF, ...]; a list without an adapter yet yields [], so waits on rows simply keep
        // polling.
        AdapterView<?> list = (AdapterView<?>) page().getView().findViewById(listId);
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            text.append(i > 0 ? ", " : "").append(((Map<?, ?>) list.getAdapter().getItem(i)).get("property"));
        }
        return text.append("]").toString();
    }

    private String qr(int imageId) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; its pixels are copied as ARGB ints and run
        // through ZXing's QR reader with a HybridBinarizer, and decode throws if no code is found,
        // which fails the test.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page().getView().findViewById(imageId)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private void connect(String code) {
        ((EditText) page().getView().findViewById(R.id.tv_user_pwd)).setText(code);
        page().getView().findViewById(R.id.btn_user_connect).performClick();
    }

    /** Clicks a general row, checks its popup opened and clicks a choice in it. */
    private void choose(int row, int choice) {
        ListView list = (ListView) page().getView().findViewById(R.id.settings_general_list);
        // performItemClick needs the child view, whose index is the adapter position minus the
        // first visible one; for row 3 with the list at the top that is child 3.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        settle(200);
        // The popup is the latest one the shadow application recorded, so the assert checks that
        // this row click opened it.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.gen_set_mods);
        // The choice is clicked by position with a null view; settle(300) lets the choice apply
        // and the popup close before the caller checks.
        choices.performItemClick(null, choice, choice);
        settle(300);
    }

    private static long timers() {
        // Counts threads whose names start with Timer-, the names java.util.Timer gives its
        // threads, across the whole JVM, so callers compare with a baseline rather than zero.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private Dialog dialog() {
        // The latest dialog Robolectric saw, which may already be dismissed; callers check
        // isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    private String message() {
        return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
    }

    /** Types a PIN with the digit keys into the dialog (deleting what is there) and confirms it. */
    private void pin(String digits) {
        // UP puts focus on the PIN entry, six DELs clear a full six-digit entry, each digit maps
        // to KEYCODE_0 plus its value (for example '7' gives KEYCODE_7), DOWN moves to the confirm
        // button and CENTER presses it.
        type(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 6; i++) {
            type(KeyEvent.KEYCODE_DEL);
        }
        for (char digit : digits.toCharArray()) {
            type(KeyEvent.KEYCODE_0 + digit - '0');
        }
        type(KeyEvent.KEYCODE_DPAD_DOWN);
        type(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(300);
    }

    /** A key queued to the window in front; the looper delivers it in turn. */
    private void type(int keyCode) {
        // DOWN then UP with the same code, one full press as a remote sends it.
        key(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        key(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
