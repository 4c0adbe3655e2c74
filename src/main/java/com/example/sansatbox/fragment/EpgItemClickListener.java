/*
 * Handles a click on a guide row. It marks the row in the EventAdapter, then plays the program
 * through the fragment's requestPlayEvent only if the program has already started; otherwise it
 * shows a not-begun toast.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.EventAdapter;
import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.util.ToastUtil;

class EpgItemClickListener implements AdapterView.OnItemClickListener {
    final LiveTvFragment fragment;

    EpgItemClickListener(LiveTvFragment liveTvFragment) {
        this.fragment = liveTvFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EventAdapter) parent.getAdapter()).setSelectedPosition((this.fragment.eventIndex + position) << 16);
        // Start times are in seconds, so the clock is divided by 1000. A start equal to now counts
        // as started, and programs that have already ended also pass.
        if (((PlaybackRange) parent.getAdapter().getItem(position)).getStartTime() <= System.currentTimeMillis() / 1000) {
            this.fragment.requestPlayEvent(position);
        } else {
            ToastUtil.makeText(this.fragment.getActivity(), R.string.not_begin).show();
        }
    }
}
