/*
 * Acts only when an animation ends, reaching into HomeActivity's searchInput field; start and
 * repeat callbacks do nothing.
 */
package com.example.sansatbox;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the search box once its closing animation ends, so the next toggle opens it again.
 */
class SearchOutListener implements Animation.AnimationListener {
    final HomeActivity homeActivity;

    SearchOutListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the box out of the layout, not just out of sight.
        homeActivity.searchInput.setVisibility(View.GONE);
    }
}
