/*
 * Plays a grow-and-fade entrance on any view, built fresh on each call.
 */
package com.example.sansatbox.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Grows the view from half size to full size while fading it in. Each play starts again from
 * the small, transparent state.
 */
public class ScaleFadeAnimation extends AnimationEffect {
    @Override
    public void play(View view) {
        // true makes the scale and alpha parts share one interpolator.
        AnimationSet set = new AnimationSet(true);
        // Pivots at 0.5 of the view's own width and height, so it grows from its centre.
        set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Set on the whole set, so both parts run for the same time, 300 ms by default.
        set.setDuration(duration);
        view.startAnimation(set);
    }
}
