/*
 * Mutable bean for one guide event, four strings and two int times, each set without checks, so
 * nothing keeps stopTime at or after startTime.
 */
package com.example.sansatbox.model;

/**
 * A programme guide event: its title, description, id and play url; start and stop are in
 * seconds.
 */
public class PlaybackRange {
    private String description;
    private String title;
    private String eventId;
    private String url;
    private int startTime;
    private int stopTime;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A length comes from stopTime minus startTime: a start of 3600 and a stop of 5400 give 1800,
     * which is half an hour in seconds.
     */
    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }
}
