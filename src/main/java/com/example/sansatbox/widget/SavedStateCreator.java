/*
 * Parcel creator callbacks for the pager's saved state. createFromParcel rebuilds a state from the
 * parcel using the given class loader, and newArray allocates an empty array of the requested
 * size. Both delegate to public helper methods that do the same work.
 */
package com.example.sansatbox.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {
    @Override
    public LazyViewPager.SavedState createFromParcel(
            Parcel in, ClassLoader loader){
        return createState(in, loader);
    }

    @Override
    public LazyViewPager.SavedState[] newArray(int size){
        return newStateArray(size);
    }

    public LazyViewPager.SavedState createState(Parcel in, ClassLoader loader){
        return new LazyViewPager.SavedState(in, loader);
    }

    public LazyViewPager.SavedState[] newStateArray(int size){
        return new LazyViewPager.SavedState[size];
    }

}
