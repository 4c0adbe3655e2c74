/*
 * Couples a channel with one guide event in public fields that the setters also fill; getUrl reads
 * the event's url and throws NullPointerException until detail is set.
 */
package com.example.sansatbox.playback;

import com.example.sansatbox.model.ListItem;
import com.example.sansatbox.model.PlaybackRange;

/**
 * A guide event to play back: the channel (a copy carrying its shown number) and the event,
 * whose play url is what gets played.
 */
public class PlaybackEntry {
    public ListItem item;
    public PlaybackRange detail;

    public void setItem(ListItem item) {
        this.item = item;
    }

    public void setDetail(PlaybackRange detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return detail.getUrl();
    }
}
