// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): underline of the selected tab.
package com.rohitab.widget.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {
    private final Paint paint = new Paint();
    private final int height;

    /** colorRes is a colour resource id; height is in pixels. */
    public ColorBar(Context context, int colorRes, int height) {
        paint.setColor(context.getColor(colorRes));
        this.height = height;
    }

    /** Draws the bar from left to right, with its lower edge at bottom. */
    public void draw(Canvas canvas, int left, int right, int bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
