/*
 * Supplies a plain list of text rows, one per element, each read as CharSequence; setItems swaps
 * the list and redraws it.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sansatbox.R;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
	private List items;
	private Context context;

	public MusicListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	/**
	 * Shared scratch slot holding the holder of the row being bound.
	 */
	MusicListHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new MusicListHolder(this);
			// With a null root, layout_ attributes on the row's root element are not applied.
			convertView = View.inflate(context, R.layout.music_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_music_list_item);
			convertView.setTag(holder);
		}
		else{
			holder = (MusicListHolder)convertView.getTag();
		}

		holder.title.setText((CharSequence) items.get(position));
		return convertView;
	}
}
