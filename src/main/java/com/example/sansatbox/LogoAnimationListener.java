/*
 * Acts only when the animation ends, reaching into HomeActivity's bootImage and bootHandle fields;
 * start and repeat callbacks do nothing.
 */
package com.example.sansatbox;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the boot logo and its frame once the logo fade ends.
 */
class LogoAnimationListener implements Animation.AnimationListener {
    final HomeActivity homeActivity;

    LogoAnimationListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so both views also give up their layout space.
        homeActivity.bootImage.setVisibility(View.GONE);
        homeActivity.bootHandle.setVisibility(View.GONE);
    }
}
