/*
 * Timer task that, on each run, sends a message with what 0 to the password view's blink handler,
 * so the cursor toggle happens on that handler's thread.
 */
package com.example.sansatbox.widget;

import android.os.Message;

import java.util.TimerTask;

class BlinkTask extends TimerTask{
    final PasswordText passwordText;

    BlinkTask(PasswordText passwordText){
        this.passwordText= passwordText;
    }

    @Override
    public void run(){
        Message message = new Message();
        message.what = 0;
        this.passwordText.blinkHandler.sendMessage(message);
    }
}
