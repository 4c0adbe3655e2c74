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

    public String getChannelName() {
        return description;
    }

    public void setChannelName(String description) {
        this.description = description;
    }

    public String getChannelLogo() {
        return title;
    }

    public void setChannelLogo(String title) {
        this.title = title;
    }

    public void setChannelId(String eventId) {
        this.eventId = eventId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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
