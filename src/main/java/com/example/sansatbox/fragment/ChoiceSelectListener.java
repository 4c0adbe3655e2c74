/*
 * Passes each selection change in the season list, such as moving between rows with arrow keys, to
 * its SeasonAdapter as the playing position, kept apart from the clicked selection.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.SeasonAdapter;

class ChoiceSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment host;


    ChoiceSelectListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((SeasonAdapter) parent.getAdapter()).setPlayingPosition(position);
    }

    /**
     * Losing the selection leaves the adapter's playing position as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
