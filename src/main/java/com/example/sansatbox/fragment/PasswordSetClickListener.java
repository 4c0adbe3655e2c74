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

    PasswordSetClickListener(GeneralSettingsFragment p1, CustomDialog p2) {
        fragment = p1;
        dialog = p2;
    }

    @Override
    public void onClick(View view) {
        PasswordText pt = (PasswordText) dialog.getCustomView().findViewById(R.id.myPt);
        Toast.makeText(view.getContext(), "you have set you password" + pt.getPassword(), 0).show();
        AppConfig.setPassword(pt.getPassword());
        dialog.dismiss();
    }
}
