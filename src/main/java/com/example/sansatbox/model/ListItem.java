/*
 * Adds a guide string and a DVR flag to MediaItem, with a copy constructor that copies the base
 * fields through super and then these two.
 */
package com.example.sansatbox.model;

/**
 * A live TV channel. The epg value is null when the channel's guide is disabled.
 */
public class ListItem extends MediaItem {
    private String epg;
    private boolean dvrEnabled;

    public ListItem() {
    }

    /**
     * The copy equals its source, since equality rests on the id alone.
     */
    public ListItem(ListItem item) {
        super(item);
        epg = item.epg;
        dvrEnabled = item.dvrEnabled;
    }

    public String getEpg() {
        return epg;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public boolean isDvrEnabled() {
        return dvrEnabled;
    }

    public void setDvrEnabled(boolean dvrEnabled) {
        this.dvrEnabled = dvrEnabled;
    }
}
