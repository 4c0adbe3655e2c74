/*
 * Keeps VodTvFragment's paged poster grids in step with the ViewPager. onPageSelected carries the
 * selection from the old page to the new one and updates the page text. onPageScrollStateChanged
 * tells the controller when scrolling starts and stops and, once at rest, moves the focus frame to
 * the view the fragment left in pendingView. Both methods read and write the fragment's
 * currentPage, lastSelectPosition, needChange, focusedView and scrollState directly.
 */
package com.example.sansatbox.fragment;

import android.support.v4.view.ViewPager;

import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.util.Logger;
import com.rohitab.widget.GridViewTV;

class VodGridPageChangeListener implements ViewPager.OnPageChangeListener {
    final VodTvFragment fragment;

    VodGridPageChangeListener(VodTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.debug("redline", "onPageScrollStateChanged arg0 = " + state +" needChange = " + fragment.needChange + " lastSelectPosition = " + fragment.lastSelectPosition );
        // Scroll end reports false to the controller and makes the deferred pendingView the
        // focused view. The frame only jumps when needChange was set for a short page.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            // Event 6 carries false when the pager comes to rest and true while it moves.
            fragment.controller.onEvent(6,1,false);
            if(fragment.needChange) {
                Logger.debug("redline", "onPageScrollStateChanged exc" );
                if ((fragment.pendingView != null) && (fragment.focusedView != fragment.pendingView)) {
                    fragment.focusView.setFocusView(fragment.pendingView, fragment.focusedView, 1.0F);
                }
            }
            // This runs even when pendingView is null, which then leaves no focused view.
            fragment.animateFocusChange(fragment.pendingView, fragment.focusedView);
            fragment.focusedView = fragment.pendingView;
            fragment.scrollState = ViewPager.SCROLL_STATE_IDLE;
        } else {
            fragment.controller.onEvent(6,1,true);
            // Every non-idle state, settling included, is stored as dragging. That makes selection
            // changes defer until idle.
            fragment.scrollState =  ViewPager.SCROLL_STATE_DRAGGING;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        Logger.debug("redline","onPageScrolled arg0 = " + position +" arg1 =" + positionOffset  );
    }

    @Override
    public void onPageSelected(int position) {
        // Must run before currentPage changes, so it reads the old page's selection.
        fragment.lastSelectPosition = ((MoviePosterAdapter)((GridViewTV)fragment.pageViews.get(fragment.currentPage)).getAdapter()).getSelectedPosition();
        // pageViews must hold a grid for every position the pager can select, because both casts
        // depend on it.
        int length = ((MoviePosterAdapter) ((GridViewTV) fragment.pageViews.get(position)).getAdapter()).getCount();
        // A short page (fewer than 14 posters) clamps the selection to its last item. For example,
        // with 30 items the third page has 2, so position 1.
        if (length < 14) {
            fragment.needChange = true;
            fragment.lastSelectPosition = length - 1;
        } else {
            // A full page keeps the old page's selection; for example, position 9 on one page
            // stays 9 on the next.
            fragment.needChange = false;
        }
        Logger.debug("redline", "onPageSelected arg0 = " + position + " lastSelectPosition = " + fragment.lastSelectPosition );
        ((GridViewTV) fragment.pageViews.get(fragment.currentPage)).clearFocus();
        ((GridViewTV) fragment.pageViews.get(fragment.currentPage)).setSelection(-1);

        // Updated only after the old grid has lost focus and selection, because those two lines
        // still read the old currentPage.
        fragment.currentPage = position;
        GridViewTV gridViewTV = ((GridViewTV) fragment.pageViews.get(fragment.currentPage));
        // When paging from the indicator, the grid does not take a selection, so focus stays on
        // the indicator.
        if(!fragment.indicator.isFocused()) {
            // The selection is cleared before setDefualtSelect applies the remembered position,
            // for example 1 on a two-item page.
            gridViewTV.setSelection(-1);
            gridViewTV.setDefualtSelect(fragment.lastSelectPosition);
        }
        // Shown one-based, for example "3/3" on the last of three pages.
        fragment.pageText.setText((fragment.currentPage + 1) + "/" + fragment.pageCount);

    }
}
