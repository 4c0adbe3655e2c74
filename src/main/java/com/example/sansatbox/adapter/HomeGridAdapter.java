/*
 * Feeds the home screen grid a fixed set of seven cells, whose labels, icons and accent line
 * colors come from three parallel resource arrays read once in the constructor.
 * setSelectedPosition marks one cell: its label is put in the selected state and its line takes
 * that cell's color from the arrays. All other cells get a transparent line.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sansatbox.R;

public class HomeGridAdapter extends BaseAdapter{
	private Context context;
	private String[] texts;
	private TypedArray images;
	private TypedArray lineColors;
	private String tag = "MyGridViewAdapter";
	/**
	 * Fixed count; the text array needs at least seven entries, or binding a cell past its end
	 * throws.
	 */
	private int itemCount = 7;
	/**
	 * -1 matches no position, so no cell starts selected.
	 */
	private int selectedPosition = -1;

	public HomeGridAdapter(Context context) {
		this.context = context;
		texts = context.getResources().getStringArray(R.array.default_home_text);
		images = context.getResources().obtainTypedArray(
				R.array.default_home_images);
		lineColors = context.getResources().obtainTypedArray(
				R.array.default_home_line_color);
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Shared scratch slot for the holder of the cell being bound.
	 */
	HomeGridHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HomeGridHolder(this);
			convertView = View.inflate(context, R.layout.relativelayout_main_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.main_item_image);
			holder.text = (TextView) convertView.findViewById(R.id.main_item_textview);
			holder.line = convertView.findViewById(R.id.main_item_line);
			convertView.setTag(holder);
		}else{
			holder = (HomeGridHolder)convertView.getTag();
		}
		if (selectedPosition == position) {
			holder.text.setSelected(true);
			// If the entry is missing, the default gives a fully transparent line.
			holder.line.setBackgroundColor(lineColors.getColor(position, Color.TRANSPARENT));
		} else{
			holder.line.setBackgroundColor(Color.TRANSPARENT);
			holder.text.setSelected(false);
		}
		holder.text.setText(texts[position]);
		holder.image.setImageDrawable(images.getDrawable(position));
		return convertView;
	}
}
