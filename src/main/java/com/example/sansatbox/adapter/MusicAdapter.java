/*
 * Binds a numbered list of music or radio entries, tracking which entry is playing, whether
 * playback is running, and which row is highlighted. The playing entry is matched by a combined
 * key built from the current group and the row position, so after setItems switches groups, no row
 * matches a key set for another group. The playing row takes the accent color and a play or pause
 * icon. The highlighted row takes the focus background only while the highlight flag is on. Each
 * setter calls notifyDataSetChanged, so rows are rebuilt from the new state.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.Logger;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
	private int playingPosition;
	private boolean playing;
	/**
	 * Group index of the current list; getView shifts it left by 16 to build the playing key.
	 */
	private int group;
	private int highlightedPosition;
    private int normalColor;
	private int highlightColor;
	private int accentColor;
	private boolean highlighted = false;
	private List items;
	private Context context;
	private int type;

	public MusicAdapter(Context context, List items, int type) {
		this.playing = false;
		this.context = context;
		this.items = items;
		group = 0;
		playingPosition = 0;
        normalColor = context.getResources().getColor(R.color.default_bg);
		highlightColor = context.getResources().getColor(R.color.focus_bg);
		this.type = type;
		// Type 3 picks the music color as the accent, and any other type picks the radio color.
		if (type == 3) {
			accentColor = context.getResources().getColor(R.color.music_color);
		} else {
			accentColor = context.getResources().getColor(R.color.radio_color);
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The group must be set together with the list it belongs to, since getView compares against
	 * keys built from it.
	 */
	public void setItems(List items, int group) {
		this.items = items;
		this.group = group;
		notifyDataSetChanged();
	}

	/**
	 * The position here is compared as the combined key, (group << 16) + row, not as a plain row
	 * index.
	 */
	public void setPlaying(int position, boolean playing) {
		playingPosition = position;
		this.playing = playing;
		notifyDataSetChanged();
	}

    public void setHighlightedPosition(int position) {
		highlightedPosition = position;
        notifyDataSetChanged();
    }
    
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyDataSetChanged();
    }

	ProgramHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ProgramHolder(this);
			convertView = View.inflate(context,R.layout.music_list_centent_item, null);
			holder.container = (LinearLayout) convertView.findViewById(R.id.music_item_handle);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_music_list_item_num);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_music_list_item_songName);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_music_list_item);
			holder.favView = (ImageView) convertView.findViewById(R.id.tv_music_fav);
			holder.playView=(ImageView) convertView.findViewById(R.id.tv_music_play);
			convertView.setTag(holder);
		} else {
			holder = (ProgramHolder)convertView.getTag();
		}

		// Only flagged items show the favourite icon.
		if (((MediaItem) items.get(position)).isFlagged()) {
			holder.favView.setVisibility(View.VISIBLE);
		} else {
			holder.favView.setVisibility(View.GONE);
		}

		// the playing position keeps the group in its upper 16 bits
		if (((group << 16) + position) == playingPosition) {
			holder.numberView.setTextColor(accentColor);
			holder.nameView.setTextColor(accentColor);
			holder.subtitleView.setTextColor(accentColor);
			holder.playView.setVisibility(View.VISIBLE);
			Logger.log("redline", " playpostion = " + playingPosition + " state = " + playing);
			if (playing) {
				holder.playView.setBackgroundResource(R.drawable.tv_music_pause);
			} else {
				holder.playView.setBackgroundResource(R.drawable.tv_music_play);
			}
		} else {
			holder.playView.setVisibility(View.GONE);
			holder.numberView.setTextColor(Color.WHITE);
			holder.nameView.setTextColor(Color.WHITE);
			holder.subtitleView.setTextColor(Color.WHITE);
		}

        if (position == highlightedPosition && highlighted) {
			convertView.setBackgroundColor(highlightColor);
        } else {
			convertView.setBackgroundColor(normalColor);
		}

		// A new listener per bind ties the icon to the item now shown in this recycled row.
		if (items != null && items.size() > 0) {
			holder.favView.setOnClickListener(new ProgramFavClickListener(this, context, type, (MediaItem) items.get(position)));
		}

		// Zero-pads to three digits: row 6 shows "007", and row 999 shows "1000", since the width
		// is only a minimum.
		String number = String.format("%03d", position+1);
		holder.numberView.setText(number);
		holder.nameView.setText(((MediaItem) items.get(position)).getName());
		holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		return convertView;
	}
}
