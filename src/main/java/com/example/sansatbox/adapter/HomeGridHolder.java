/*
 * Holds the image, label and color line of one home grid cell, plus the adapter that built it.
 */
package com.example.sansatbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HomeGridHolder {
	ImageView image;
	TextView text;
	View line;
	final HomeGridAdapter adapter;
	HomeGridHolder(HomeGridAdapter adapter){
		this.adapter = adapter;
	}
}
