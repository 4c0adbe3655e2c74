/*
 * Caches the info and date text views of one notification row.
 */
package com.example.sansatbox.adapter;

import android.widget.TextView;

class NotifyHolder {
    TextView info;
    TextView date;
}
