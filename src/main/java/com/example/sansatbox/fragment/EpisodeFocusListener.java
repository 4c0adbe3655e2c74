/*
 * Passes each focus change of TvSeriesFragment's episode list to its episode adapter as the
 * highlight flag.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class EpisodeFocusListener implements View.OnFocusChangeListener {
  final TvSeriesFragment owner;

  EpisodeFocusListener(TvSeriesFragment owner) {
      this.owner = owner;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
      owner.episodeAdapter.setHighlighted(hasFocus);
  }
}
