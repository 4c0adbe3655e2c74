/*
 * Moves the home screen's progress one step in the current seek direction, then reposts the
 * activity's long-press runnable about 17 ms later.
 */
package com.example.sansatbox;

/**
 * Ticker that adjusts the progress bar and schedules itself again.
 */
class ProgressTicker implements Runnable {
    final HomeActivity homeActivity;

    ProgressTicker(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void run() {
        try {
            homeActivity.adjustProgress(1, homeActivity.seekForward);
            // 1000 / 58 is integer division, so the delay is 17 ms. If adjustProgress throws, this
            // post is skipped and the repeat stops.
            homeActivity.uiHandler.postDelayed(homeActivity.longPressRunnable, 1000 / 58);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
