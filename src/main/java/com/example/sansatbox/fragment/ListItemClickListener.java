/*
 * Toggles the subtitle choice in a SubtitleAdapter on each click, then sends focus to the host's
 * play button.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.SubtitleAdapter;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final TvSeriesFragment host;

    ListItemClickListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the selected item again clears the selection
        if (((SubtitleAdapter) parent.getAdapter()).getSelectedPosition() == position) {
            ((SubtitleAdapter) parent.getAdapter()).setSelectedPosition(-1);
        } else {
            ((SubtitleAdapter) parent.getAdapter()).setSelectedPosition(position);
        }
        // Runs after both branches, so focus leaves the subtitle list whether a subtitle was
        // picked or cleared; for example clicking position 2 twice sets 2, then -1.
        this.host.playButton.requestFocusFromTouch();
    }
}
