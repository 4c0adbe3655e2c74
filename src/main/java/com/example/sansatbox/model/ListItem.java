package com.example.sansatbox.model;

/**
 * A live TV channel. The label is the channel's epg value, null when its guide is disabled.
 */
public class ListItem extends MediaItem {
    private String label;
    private boolean dvrEnabled;

    public ListItem() {
    }

    public ListItem(ListItem item) {
        super(item);
        label = item.label;
        dvrEnabled = item.dvrEnabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isDvrEnabled() {
        return dvrEnabled;
    }

    public void setSelected(boolean dvrEnabled) {
        this.dvrEnabled = dvrEnabled;
    }
}
