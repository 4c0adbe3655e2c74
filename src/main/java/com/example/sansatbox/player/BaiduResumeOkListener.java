/*
 * Handles the resume dialog's OK button: it seeks to resumePosition before startPlayback, then
 * zeroes the position so no later replay offers the dialog until pause, stop or release saves a
 * new one.
 */
package com.example.sansatbox.player;

import android.view.View;

import com.example.sansatbox.widget.CustomDialog;

class BaiduResumeOkListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final BaiduPlayerPresenter presenter;

    BaiduResumeOkListener(BaiduPlayerPresenter presenter, CustomDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        presenter.player.seekTo(presenter.resumePosition);
        presenter.resumePosition = 0;
        presenter.startPlayback();
        dialog.dismiss();
    }
}
