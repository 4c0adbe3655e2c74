/*
 * Copies the focus state of the view it is attached to into the season adapter's highlight flag,
 * on when focus arrives and off when it leaves.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class FocusStateListener implements View.OnFocusChangeListener {
    final TvSeriesFragment host;

    FocusStateListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.host.seasonAdapter.setHighlighted(hasFocus);
    }
}
