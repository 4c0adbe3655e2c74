/*
 * Turns the music content adapter's highlight on or off as the track list gains or loses focus.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class MusicFocusChangeListener implements View.OnFocusChangeListener {
    final MusicFragment owner;

    MusicFocusChangeListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.contentAdapter.setHighlighted(hasFocus);
    }
}
