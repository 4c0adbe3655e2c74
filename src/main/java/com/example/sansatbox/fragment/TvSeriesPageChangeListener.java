package com.example.sansatbox.fragment;

import android.support.v4.view.ViewPager;

import com.example.sansatbox.adapter.MoviePosterAdapter;
import com.example.sansatbox.util.Logger;
import com.rohitab.widget.GridViewTV;

/**
 * Keeps the focus frame consistent across page swipes; pageState is 1 while the pager moves and 0
 * when it is idle.
 */
class TvSeriesPageChangeListener implements ViewPager.OnPageChangeListener
{
    final TvSeriesGridFragment vodFragment;

    TvSeriesPageChangeListener(TvSeriesGridFragment fragment)
    {
        vodFragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        Logger.debug("redline",
                "onPageScrollStateChanged arg0 = " + arg0 + " needChange = "
                        + vodFragment.needChange + " lastSelectPosition = " + vodFragment.lastSelectPosition);
        if (arg0 == ViewPager.SCROLL_STATE_IDLE)
        {
            // The controller gets event 6 with false when the pager is idle and true otherwise.
            vodFragment.controller.onEvent(6, 2, false);

            // needChange is set by onPageSelected for a short page; only then is the frame moved
            // here.
            if (vodFragment.needChange)
            {
                Logger.debug("redline", "onPageScrollStateChanged exc");
                if (vodFragment.selectedView != null && vodFragment.focusedView != vodFragment.selectedView)
                {
                    vodFragment.focusView.setFocusView(vodFragment.selectedView, vodFragment.focusedView, 1);
                }
            }
            // selectedView is what TvSeriesSelectListener stored during the scroll; it becomes
            // focusedView.
            vodFragment.animateFocus(vodFragment.selectedView, vodFragment.focusedView);
            vodFragment.focusedView = vodFragment.selectedView;
            vodFragment.pageState = 0;
        }
        else
        {
            vodFragment.controller.onEvent(6, 2, true);
            vodFragment.pageState = 1;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
        Logger.debug("redline", "onPageScrolled arg0 = " + arg0 + " arg1 =" + arg1);
    }

    @Override
    public void onPageSelected(int arg0)
    {
        int size;
        // Read before currentPage changes, so this is the old page's selection; gridViews is keyed
        // by boxed Integer page index.
        vodFragment.lastSelectPosition = ((MoviePosterAdapter) ((GridViewTV) vodFragment.gridViews.get(vodFragment.currentPage)).getAdapter()).getSelectedPosition();

        size = ((MoviePosterAdapter) ((GridViewTV) vodFragment.gridViews.get(arg0)).getAdapter()).getCount();
        // a page that is not full moves the selection to its last item
        if (size < 14)
        {
            vodFragment.needChange = true;
            // For example, a last page with 2 posters moves the selection to index 1.
            vodFragment.lastSelectPosition = size - 1;
        }
        else
        {
            vodFragment.needChange = false;
        }
        Logger.debug("redline",
                "onPageSelected arg0 = " + arg0 + " lastSelectPosition = " + vodFragment.lastSelectPosition);
        GridViewTV gridview = (GridViewTV) vodFragment.gridViews.get(vodFragment.currentPage);
        // Clears the old page's focus and selection so it shows no highlight.
        gridview.clearFocus();
        gridview.setSelection(-1);
        vodFragment.currentPage = arg0;
        gridview = (GridViewTV) vodFragment.gridViews.get(vodFragment.currentPage);
        // The new page gets a default selection only when the indicator does not hold focus; full
        // pages reuse the old page's position.
        if (!vodFragment.indicatorView.isFocused())
        {
            gridview.setSelection(-1);
            gridview.setDefualtSelect(vodFragment.lastSelectPosition);
        }
        vodFragment.pageText.setText((vodFragment.currentPage + 1) + "/" + vodFragment.pageCount);
    }
}
