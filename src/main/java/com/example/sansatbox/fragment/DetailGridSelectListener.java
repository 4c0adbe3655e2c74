/*
 * Passes each selection change in the subtitle grid to the adapter as its focus position. The
 * constructor does not keep the fragment argument.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.adapter.SubtitleAdapter;
import com.example.sansatbox.util.Logger;

class DetailGridSelectListener implements AdapterView.OnItemSelectedListener {
    DetailGridSelectListener(VodDetailFragment fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("redline", "onItemSelected = " + position);
        ((SubtitleAdapter) parent.getAdapter()).setFocusPosition(position);
    }

    /**
     * The adapter keeps its last focus position when the selection is lost.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
