/*
 * Binds a list of MediaItem channels to rows showing a number, name, logo and favourite icon.
 * Callers push state through setData, setSelectedPosition, setFocusPosition and setFocused, each
 * of which redraws. getView colours the selected row and tints the focused one. It also attaches a
 * ChannelFavClickListener, which adds or removes the favourite through a request and redraws this
 * adapter once the response arrives.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * TV channel list
 */

public class ChannelAdapter extends BaseAdapter {
    private Context context;
    private List channels;
    /**
     * Group this list belongs to; combined with a row position it forms the key compared with
     * selectedPosition.
     */
    private int groupIndex;
    private int focusPosition;
    /**
     * Encoded as (group << 16) + row, so row 5 of group 2 is 131077; only rows of the current
     * group can match.
     */
    private int selectedPosition;
    private boolean focused = false;
    /**
     * Changed by enableNumbering and disableNumbering, which do not redraw, so the change shows on
     * the next getView pass.
     */
    private boolean showNumbers = false;
    private int selectedColor;
    /**
     * Holder of the most recently bound row; reassigned on every getView call.
     */
    ChannelHolder currentHolder = null;

    public ChannelAdapter(Context context, List channels) {
        this.context = context;
        this.channels = channels;
        this.groupIndex = 0;
        this.selectedPosition = 0;
        selectedColor = context.getResources().getColor(R.color.tv_color);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no rows are requested until data is set.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels == null ? null : channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list appear on the next
     * redraw.
     */
    public void setData(List channels, int groupIndex) {
        this.channels = channels;
        this.groupIndex = groupIndex;
        this.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void enableNumbering() {
        showNumbers = true;
    }

    public void disableNumbering() {
        showNumbers = false;
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        this.notifyDataSetChanged();
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and cache their child views in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            currentHolder = new ChannelHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_channel_item, parent,
                    false);
            currentHolder.numberView = (TextView) convertView.findViewById(R.id.tv_channel_no);
            currentHolder.logoView = (ImageView) convertView.findViewById(R.id.tv_channel_logo);
            currentHolder.nameView = (TextView) convertView.findViewById(R.id.tv_channel_name);
            currentHolder.underline = convertView.findViewById(R.id.tv_underline);
            currentHolder.favView = (ImageView) convertView.findViewById(R.id.tv_channel_fav);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ChannelHolder) convertView.getTag();
        }
        // With groupIndex 2 and selectedPosition 131077, only position 5 gets the selected colour;
        // all other rows are reset to white, since recycled views keep their old colours.
        if ((groupIndex << 16) + position == selectedPosition) {
            currentHolder.numberView.setTextColor(selectedColor);
            currentHolder.nameView.setTextColor(selectedColor);
        } else {
            currentHolder.numberView.setTextColor(Color.WHITE);
            currentHolder.nameView.setTextColor(Color.WHITE);
        }
        // Flagged items show the favourite icon; others remove it from the layout with GONE.
        if ( ((MediaItem) channels.get(position)).isFlagged()) {
            currentHolder.favView.setVisibility(View.VISIBLE);
        } else {
            currentHolder.favView.setVisibility(View.GONE);
        }

        // The focus background appears only while the list itself is focused; otherwise each row
        // gets the default background.
        if (position == focusPosition && focused)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.focus_bg));
        else convertView.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
        // With numbering on, the item's number must parse as an integer and is shown plus
        // one; otherwise position plus one. Padded to four digits, so row 6 shows "0007".
        int channelNumber = position;
        if (showNumbers)
            channelNumber = Integer.valueOf(((MediaItem) channels.get(position))
                    .getNumber()) + 1;
        else ++channelNumber;
        String number = String.format("%04d", channelNumber);
        currentHolder.numberView.setText(number);
        currentHolder.nameView.setText(((MediaItem) channels.get(position)).getName());
        currentHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        String logoUrl = ((MediaItem) channels.get(position)).getLogoUrl();
        if (channels != null && channels.size() > 0) {
            // A new listener on each bind ties the icon to the item this recycled row currently
            // shows.
            currentHolder.favView.setOnClickListener(new ChannelFavClickListener(this, context,
                    (MediaItem) channels.get(position)));
        }
        // A usable URL loads through Picasso with a placeholder. Without one, NEMO-brand devices
        // get a fallback logo and others an empty view, a recycled row's pending load dropped.
        if (!TextUtils.isEmpty(logoUrl) && !AppConfig.isBlankValue(logoUrl))
            Picasso.with(context).load(logoUrl).placeholder(R.drawable.poster_default)
                    .into(currentHolder.logoView);
        else if(Build.BRAND.equals("NEMO")) {
            currentHolder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.nemoplogo));
        } else {
            Picasso.with(context).cancelRequest(currentHolder.logoView);
            currentHolder.logoView.setImageDrawable(null);
        }
        return convertView;
    }

}
