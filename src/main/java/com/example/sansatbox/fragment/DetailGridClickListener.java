/*
 * Toggles the chosen subtitle in the detail screen's grid when an item is clicked, then moves
 * focus to the play button. VodDetailFragment.playItem later reads the chosen position.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.adapter.SubtitleAdapter;

class DetailGridClickListener implements AdapterView.OnItemClickListener {
    final VodDetailFragment fragment;

    DetailGridClickListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the selected subtitle again deselects it
        if (((SubtitleAdapter) parent.getAdapter()).getSelectedPosition() == position) {
            ((SubtitleAdapter) parent.getAdapter()).setSelectedPosition(-1);
        } else {
            ((SubtitleAdapter) parent.getAdapter()).setSelectedPosition(position);
        }
        // This runs after either branch, so focus leaves the grid whether a subtitle was picked or
        // cleared.
        fragment.playButton.requestFocusFromTouch();
    }

}
