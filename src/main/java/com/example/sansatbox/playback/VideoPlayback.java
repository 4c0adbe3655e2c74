/*
 * content, taken from the list item, feeds the inherited info getters, while playItem supplies the
 * url; getUrl throws NullPointerException until setPlayItem is called.
 */
package com.example.sansatbox.playback;

import com.example.sansatbox.model.MediaItem;

/**
 * A video on demand to play: the list entry it was chosen from and its details, whose link is
 * the video played.
 */
public class VideoPlayback extends ProgramInfo {
    private MediaItem playItem;

    public void setMediaItem(MediaItem mediaItem) {
        content = mediaItem;
    }

    public void setPlayItem(MediaItem playItem) {
        this.playItem = playItem;
    }

    public String getUrl() {
        return playItem.getLink();
    }
}
