/*
 * Image view shown as a solid color block that serves as a scroll thumb; it animates its parent's
 * scroll position rather than its own. startScrolling starts a Scroller with a decelerating curve
 * and requests a redraw. During drawing, each computeScroll moves the parent to the scroller's
 * current point with scrollTo and asks for another frame until the scroll ends.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.example.sansatbox.util.Logger;

public class ScrollView extends ImageView {

	private Scroller scroller;
	/**
	 * Static, so all instances share this duration, in milliseconds.
	 */
	private static int scrollDuration = 150;
	

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public ScrollView(Context context) {
		super(context);
		initScroller(context);
	}

	private void initScroller(Context context) {
		// A factor of 2 makes the slowdown steeper than the default factor of 1.
		scroller = new Scroller(context, new DecelerateInterpolator(2f));
		ColorDrawable colorDrawable = new ColorDrawable(Color.GREEN);
		setImageDrawable(colorDrawable);
	}

	public void setColor(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		setImageDrawable(colorDrawable);
	}

	public void startScrolling(int startx, int starty, int offsetx, int offsety) {
		// The end point is start plus offset; for example, start y -60 with offset 40 ends at -20
		// after 150 ms.
		scroller.startScroll(startx, starty, offsetx, offsety, scrollDuration);
		Logger.log("daish","move sx = " + scroller.getFinalX() +" sy = "+scroller.getFinalY());
		invalidate();
	}

	@Override
	public void computeScroll() {
		// The log call also calls computeScrollOffset, which advances the scroller before the
		// check below.
		Logger.log("daishh", "computeScroll " + scroller.computeScrollOffset());
		// computeScrollOffset returns false once the scroll has finished, which ends the redraw
		// loop.
		if (scroller.computeScrollOffset()) {
			((View) getParent()).scrollTo(scroller.getCurrX(),
					scroller.getCurrY());
			Logger.log("daishh", "computeScroll x" + scroller.getCurrX()
					+ " y = " + scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
