/*
 * Handler that blinks the password view's cursor. On each message with what 0, and only while the
 * view has focus, it switches the slot at the buffer length between transparent and black. It also
 * flips the shared cursorVisible flag so the next message does the opposite.
 */
package com.example.sansatbox.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class PasswordBlinkHandler extends Handler{
    final PasswordText passwordText;

    PasswordBlinkHandler(PasswordText passwordText){
        this.passwordText = passwordText;
    }

    @Override
    public void handleMessage(Message msg){
        // Other message codes are ignored, and so is every message while the view lacks focus.
        if (msg.what == 0 && this.passwordText.hasFocus()) {
            if (this.passwordText.cursorVisible) {
                // getCursorView first paints all six slots green. With six digits entered it
                // returns null, so nothing is colored and the flag keeps its value.
                TextView tv = this.passwordText.getCursorView();
                if (tv != null) {
                    tv.setTextColor(Color.TRANSPARENT);
                    this.passwordText.cursorVisible = false;
                }
            } else {
                TextView tv = this.passwordText.getCursorView();
                if (tv != null) {
                    tv.setTextColor(Color.BLACK);
                    this.passwordText.cursorVisible = true;
                }
            }
        }
    }
}
