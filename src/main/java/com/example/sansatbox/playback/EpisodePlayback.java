/*
 * Pairs a series with one of its episodes: the inherited getters read the series through content,
 * while the name, season, number and both urls read the episode.
 */
package com.example.sansatbox.playback;

import com.example.sansatbox.model.EpisodeItem;
import com.example.sansatbox.model.MediaItem;

/**
 * An episode to play, with the series it belongs to.
 */
public class EpisodePlayback extends ProgramInfo {
    private EpisodeItem episode;

    public void setSeries(MediaItem series) {
        content = series;
    }

    public void setEpisode(EpisodeItem episode) {
        this.episode = episode;
    }

    /**
     * Throws NullPointerException until setEpisode is called; so do the getters below.
     */
    public String getName() {
        return episode.getName();
    }

    public String getSeason() {
        return episode.getSeason();
    }

    public String getNumber() {
        return episode.getNumber();
    }

    public String getUrl() {
        return episode.getLink();
    }

    public String getPlayUrl() {
        return getUrl();
    }
}
