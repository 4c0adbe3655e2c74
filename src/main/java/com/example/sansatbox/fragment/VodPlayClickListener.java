/*
 * Play button of VodDetailFragment: it hands the first loaded detail entry to the fragment's
 * playItem, which does the playing.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.model.MediaItem;

class VodPlayClickListener implements View.OnClickListener {
    final VodDetailFragment fragment;

    VodPlayClickListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Does nothing until details are loaded. The first detail entry is the item that gets
        // played.
        if (fragment.detailList != null && fragment.detailList.size() > 0) {
            fragment.playItem((MediaItem) fragment.detailList.get(0));
        }
    }
}
