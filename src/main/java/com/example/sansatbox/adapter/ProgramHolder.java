/*
 * Caches one MusicAdapter row's child views so recycled rows skip lookups; it keeps a reference to
 * its adapter.
 */
package com.example.sansatbox.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ProgramHolder {
    final MusicAdapter adapter;

    ProgramHolder(MusicAdapter adapter) {
        this.adapter = adapter;
    }
    ImageView favView;
    TextView numberView;
    TextView subtitleView;
    TextView nameView;
    ImageView playView;
    LinearLayout container;
}
