/*
 * Drives a once-a-second tick on the main looper. Each tick reports progress through the
 * presenter's listener, marks the stream seekable once it is long enough, saves the view position
 * for an error retry and updates the subtitle tip. The tick re-sends message 1 through
 * presenter.uiHandler, so the loop lasts as long as that message reaches this handler.
 */
package com.example.sansatbox.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.example.sansatbox.player.subtitle.SubtitleCache;

/**
 * Reports position and duration to the listener once a second, until message 1 is removed, and
 * shows the subtitle cue for the position in the tip view.
 */
class VideoViewProgressHandler extends Handler {
    private final VideoViewPresenter presenter;

    VideoViewProgressHandler(VideoViewPresenter presenter) {
        super(Looper.getMainLooper());
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                int currentPosition = presenter.getCurrentPosition();
                int totalDuration = presenter.getDuration();
                // A stream whose duration is 10 seconds or less stays unseekable.
                if (totalDuration > 10) {
                    presenter.seekable = true;
                }
                presenter.eventListener.onStateChange(VideoViewPresenter.EVENT_POSITION_UPDATE, currentPosition, totalDuration);
                // Kept for an error retry, which reopens the stream at this position.
                if (presenter.seekable && presenter.videoView.isPlaying()) {
                    // Read from the view in milliseconds, the unit its seekTo takes when the
                    // stream is reopened.
                    presenter.pendingSeek = presenter.videoView.getCurrentPosition();
                }
                if (presenter.subtitleReady && presenter.tipView != null) {
                    // Milliseconds again, the unit the cues are parsed into.
                    String text = SubtitleCache.textAt(presenter.videoView.getCurrentPosition());
                    // Between cues the tip view is emptied and hidden.
                    int visibility = text != null ? View.VISIBLE : View.GONE;
                    presenter.tipView.setText(text != null ? text : "");
                    // Only a change is reported; the listener, not this code, changes the tip
                    // view's visibility.
                    if (presenter.tipView.getVisibility() != visibility) {
                        presenter.eventListener.onStateChange(VideoViewPresenter.EVENT_TIP_VISIBILITY, visibility, 0);
                    }
                }
                presenter.uiHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
