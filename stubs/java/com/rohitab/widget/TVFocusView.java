// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): frame drawn around the focused view.
package com.rohitab.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rohitab.widget.bridge.TVEffectNoDrawBridge;

/**
 * Draws a frame drawable around a target view elsewhere in the window, grown by a padding, and
 * slides it from the old target to the new one over the bridge's duration.
 */
public class TVFocusView extends View {
    private TVEffectNoDrawBridge bridge;
    private Drawable frame;
    private final Rect padding = new Rect();
    private final Rect from = new Rect();
    private final Rect to = new Rect();
    private final Rect drawn = new Rect();
    private View target;
    private float scale = 1;
    private float progress = 1;
    private ValueAnimator animator;

    public TVFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectBridge(TVEffectNoDrawBridge bridge) {
        this.bridge = bridge;
    }

    public TVEffectNoDrawBridge getEffectBridge() {
        return bridge;
    }

    public void setUpRectResource(int resId) {
        frame = getContext().getDrawable(resId);
        invalidate();
    }

    /** Amounts the frame extends beyond the target on each side. */
    public void setDrawUpRectPadding(Rect rect) {
        padding.set(rect);
        invalidate();
    }

    /** Moves the frame to newView, scaled about its centre; it starts from oldView, or from where it is when oldView is null. */
    public void setFocusView(View newView, View oldView, float scale) {
        this.scale = scale;
        if (oldView != null) {
            frameOf(oldView, from);
        } else {
            from.set(drawn);
        }
        target = newView;
        if (animator != null) {
            animator.cancel();
        }
        int duration = bridge == null ? 0 : bridge.getTranDurAnimTime();
        progress = 1;
        if (!from.isEmpty() && duration > 0) {
            progress = 0;
            animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
            animator.addUpdateListener(a -> {
                progress = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        invalidate();
    }

    /** The frame for view in this view's coordinates. */
    private void frameOf(View view, Rect out) {
        int[] at = new int[2];
        int[] me = new int[2];
        view.getLocationInWindow(at);
        getLocationInWindow(me);
        float cx = at[0] - me[0] + view.getWidth() * view.getScaleX() / 2;
        float cy = at[1] - me[1] + view.getHeight() * view.getScaleY() / 2;
        float halfW = view.getWidth() * scale / 2;
        float halfH = view.getHeight() * scale / 2;
        out.set(Math.round(cx - halfW) - padding.left, Math.round(cy - halfH) - padding.top,
                Math.round(cx + halfW) + padding.right, Math.round(cy + halfH) + padding.bottom);
    }

    private int mix(int start, int end) {
        return start + Math.round((end - start) * progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null || target == null || !target.isAttachedToWindow()) {
            return;
        }
        frameOf(target, to);
        drawn.set(mix(from.left, to.left), mix(from.top, to.top), mix(from.right, to.right), mix(from.bottom, to.bottom));
        frame.setBounds(drawn);
        frame.draw(canvas);
    }
}
