/*
 * Runs the position poll for BaiduPlayerPresenter: each message 1 reads position and duration,
 * reports both as EVENT_POSITION_UPDATE, and schedules the next poll a second later until message
 * 1 is removed.
 */
package com.example.sansatbox.player;

import android.os.Handler;
import android.os.Message;

class PresenterProgressHandler extends Handler {
    private final BaiduPlayerPresenter presenter;
    PresenterProgressHandler(BaiduPlayerPresenter presenter){
        this.presenter=presenter;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                int currentPosition = presenter.player.getCurrentPosition();
                int totalDuration = presenter.player.getDuration();
                // A duration above 10 marks the stream seekable; nothing here ever clears the
                // flag.
                if (totalDuration > 10){
                    presenter.seekable = true;
                }
                presenter.eventListener.onStateChange(BaiduPlayerPresenter.EVENT_POSITION_UPDATE, currentPosition, totalDuration);
                presenter.uiHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
