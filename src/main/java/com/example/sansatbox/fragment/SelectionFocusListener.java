/*
 * When the attached view gains or loses focus, copies the subtitle grid's currently selected
 * position and the focus flag into the subtitle adapter.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import com.example.sansatbox.util.Logger;

class SelectionFocusListener implements View.OnFocusChangeListener {
    final TvSeriesFragment host;


    SelectionFocusListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.log("redline", "onItemSelected = " + hasFocus);
        // The position is copied first, so both values are updated together on each focus change.
        this.host.subtitleAdapter.setFocusPosition(this.host.subtitleGrid.getSelectedItemPosition());
        this.host.subtitleAdapter.setFocused(hasFocus);
    }
}
