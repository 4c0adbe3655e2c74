/*
 * Turns a progress value in seconds into the wall-clock time of that point within the current
 * channel's event, for display as seek text.
 */
package com.example.sansatbox;

import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.util.ContentFilter;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.ProgressTextFormatter;

import java.util.Date;

public class SeekTextFormatter implements ProgressTextFormatter {
    final HomeActivity homeActivity;
    public SeekTextFormatter(HomeActivity activity) {
        homeActivity = activity;
    }
    @Override
    public String formatProgress(int progress) {
        Logger.debug("redline", "getText progress" + progress);
        // With no channel or no event detail, "00:00" is shown.
        if(homeActivity.currentChannel == null) return "00:00";
        PlaybackRange event = homeActivity.currentChannel.detail;
        if(event == null) return "00:00";
        // Start seconds plus progress seconds, in milliseconds; a start of 1,000 and a progress of
        // 90 give 1,090,000 ms.
        Date time = new Date(event.getStartTime() * 1000L + progress * 1000);
        Logger.debug("redline", "event.getStart() + progress" + event.getStartTime() + "P" + progress);
        return ContentFilter.formatTime(time);
    }
}
