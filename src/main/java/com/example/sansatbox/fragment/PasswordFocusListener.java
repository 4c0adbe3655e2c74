/*
 * Updates the first-time password dialog's message as its OK button gains or loses focus: on
 * gaining focus it asks the user to confirm the password typed in the custom view, and on losing
 * focus it restores the original prompt.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.R;
import com.example.sansatbox.widget.CustomDialog;
import com.example.sansatbox.widget.PasswordText;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final GeneralSettingsFragment fragment;
    private final CustomDialog dialog;

    PasswordFocusListener(GeneralSettingsFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PasswordText passwordText = (PasswordText) this.dialog.getCustomView().findViewById(R.id.myPt);
            dialog.setMessageText("Are you set password to" + passwordText.getPassword() + "?");
        } else {
            dialog.setMessageText("this is you first enter , please set password");
        }
    }
}
