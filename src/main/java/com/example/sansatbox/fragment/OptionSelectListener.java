/*
 * Passes each selection change in the episode list to its EpisodeAdapter as the playing position,
 * in the same way as the season list.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.EpisodeAdapter;

class OptionSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment host;

    OptionSelectListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((EpisodeAdapter) parent.getAdapter()).setPlayingPosition(position);
    }

    /**
     * Losing the selection leaves the playing position as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
