/*
 * Keeps the EventAdapter's focus position equal to the guide row the list highlights; when nothing
 * is selected, the last focus position stays as it was.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.adapter.EventAdapter;

class EpgItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LiveTvFragment fragment;

    EpgItemSelectedListener(LiveTvFragment liveTvFragment) {
        this.fragment = liveTvFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((EventAdapter) parent.getAdapter()).setFocusPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
