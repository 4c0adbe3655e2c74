/*
 * Adds a trailer link and a synopsis to MediaItem, and maps the video link and the poster onto the
 * inherited link and logo fields.
 */
package com.example.sansatbox.model;

/**
 * The details of a video on demand: its link is the video played, its logo the poster.
 */
public class VideoItem extends MediaItem {
    private String trailerLink;
    private String synopsis;

    /**
     * Writes the inherited link, which getLink then returns.
     */
    public void setVideoLink(String videoLink) {
        setLink(videoLink);
    }

    public void setTrailerLink(String trailerLink) {
        this.trailerLink = trailerLink;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getPosterUrl() {
        return getLogoUrl();
    }
}
