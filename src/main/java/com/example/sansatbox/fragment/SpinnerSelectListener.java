package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.SubtitleAdapter;
import com.example.sansatbox.util.Logger;

/**
 * Keeps the subtitle adapter's focus marker on whichever grid item the remote currently
 * highlights.
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment host;

    SpinnerSelectListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        Logger.log("redline", "onItemSelected = " + index);
        ((SubtitleAdapter) adapterView.getAdapter()).setFocusPosition(index);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
