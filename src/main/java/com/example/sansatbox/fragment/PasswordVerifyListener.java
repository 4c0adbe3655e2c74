/*
 * Checks the password typed into the dialog and acts on the result. A match with expectedPassword
 * sends the request of type 16 and leaves the dialog open, showing a wait message until
 * PasswordSetCallback closes it. A match with the fragment's defaultCode resets the stored
 * password and opens the password dialog again. Anything else counts as a failed try.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.R;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.CustomDialog;
import com.example.sansatbox.widget.PasswordText;

class PasswordVerifyListener implements View.OnClickListener {
    private final CustomDialog dialog;
    private final String expectedPassword;
    final GeneralSettingsFragment fragment;

    PasswordVerifyListener(GeneralSettingsFragment fragment, CustomDialog dialog, String expectedPassword) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.expectedPassword = expectedPassword;
    }

    @Override
    public void onClick(View view) {
        String pwd = ((PasswordText) dialog.getCustomView().findViewById(R.id.myPt)).getPassword();
        // The expected password is checked first, so when both values are equal the request path
        // wins over the reset.
        if (expectedPassword.equals(pwd)) {
            String httpUrl = AppConfig.getAdultUrl(fragment.getActivity(), null, fragment.userId);
            Logger.log("redline", "--------------adult url= " + httpUrl);
            DataRepository.getInstance(fragment.getActivity()).fetchData(httpUrl, 16, null, new PasswordSetCallback(this, dialog));
            dialog.setMessageText("please wait!");
            return;
        }
        if (pwd.equals(fragment.defaultCode)) {
            AppConfig.resetPassword();
            fragment.showPasswordDialog();
            return;
        }
        // The count lives on the fragment, so it carries across dialogs. From the third failure on
        // the message changes, and further tries are still allowed.
        fragment.passwordErrors = fragment.passwordErrors + 1;
        if (fragment.passwordErrors >= 3) {
            dialog.setMessageText("password error was more than three! if you try again, i will tell you parents");
        } else {
            dialog.setMessageText("password error");
        }
    }
}
