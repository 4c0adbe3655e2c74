/*
 * Lists language names as rows and marks one of them as selected. setSelectedPosition stores the
 * position and triggers a redraw. getView then paints the selected row with the focus background
 * and text color, and every other row with the default background and the ghost text color.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sansatbox.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null: count and lookup use it without a check, and elements are read as
     * CharSequence.
     */
    private List items;
    private LanguageHolder holder;
    /**
     * Defaults to 0, so the first row shows as selected until this is set.
     */
    private int selectedPosition;

    public LanguageAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_language_item, parent, false);
            holder = new LanguageHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_item);
            holder.background = (LinearLayout) convertView.findViewById(R.id.lang_bg);
            convertView.setTag(holder);
        } else {
            holder = (LanguageHolder)convertView.getTag();
        }
        // Both branches set background and text color, because a recycled row may still carry the
        // selected look of another position.
        if (position == selectedPosition) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.focus_bg));
            holder.text.setTextColor(context.getResources().getColor(R.color.tv_color));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
            holder.text.setTextColor(context.getResources().getColor(R.color.ghost_color));
        }
        holder.text.setText((CharSequence) items.get(position));
        return convertView;
    }
}
