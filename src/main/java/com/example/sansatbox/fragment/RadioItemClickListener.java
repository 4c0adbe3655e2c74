/*
 * Handles taps on RadioFragment's track list. It compares the tapped row's packed key with the
 * stored selection, updates the fragment's playing flag and selectedIndex, marks the row in the
 * MusicAdapter, and calls playTrack either to start the row or to toggle it.
 */
package com.example.sansatbox.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.adapter.MusicAdapter;
import com.example.sansatbox.model.MediaItem;

class RadioItemClickListener implements AdapterView.OnItemClickListener {
    final RadioFragment owner;

    RadioItemClickListener(RadioFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // selectedIndex packs the category into the high 16 bits and the row into the low bits,
        // e.g. category 2, row 5 gives 131077. Rows must stay below 65536 or two categories share
        // a key.
        if (this.owner.selectedIndex == (this.owner.currentCategory << 16) + position) {
            // Clicking the row already selected toggles play and pause; playTrack gets false so the
            // current item is not restarted.
            this.owner.playing = !this.owner.playing;
            ((MusicAdapter) parent.getAdapter()).setPlaying(this.owner.selectedIndex, this.owner.playing);
            owner.playTrack((MediaItem) parent.getAdapter().getItem(position), false);
        } else {
            // A different row always starts playing and becomes the new selection.
            this.owner.playing = true;
            // Stored only for a new row; the toggle branch keeps the existing key.
            this.owner.selectedIndex = (this.owner.currentCategory << 16) + position;
            ((MusicAdapter) parent.getAdapter()).setPlaying(this.owner.selectedIndex, this.owner.playing);
            owner.playTrack((MediaItem) parent.getAdapter().getItem(position), true);
        }
        // After the state change, a DPAD_CENTER key-down goes to the tapped row view itself; no
        // matching key-up is sent.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
