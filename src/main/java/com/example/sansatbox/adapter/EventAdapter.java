/*
 * Binds a list of PlaybackRange events to rows showing a start-stop time span, a title and a
 * recording icon. Callers set data, focus and selection through setters that redraw; setDvrEnabled
 * is the exception and waits for the next redraw. getView tints the focused row while the list is
 * focused, and shows the icon only when recording is enabled and the event started no more than 24
 * hours ago.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.util.ContentFilter;

import java.util.List;

/**
 * Event list
 */

public class EventAdapter extends BaseAdapter {
    private Context context;
    private List events;
    private int groupIndex;
    private int focusPosition;
    private int selectedPosition;
    private boolean showDvr = false;
    private boolean focused = false;
    private int selectedColor;
    private String language;
    EventHolder currentHolder = null;

    public EventAdapter(Context context, List events) {
        this.context = context;
        this.events = events;
        this.groupIndex = 0;
        this.selectedPosition = 0;
        selectedColor = context.getResources().getColor(R.color.tv_color);
        // Read once from the device locale when the adapter is built.
        language = context.getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public Object getItem(int position) {
        return events == null ? null : events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List events, int groupIndex) {
        this.events = events;
        this.groupIndex = groupIndex;
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new setting shows on the next getView pass.
     */
    public void setDvrEnabled(boolean dvrEnabled) {
        this.showDvr = dvrEnabled;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        this.notifyDataSetChanged();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and cache their views in a holder tag; recycled rows reuse
        // it.
        if (convertView == null) {
            currentHolder = new EventHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_event_item, parent, false);
            currentHolder.timeView = (TextView) convertView.findViewById(R.id.event_time);
            currentHolder.titleView = (TextView) convertView.findViewById(R.id.event_title);
            currentHolder.underline = convertView.findViewById(R.id.tv_underline);
            currentHolder.dvrIcon = (ImageView) convertView.findViewById(R.id.event_dvr_icon);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (EventHolder) convertView.getTag();
        }
        // The focus background needs both a matching position and a focused list; other rows are
        // reset, since recycled views keep old colours.
        if (position == focusPosition && focused)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.focus_bg));
        else convertView.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        // Current time in epoch seconds, the same unit as the event start time.
        int now = (int) (System.currentTimeMillis() / 1000);
        // The icon shows only if DVR is on and start <= now <= start + 86400. With a start of
        // 1,000 and now at 50,000, now lies within 1,000 to 87,400, so the icon is visible; an
        // event that has not started yet stays hidden.
        if (!showDvr || now < ((PlaybackRange) events.get(position)).getStartTime() || now > ((PlaybackRange) events.get(position)).getStartTime() + 24 * 3600)
            currentHolder.dvrIcon.setVisibility(View.GONE);
        else currentHolder.dvrIcon.setVisibility(View.VISIBLE);
        // Both times go through ContentFilter.formatTime and are joined with a hyphen.
        currentHolder.timeView.setText(ContentFilter.formatTime(((PlaybackRange) events.get(position)).getStartTime()) + "-" + ContentFilter.formatTime(((PlaybackRange) events.get(position)).getStopTime()));
        currentHolder.titleView.setText(((PlaybackRange) events.get(position)).getTitle());
        return convertView;
    }

}
