/*
 * Ease-out cubic curve that starts fast and slows as it reaches 1.
 */
package com.example.sansatbox.widget;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator{

    @Override
    public float getInterpolation(float t){
        // Shifting t down by one keeps 0 at 0 and 1 at 1; for example 0.5 becomes -0.5, cubed
        // -0.125, plus 1 gives 0.875.
        t--;
        return t * t * t + 1;
    }
}
