/*
 * Adds a season string to MediaItem; equality and hashing still come from the inherited id alone.
 */
package com.example.sansatbox.model;

/**
 * An episode of a TV series; its link is the video played and its number the episode number.
 */
public class EpisodeItem extends MediaItem {
    private String season;

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
