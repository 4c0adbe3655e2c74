/*
 * Keeps the subtitle adapter's focus position in step with selection changes in its list, logging
 * each new position.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.SubtitleAdapter;
import com.example.sansatbox.util.Logger;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final TvSeriesFragment host;

    SpinnerSelectListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("redline", "onItemSelected = " + position);
        ((SubtitleAdapter) parent.getAdapter()).setFocusPosition(position);
    }

    /**
     * Losing the selection leaves the last focus position in the adapter unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
