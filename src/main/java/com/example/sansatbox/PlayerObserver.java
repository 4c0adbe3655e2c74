/*
 * Forwards changes of an ObservableValue to the home screen as a handler message with what 4104
 * and the new value in arg1, so the screen reacts on its handler's thread.
 */
package com.example.sansatbox;

import android.os.Message;

import com.example.sansatbox.data.ObservableValue;

import java.util.Observable;
import java.util.Observer;

class PlayerObserver implements Observer {
    final HomeActivity homeActivity;

    PlayerObserver(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        Message msg = new Message();
        msg.what = 4104;
        // The observable must be an ObservableValue or this cast throws; the data argument is
        // ignored.
        msg.arg1 = ((ObservableValue) observable).getValue();
        homeActivity.handler.sendMessage(msg);
    }
}
