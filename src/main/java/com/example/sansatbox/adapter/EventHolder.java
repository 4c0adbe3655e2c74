/*
 * Caches an event row's child views for reuse across recycled rows.
 */
package com.example.sansatbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EventHolder {
    TextView timeView;
    TextView titleView;
    View underline;
    ImageView dvrIcon;
}
