/*
 * Forwards each focus gain or loss of the view it is attached to into LiveTvFragment's epgAdapter
 * through setFocused; initViews attaches it to the guide list.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class EpgFocusChangeListener implements View.OnFocusChangeListener {
    final LiveTvFragment fragment;

    EpgFocusChangeListener(LiveTvFragment liveTvFragment) {
        this.fragment = liveTvFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.fragment.epgAdapter.setFocused(hasFocus);
    }
}
