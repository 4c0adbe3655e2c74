/*
 * Handles the confirm button of the resume dialog by restoring the saved position on the
 * presenter's view before playback starts.
 */
package com.example.sansatbox.player;

import android.view.View;

import com.example.sansatbox.widget.CustomDialog;

class ResumeOkListener implements View.OnClickListener{
    private final CustomDialog dialog;
    final VideoViewPresenter presenter;

    ResumeOkListener(VideoViewPresenter presenter, CustomDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    /**
     * Seeks the view straight to savedPosition, which is in milliseconds, and clears it so it is
     * offered only once.
     */
    @Override
    public void onClick(View v) {
        // The seek comes before the start: on an unprepared view, PlayerVideoView keeps the seek
        // and applies it in onPrepared ahead of the start.
        presenter.videoView.seekTo(presenter.savedPosition);
        presenter.savedPosition = 0;
        presenter.startPlayback();
        dialog.dismiss();
    }
}
