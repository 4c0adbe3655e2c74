/*
 * Feeds a list view of episodes, one row per EpisodeItem, titled by its one-based number and name.
 * Callers move two separate markers through setters: the selected row, whose divider takes a
 * color, and the playing row, whose background is lifted only while the highlight flag is on.
 * Every setter calls notifyDataSetChanged, so rows are redrawn from the new state. getView
 * rebuilds each row's whole look because rows are recycled.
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
import com.example.sansatbox.model.EpisodeItem;

import java.util.List;

public class EpisodeAdapter extends BaseAdapter{
    /**
     * Scratch slot reused by each getView call; it holds only the tag of the row being bound at
     * that moment.
     */
    private EpisodeHolder holder;
    private Context context;
    /**
     * Raw list whose elements getView casts to EpisodeItem; a null list gives zero rows.
     */
    private List items;
    /**
     * Starts at 0, so row 0 gets the lifted background as soon as highlighting is switched on.
     */
    private int playingPosition;
    private int selectedPosition;
    private boolean highlighted = false;

    public EpisodeAdapter(Context context , List list) {
        this.context = context;
        items = list;
        selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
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
            holder = new EpisodeHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_episode_item);
            holder.divider = convertView.findViewById(R.id.v_view);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeHolder)convertView.getTag();
        }
        // Both branches set the color, since a recycled row may still carry the marker of another
        // position.
        if(selectedPosition == position) {
            holder.divider.setBackgroundColor(0xff87b03f);
        } else {
            holder.divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // Both conditions must hold; with highlighting off, every row takes the base background.
        if(position == playingPosition && highlighted) {
            convertView.setBackgroundColor(0xff1c1c1c);
        } else {
            convertView.setBackgroundColor(0xff111111);
        }

        // The int sum runs first, then the join: position 2 with the name Pilot reads "3.Pilot".
        holder.title.setText(position + 1 + "." + ((EpisodeItem) items.get(position)).getName());

        return convertView;
    }
}
