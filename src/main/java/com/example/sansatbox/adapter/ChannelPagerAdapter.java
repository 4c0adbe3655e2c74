/*
 * Shows views stored in a Map as ViewPager pages, looking each up by its position, and forces
 * every page to be rebuilt after notifyDataSetChanged.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class ChannelPagerAdapter extends PagerAdapter {
    private Map pages;
    private Context context;
    private int pendingRefresh = 0;

    public ChannelPagerAdapter(Context context, Map pages) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The page view itself is returned as the key, which isViewFromObject then matches by
     * identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public void notifyDataSetChanged() {
        // Arms one POSITION_NONE answer per page, so with 3 pages the next 3 getItemPosition calls
        // drop and re-create each page.
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefresh > 0) {
            pendingRefresh--;
            // Once the count is used up, answers fall back to the default.
            return POSITION_NONE;
        } else return super.getItemPosition(object);
    }
}
