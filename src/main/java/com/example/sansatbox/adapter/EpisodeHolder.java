/*
 * Caches the title and divider views of one episode row, so getView skips repeated lookups.
 */
package com.example.sansatbox.adapter;

import android.view.View;
import android.widget.TextView;

class EpisodeHolder {
    TextView title;
    View divider;
}
