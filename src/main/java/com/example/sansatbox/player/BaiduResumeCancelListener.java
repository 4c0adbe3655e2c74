/*
 * Handles the resume dialog's Cancel button: it starts the already set path without seeking to the
 * saved position, leaves resumePosition unchanged and dismisses the dialog.
 */
package com.example.sansatbox.player;

import android.view.View;

import com.example.sansatbox.widget.CustomDialog;

class BaiduResumeCancelListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final BaiduPlayerPresenter presenter;
    BaiduResumeCancelListener(BaiduPlayerPresenter presenter, CustomDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        presenter.startPlayback();
        dialog.dismiss();
    }
}
