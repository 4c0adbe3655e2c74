/*
 * Completes the request that PasswordVerifyListener sends after a correct password. On success it
 * flips the setting, redraws row 3, closes the dialog and shows a toast.
 */
package com.example.sansatbox.fragment;

import android.widget.Toast;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.widget.CustomDialog;

class PasswordSetCallback implements UrlResolver {
    final PasswordVerifyListener parent;
    private final CustomDialog dialog;

    PasswordSetCallback(PasswordVerifyListener parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public String resolveUrl(int type, String url) {
        parent.fragment.toggleOnOff();
        parent.fragment.refreshGeneralSettings(3);
        dialog.dismiss();
        Toast.makeText(parent.fragment.getActivity(), "set Success", Toast.LENGTH_SHORT).show();
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String url, String data) {
        // On failure the dialog stays open, so the message is visible and another try is possible.
        dialog.setMessageText("set failed!");
        return null;
    }
}
