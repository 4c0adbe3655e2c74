/*
 * Tracks the highlighted poster in the VOD grid. It records the cell's favourite icon, tells the
 * adapter the position and moves the focus frame to the new view. While the pager is dragging, the
 * move is put off by storing selectedView, which VodPageChangeListener applies once scrolling
 * stops.
 */
package com.example.sansatbox.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.util.Logger;

class VodSelectListener implements AdapterView.OnItemSelectedListener
{
    final TvSeriesGridFragment fragment;

    VodSelectListener(TvSeriesGridFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        Logger.debug("redline", "parent = " + parent
                + "vod onItemSelected position = " + position);
        // imageView follows the selection, so the red key clicks the current poster's favourite
        // icon.
        if (view != null)
        {
            // A null view leaves imageView pointing at the previous cell's icon.
            fragment.imageView = (ImageView) view.findViewById(R.id.tv_vod_movie_fav);
        }
        ((MoviePosterAdapter) parent.getAdapter()).setSelectedPosition(position);

        // while the pager is scrolling, only remember the view; it is focused when scrolling stops
        if (fragment.scrollState == ViewPager.SCROLL_STATE_DRAGGING)
        {
            fragment.selectedView = view;
        }
        else
        {
            if (view != null && fragment.focusedView != view)
            {
                // setFocusView is skipped when the view is already focused, but animateFocus runs
                // either way, and then this view becomes focusedView.
                fragment.focusView.setFocusView(view, fragment.focusedView, 1);
            }
            fragment.animateFocus(view, fragment.focusedView);
            fragment.focusedView = view;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

}
