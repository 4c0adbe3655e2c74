package com.example.sansatbox.fragment;

import android.widget.Toast;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.widget.CustomDialog;

class PasswordSetCallback implements UrlResolver {
    final PasswordVerifyListener parent;
    private final CustomDialog dialog;

    PasswordSetCallback(PasswordVerifyListener p2, CustomDialog p3) {
        parent = p2;
        dialog = p3;
    }

    @Override
    public String resolveUrl(int type, String url) {
        parent.fragment.toggleOnOff();
        parent.fragment.refreshGeneralSettings(3);
        dialog.dismiss();
        Toast.makeText(parent.fragment.getActivity(), "set Success", 0).show();
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String url, String data) {
        dialog.setMessageText("set failed!");
        return null;
    }
}
