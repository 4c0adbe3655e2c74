/*
 * Ties RadioFragment's list focus to the highlight of its contentAdapter, which must already be
 * set the first time focus changes.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class RadioFocusChangeListener implements View.OnFocusChangeListener {
    final RadioFragment owner;

    RadioFocusChangeListener(RadioFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The row highlight follows list focus: on when the list gains it, off when it loses it.
        this.owner.contentAdapter.setHighlighted(hasFocus);
    }
}
