/*
 * Handles a click on a season row of TvSeriesFragment: it updates the host's season and episode
 * indices, calls showSeason, marks the clicked season in its SeasonAdapter, then moves focus to
 * the episode list.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.SeasonAdapter;

class ChoiceClickListener implements AdapterView.OnItemClickListener {
    final TvSeriesFragment host;

    ChoiceClickListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switching to another season resets the episode list to its first entry
        if (this.host.seasonIndex != position) {
            this.host.episodeList.setSelection(0);
            this.host.episodeAdapter.setSelectedPosition(0);
            this.host.episodeIndex = 0;
        }
        // Set after the reset and before showSeason runs, so that call sees the clicked position
        // in seasonIndex.
        this.host.seasonIndex = position;
        this.host.showSeason();
        ((SeasonAdapter) parent.getAdapter()).setSelectedPosition(this.host.seasonIndex);
        this.host.episodeList.requestFocusFromTouch();
    }
}
