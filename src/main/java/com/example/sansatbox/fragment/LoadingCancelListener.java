package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.sansatbox.widget.CustomDialog;

/**
 * 等待转圈界面,取消按钮监听类
 */
class LoadingCancelListener implements View.OnClickListener {
    private final CustomDialog dialog;

    /**
     * Only the dialog is kept; the fragment argument is not stored.
     */
    LoadingCancelListener(BaseSettingsFragment paramSettingsScreen,
                          CustomDialog paramCustomDialog) {
        this.dialog = paramCustomDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed here. The toast uses the clicked view's context.
        this.dialog.dismiss();
        Toast.makeText(v.getContext(), "loading cancel", Toast.LENGTH_SHORT).show();
    }
}
