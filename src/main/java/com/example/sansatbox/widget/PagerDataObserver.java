/*
 * Adapter observer that passes both change and invalidation notices to the pager's dataSetChanged,
 * so the pager handles both the same way.
 */
package com.example.sansatbox.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver{

    final LazyViewPager pager;

    PagerDataObserver(LazyViewPager pager){
        this.pager = pager;
    }

    @Override
    public void onChanged(){
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated(){
        pager.dataSetChanged();
    }
}
