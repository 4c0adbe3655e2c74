/*
 * Caches the title view of one row, plus the adapter that created it.
 */
package com.example.sansatbox.adapter;

import android.widget.TextView;

class MusicListHolder {
	TextView title;
	final MusicListAdapter adapter;
	MusicListHolder(MusicListAdapter adapter){
		this.adapter = adapter;
	}
}
