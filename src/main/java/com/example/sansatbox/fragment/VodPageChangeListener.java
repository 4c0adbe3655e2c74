/*
 * Keeps the poster pager's per-page grids and the fragment's focus frame in step. onPageSelected
 * chooses which cell the new page should highlight and selects it there. onPageScrollStateChanged
 * reports the start and end of scrolling to controller. Once the pager is idle it moves the focus
 * frame to selectedView, which VodSelectListener stored while dragging. needChange and
 * lastSelectPosition carry the result of onPageSelected into that idle handling.
 */
package com.example.sansatbox.fragment;

import android.support.v4.view.ViewPager;

import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.util.Logger;
import com.rohitab.widget.GridViewTV;

/**
 * Keeps the focus frame consistent across page swipes; scrollState is SCROLL_STATE_DRAGGING while
 * the pager moves and SCROLL_STATE_IDLE when it is idle.
 */
class VodPageChangeListener implements ViewPager.OnPageChangeListener
{
    final TvSeriesGridFragment fragment;

    VodPageChangeListener(TvSeriesGridFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        Logger.debug("redline",
                "onPageScrollStateChanged arg0 = " + state + " needChange = "
                        + fragment.needChange + " lastSelectPosition = " + fragment.lastSelectPosition);
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            fragment.controller.onEvent(6, 2, false);

            if (fragment.needChange)
            {
                Logger.debug("redline", "onPageScrollStateChanged exc");
                if (fragment.selectedView != null && fragment.focusedView != fragment.selectedView)
                {
                    fragment.focusView.setFocusView(fragment.selectedView, fragment.focusedView, 1);
                }
            }
            // This runs whether or not needChange is set, and then selectedView becomes
            // focusedView. If selectedView is null, focusedView becomes null too.
            fragment.animateFocus(fragment.selectedView, fragment.focusedView);
            fragment.focusedView = fragment.selectedView;
            fragment.scrollState = ViewPager.SCROLL_STATE_IDLE;
        }
        else
        {
            fragment.controller.onEvent(6, 2, true);
            fragment.scrollState = ViewPager.SCROLL_STATE_DRAGGING;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        Logger.debug("redline", "onPageScrolled arg0 = " + position + " arg1 =" + positionOffset);
    }

    @Override
    public void onPageSelected(int position)
    {
        int size;
        // The new page starts from the cell selected on the page being left. For example, cell 6
        // stays 6 on a 14-item page but becomes 4 on a 5-item page.
        fragment.lastSelectPosition = ((MoviePosterAdapter) ((GridViewTV) fragment.gridViews.get(fragment.currentPage)).getAdapter()).getSelectedPosition();

        size = ((MoviePosterAdapter) ((GridViewTV) fragment.gridViews.get(position)).getAdapter()).getCount();
        // a page that is not full moves the selection to its last item
        if (size < 14)
        {
            fragment.needChange = true;
            fragment.lastSelectPosition = size - 1;
        }
        else
        {
            fragment.needChange = false;
        }
        Logger.debug("redline",
                "onPageSelected arg0 = " + position + " lastSelectPosition = " + fragment.lastSelectPosition);
        GridViewTV gridview = (GridViewTV) fragment.gridViews.get(fragment.currentPage);
        // The old page loses focus and selection before currentPage changes, so it stops showing a
        // highlight.
        gridview.clearFocus();
        gridview.setSelection(-1);
        fragment.currentPage = position;
        gridview = (GridViewTV) fragment.gridViews.get(fragment.currentPage);
        // While the indicator holds focus the new grid gets no default selection, and focus stays
        // on the indicator.
        if (!fragment.indicatorView.isFocused())
        {
            gridview.setSelection(-1);
            gridview.setDefualtSelect(fragment.lastSelectPosition);
        }
        // Pages are numbered from 1, so currentPage 1 with pageCount 5 shows "2/5".
        fragment.pageText.setText((fragment.currentPage + 1) + "/" + fragment.pageCount);
    }
}
