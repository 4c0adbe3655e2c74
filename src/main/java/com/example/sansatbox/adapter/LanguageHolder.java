/*
 * Caches the background layout and text view of one language row for reuse.
 */
package com.example.sansatbox.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class LanguageHolder {
    LinearLayout background;
    TextView text;
}
