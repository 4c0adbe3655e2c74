package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.util.Logger;

class DetailGridFocusListener implements View.OnFocusChangeListener {
    final VodDetailFragment fragment;

    DetailGridFocusListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        Logger.debug("redline", "onItemSelected = " + focus);
        // The focus position is synced before the focused flag, so the highlight lands on the
        // grid's current item.
        fragment.episodeAdapter.setFocusPosition(fragment.subtitlesGrid.getSelectedItemPosition());
        fragment.episodeAdapter.setFocused(focus);
    }

}
