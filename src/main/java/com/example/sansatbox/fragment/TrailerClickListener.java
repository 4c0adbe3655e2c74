/*
 * Holds TvSeriesFragment as owner for its trailer button; a click changes no state and shows
 * nothing.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class TrailerClickListener implements View.OnClickListener {
    final TvSeriesFragment owner;

    TrailerClickListener(TvSeriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
