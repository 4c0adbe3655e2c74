/*
 * Gives PagerDataObserver and SavedStateCreator a target to call, with no page state to keep.
 */
package com.example.sansatbox.widget;

import android.os.Parcel;
import android.view.View;

/**
 * Nothing in the app creates this pager; the screens use the support ViewPager. It holds only
 * what PagerDataObserver and SavedStateCreator call.
 */
class LazyViewPager {

    /**
     * Called when the adapter's data changes or is invalidated. No pages are kept, so there is
     * nothing to refresh.
     */
    void dataSetChanged() {
    }

    static class SavedState extends View.BaseSavedState {
        /**
         * The loader is not used; only the base view state is read from the parcel.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in);
        }
    }
}
