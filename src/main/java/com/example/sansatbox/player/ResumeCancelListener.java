/*
 * Handles the cancel button of the resume dialog: it starts playback through the presenter and
 * then dismisses the dialog it was built with.
 */
package com.example.sansatbox.player;

import android.view.View;

import com.example.sansatbox.widget.CustomDialog;

class ResumeCancelListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final VideoViewPresenter presenter;
    ResumeCancelListener(VideoViewPresenter presenter, CustomDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    /**
     * Starts from the beginning and leaves savedPosition as it is.
     */
    @Override
    public void onClick(View v) {
        presenter.startPlayback();
        dialog.dismiss();
    }
}
