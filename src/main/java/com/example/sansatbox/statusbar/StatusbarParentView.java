/*
 * Shows the current time and date in a right-aligned row and keeps them current from system clock
 * broadcasts. The constructor builds both text views. startUpdates fills them at once and
 * registers one receiver for minute ticks and for clock or time zone changes; stopUpdates
 * unregisters it. The two calls belong in pairs on the same view, since the receiver is held in a
 * field and registered on the view's context.
 */
package com.example.sansatbox.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sansatbox.util.ContentFilter;

import java.util.Date;

/**
 * The status bar of the main screen: the clock and the date, refreshed every minute while
 * updates run.
 */
public class StatusbarParentView extends LinearLayout {
    private final TextView timeView;
    private final TextView dateView;
    private BroadcastReceiver tickReceiver;

    public StatusbarParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The date view is added first, so it sits left of the larger time text.
        dateView = addText(context, 18);
        timeView = addText(context, 24);
    }

    private TextView addText(Context context, int size) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(size);
        // 10 dp of padding on each side; at density 1.5 that is 15 px.
        text.setPadding(ContentFilter.dpToPx(context, 10), 0, ContentFilter.dpToPx(context, 10), 0);
        addView(text);
        return text;
    }

    private void refresh() {
        Date now = new Date(System.currentTimeMillis());
        timeView.setText(ContentFilter.formatTime(now));
        dateView.setText(ContentFilter.formatDate(now));
    }

    public void startUpdates() {
        // Filled at once because a tick only arrives at the next minute boundary.
        refresh();
        // The null check makes repeated calls register only one receiver.
        if (tickReceiver == null) {
            tickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refresh();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            // A manual clock or zone change is shown at once rather than at the next tick.
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(tickReceiver, filter);
        }
    }

    public void stopUpdates() {
        if (tickReceiver != null) {
            getContext().unregisterReceiver(tickReceiver);
            // Cleared so a later startUpdates registers again and a second stopUpdates does
            // nothing.
            tickReceiver = null;
        }
    }
}
