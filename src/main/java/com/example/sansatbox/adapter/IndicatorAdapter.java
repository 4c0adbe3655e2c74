/*
 * Supplies indicator tabs from a list of strings, choosing one of three row layouts by the type
 * given at construction: 0, 1, or any other value.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.rohitab.widget.a.f;

import java.util.List;

public class IndicatorAdapter extends f {
    private List items;
    private Context context;
    private int layoutType;

    public IndicatorAdapter(Context context, List items, int type) {
        this.context = context;
        this.items = items;
        this.layoutType = type;
    }

    /**
     * Returns the tab count, zero when no list is set.
     */
    @Override
    public int a() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List items) {
        this.items = items;
        b();
    }

    @Override
    public View a(int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when a view is first inflated; a recycled view keeps the
        // layout it was built with, which still matches because layoutType never changes after
        // construction.
        if (convertView == null) {
            if(layoutType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tv_indicator_item_live, parent, false);
            } else if (layoutType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tv_indicator_item_vod, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.tv_indicator_item_tvs, parent, false);
            }
        }

        TextView tv = (TextView) convertView.findViewById(R.id.indicator_item);
        // Elements must be CharSequence; the horizontal padding of 30 pixels is set again on every
        // bind.
        tv.setText((CharSequence) items.get(position));
        tv.setPadding(30, 0, 30, 0);

        return convertView;
    }
}
