/*
 * Runs each time a poster becomes selected in a page grid. It remembers that poster's favourite
 * icon for the red key and favourite button, marks the position in the adapter, and moves the
 * focus frame and enlargement from the old poster to the new one.
 */
package com.example.sansatbox.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.util.Logger;

/**
 * Tracks the selected poster. While the pager is dragging, the frame move is
 * deferred to pendingView, and the page listener finishes it.
 */
class VodGridSelectListener implements AdapterView.OnItemSelectedListener {
    final VodTvFragment fragment;

    VodGridSelectListener(VodTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        Logger.debug("redline", "parent = " +  parent + "vod onItemSelected position = " + position);

        // The view can be null. In that case imageView keeps the previous poster's icon.
        if (view != null) {
            fragment.imageView = (ImageView) view.findViewById(R.id.tv_vod_movie_fav);
        }
        ((MoviePosterAdapter) parent.getAdapter()).setSelectedPosition(position);

        // While the pager is dragging, focusedView is left unchanged, so the deferred move still
        // starts from the old poster.
        if (fragment.scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            fragment.pendingView = view;
        } else {
            if ((view != null) && (fragment.focusedView != view)) {
                fragment.focusView.setFocusView(view, fragment.focusedView, 1.0F);
            }
            // This enlarges the new poster and returns the old one to normal size. focusedView is
            // updated afterwards so the next selection starts from here.
            fragment.animateFocusChange(view, fragment.focusedView);
            fragment.focusedView = view;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
