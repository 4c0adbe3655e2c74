/*
 * Runs on the presenter's background thread and starts streams for BaiduPlayerPresenter. Message 0
 * is a new start from play(). Message 2 is the buffering watchdog's restart, which first stops the
 * current stream while keeping its last frame. Both then share one path: if the state is not idle,
 * wait up to 2 s on playLock for the old stream's completion or error, take playMode from arg1,
 * set the path, and then start playback or offer the resume dialog.
 */
package com.example.sansatbox.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.sansatbox.util.Logger;

class PlayerMessageHandler extends Handler {

    final BaiduPlayerPresenter presenter;

    public PlayerMessageHandler(BaiduPlayerPresenter presenter, Looper looper) {
        super(looper);
        this.presenter=presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 2:
                // stop the stalled stream, then start the same url again below
                if (presenter.currentUrl != null) {
                    presenter.playerState = PlayerState.PLAYER_REPLAY;
                    presenter.messageHandler.removeMessages(2);
                    presenter.player.setRetainLastFrame(true);
                    presenter.player.stopPlayback();
                    Logger.d("redline", "play again = " + presenter.currentUrl);
                    break;
                }
                // A restart with no current URL does nothing.
                return;
            default:
                return;
        }
        if (presenter.playerState != PlayerState.PLAYER_IDLE) {
            synchronized (presenter.playLock) {
                try {
                    presenter.playLock.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // A message 2 from sendEmptyMessageDelayed carries arg1 0, so every restart switches
        // playMode to 0.
        presenter.playMode = msg.arg1;
        if (presenter.playMode == 1 || presenter.playMode == 2 || presenter.playMode == 0) {
            presenter.discardMessage = true;
        }
        presenter.player.setVideoPath(presenter.currentUrl);
        presenter.player.setVideoScalingMode(1);
        // obj is the Boolean sent by play(); for message 2 it is null, so a restart never shows
        // the dialog.
        if (presenter.resumePosition > 0 && msg.obj != null && (boolean) msg.obj) {
            presenter.showResumeDialog();
        } else {
            presenter.startPlayback();
        }
    }
}
