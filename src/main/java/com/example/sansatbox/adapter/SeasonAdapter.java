/*
 * Lists seasons by count alone, titling row n as the season string followed by n plus one, and
 * reuses the episode row layout. It keeps a selected row, whose divider takes a color, and a
 * playing row, whose background is lifted only while the highlight flag is on. Each setter redraws
 * the list.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sansatbox.R;

public class SeasonAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row count; getItem and getItemId just echo the position, since no item objects exist.
     */
    private int count;
    private int selectedPosition;
    /**
     * Starts at 0, so the first row is lifted as soon as highlighting turns on.
     */
    private int playingPosition;
    private SeasonHolder holder;
    private boolean highlighted = false;

    public SeasonAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCount(int num) {
        count = num;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_episode_item, parent, false);
            holder = new SeasonHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.tv_episode_item);
            holder.divider = convertView.findViewById(R.id.v_view);
            convertView.setTag(holder);
        } else {
            holder = (SeasonHolder)convertView.getTag();
        }
        // Each branch resets the color, because a recycled row may carry another row's marker.
        if(selectedPosition == position) {
            holder.divider.setBackgroundColor(0xff87b03f);
        } else {
            holder.divider.setBackgroundColor(Color.TRANSPARENT);
        }

        if(position == playingPosition && highlighted) {
            convertView.setBackgroundColor(0xff1c1c1c);
        } else {
            convertView.setBackgroundColor(0xff111111);
        }

        // Position 2 shows the season string, a space and 3.
        holder.title.setText(context.getString(R.string.season) + " " + (position + 1));

        return convertView;
    }
}
