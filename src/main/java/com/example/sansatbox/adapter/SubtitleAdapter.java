/*
 * Lists subtitle tracks, which are CategoryInfo entries, by their code, colouring one selected row
 * and one focused row. The selected colour depends on the play state passed in: state 8 gets one
 * colour and every other state another. Focus and selection start at -1, so no row is highlighted
 * until a caller sets them, and each setter redraws.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.model.CategoryInfo;

import java.util.List;

public class SubtitleAdapter extends BaseAdapter {
    private Context context;
    private List subtitles;
    private int focusPosition;
    private int selectedPosition;
    private boolean focused = false;
    private int selectedColor;
    private int defaultColor;
    private int focusColor;
    private String tag = "TVButtonGridViewAdapter";
    SubtitleHolder currentHolder = null;

    public SubtitleAdapter(Context context, List subtitles, int playingState) {
        this.context = context;
        this.subtitles = subtitles;
        // State 8 takes the tvs colour; every other state takes the vod colour.
        if (playingState == 8) {
            selectedColor = context.getResources().getColor(R.color.tvs_color);
        } else {
            selectedColor = context.getResources().getColor(R.color.vod_color);
        }
        defaultColor = context.getResources().getColor(R.color.default_bg);
        focusColor = context.getResources().getColor(R.color.focus_bg);
        // -1 matches no row position, so nothing is highlighted at first.
        focusPosition = -1;
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return subtitles == null ? 0 : subtitles.size();
    }

    @Override
    public Object getItem(int position) {
        return subtitles == null ? null : subtitles.get(position);
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        this.notifyDataSetChanged();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        this.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Drops the list and the focus but keeps selectedPosition, which the next setSubtitles clamps
     * against the new list.
     */
    public void clearSubtitles() {
        this.focusPosition = -1;
        this.subtitles = null;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSubtitles(List subtitles) {
        this.subtitles = subtitles;
        // A selection past the new last row becomes the last row, so 7 with 3 subtitles becomes 2.
        // An empty list resets it to -1; a null list leaves it unchanged.
        if (this.subtitles != null && this.selectedPosition >= this.subtitles.size())
            this.selectedPosition = this.subtitles.size() - 1;
        else if (this.subtitles != null && this.subtitles.size() == 0) this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * -1 means no selection: the initial value, and the value after an empty list is set.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and keep the text view in a holder tag; recycled rows reuse
        // it.
        if (convertView == null) {
            currentHolder = new SubtitleHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_subtitle_item, parent,
                    false);

            currentHolder.textView = (TextView) convertView.findViewById(R.id.subtitil_item);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (SubtitleHolder) convertView.getTag();
        }
        // Selection wins over focus: a row that is both selected and focused shows the selected
        // colour, and the focus colour also needs the list to be focused.
        if (selectedPosition == position) {
            currentHolder.textView.setBackgroundColor(selectedColor);
        } else {
            if (focusPosition == position && focused) {
                currentHolder.textView.setBackgroundColor(focusColor);
            } else
                currentHolder.textView.setBackgroundColor(defaultColor);
        }
        // Reads the code field directly from each entry; the list must hold CategoryInfo items.
        currentHolder.textView.setText(((CategoryInfo) subtitles.get(position)).code);
        return convertView;
    }
}
