/*
 * Caches a channel row's child views so recycled rows skip findViewById.
 */
package com.example.sansatbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelHolder {
    TextView numberView;
    ImageView logoView;
    TextView nameView;
    View underline;
    ImageView favView;
}
