package com.example.sansatbox.model;

/**
 * A live TV channel. The epg value is null when the channel's guide is disabled.
 */
public class ListItem extends MediaItem {
    private String epg;
    private boolean dvrEnabled;

    public ListItem() {
    }

    public ListItem(ListItem item) {
        super(item);
        epg = item.epg;
        dvrEnabled = item.dvrEnabled;
    }

    public String getLabel() {
        return epg;
    }

    public void setLabel(String epg) {
        this.epg = epg;
    }

    public boolean isDvrEnabled() {
        return dvrEnabled;
    }

    public void setSelected(boolean dvrEnabled) {
        this.dvrEnabled = dvrEnabled;
    }
}
