/*
 * When the subtitle grid gains or loses focus, the adapter gets the grid's current selected
 * position and the new focus flag. The position is -1 (AdapterView.INVALID_POSITION) when nothing
 * is selected.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.util.Logger;

class DetailGridFocusListener implements View.OnFocusChangeListener {
    final VodDetailFragment fragment;

    DetailGridFocusListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.debug("redline", "onItemSelected = " + hasFocus);
        fragment.subtitleAdapter.setFocusPosition(fragment.subtitlesGrid.getSelectedItemPosition());
        fragment.subtitleAdapter.setFocused(hasFocus);
    }

}
