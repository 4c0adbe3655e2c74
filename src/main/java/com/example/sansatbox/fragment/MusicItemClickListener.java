/*
 * Handles a click on a track row. A row other than the playing one becomes selectedIndex, is
 * marked playing in the adapter and is started through playTrack with isPlay true. A click on the
 * playing row flips playing and sends the toggle with isPlay false. Both paths then send a
 * DPAD_CENTER key-down to the clicked row's view.
 */
package com.example.sansatbox.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.adapter.MusicAdapter;
import com.example.sansatbox.model.MediaItem;

class MusicItemClickListener implements AdapterView.OnItemClickListener {
    final MusicFragment owner;

    MusicItemClickListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The key includes the category, so category 1, position 3 gives 65539, while row 3 of
        // category 2 gives 131075 and counts as a different track.
        if (owner.selectedIndex != (owner.currentCategory << 16) + position) {
            owner.playing = true;
            owner.selectedIndex = (owner.currentCategory << 16) + position;
            ((MusicAdapter) parent.getAdapter()).setPlaying(owner.selectedIndex,
                    owner.playing);
            owner.playTrack((MediaItem) parent.getAdapter().getItem(position), true);
        } else {
            owner.playing = !owner.playing;
            ((MusicAdapter) parent.getAdapter()).setPlaying(owner.selectedIndex,
                    owner.playing);
            owner.playTrack((MediaItem) parent.getAdapter().getItem(position), false);
        }
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
