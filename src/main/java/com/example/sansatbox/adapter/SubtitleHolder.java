/*
 * Caches a subtitle row's text view and keeps its adapter.
 */
package com.example.sansatbox.adapter;

import android.widget.TextView;

class SubtitleHolder {
    final SubtitleAdapter adapter;

    SubtitleHolder(SubtitleAdapter subtitleAdapter) {
        adapter = subtitleAdapter;
    }
    TextView textView;
}
