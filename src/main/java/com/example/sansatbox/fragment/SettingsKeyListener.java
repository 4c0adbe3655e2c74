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
        // On the About page DPAD_DOWN is consumed, for both down and up, so focus cannot move
        // down; all other keys pass through.
        if ((this.fragment.currentPage == 5) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            ret = true;
        }
        return ret;
    }
}
