package com.example.sansatbox.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.example.sansatbox.util.Logger;

class SettingsKeyListener implements View.OnKeyListener {
    final SettingsFragment fragment;

    SettingsKeyListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        Logger.log("redline", "onkey a = " + event.getAction() + " key = " + event.getKeyCode());
        // Key code 20 is DPAD_DOWN. On the About page it is consumed, for both down and up, so
        // focus cannot move down; all other keys pass through.
        if ((this.fragment.currentPage == 5) && (event.getKeyCode() == 20)) {
            ret = true;
        }
        return ret;
    }
}
