/*
 * Saves the password typed into the dialog's PasswordText, the view with id myPt inside its custom
 * view, through AppConfig.setPassword, then closes the dialog.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.sansatbox.R;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.widget.CustomDialog;
import com.example.sansatbox.widget.PasswordText;

class PasswordSetClickListener implements View.OnClickListener {
    final GeneralSettingsFragment fragment;
    private final CustomDialog dialog;

    PasswordSetClickListener(GeneralSettingsFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The view is looked up at click time, so the dialog's custom view must still hold the
        // password layout when the button is pressed.
        PasswordText passwordText = (PasswordText) dialog.getCustomView().findViewById(R.id.myPt);
        Toast.makeText(view.getContext(), "you have set you password" + passwordText.getPassword(), Toast.LENGTH_SHORT).show();
        AppConfig.setPassword(passwordText.getPassword());
        dialog.dismiss();
    }
}
