package com.example.sansatbox.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a music row's child views plus the owning adapter.
 */
class ProgramHolder {
    final MusicAdapter adapter;

    ProgramHolder(MusicAdapter mediaFormatAdapter) {
        adapter = mediaFormatAdapter;
    }
    ImageView logoView;
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    ImageView favView;
    LinearLayout container;
}
