/*
 * Base bean shared by every list entry: plain string fields, a flag and a copy constructor, with
 * identity resting on the id alone. Because equals accepts any MediaItem, two items of different
 * subclasses with the same id are equal and take a single slot in a HashSet.
 */
package com.example.sansatbox.model;

import java.util.Objects;

/**
 * An entry of a content list: a channel, video, series, episode, music track or radio station.
 * Two items are equal when their ids are, so a copy equals the item it was made from.
 */
public class MediaItem {
    private String id;
    private String name;
    private String category;
    private String language;
    private String year;
    private String logoUrl;
    private String link;
    // The number shown for the item, such as the channel number.
    private String number;
    private boolean flagged;

    public MediaItem() {
    }

    /**
     * Copies every field here by reference; fields that a subclass adds are its own constructor's
     * job, as ListItem's copy constructor shows.
     */
    public MediaItem(MediaItem item) {
        id = item.id;
        name = item.name;
        category = item.category;
        language = item.language;
        year = item.year;
        logoUrl = item.logoUrl;
        link = item.link;
        number = item.number;
        flagged = item.flagged;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public boolean equals(Object o) {
        // Name, flag and the other fields are ignored, so an item can be edited while it sits in a
        // hash set as long as its id stays the same; two null ids are equal too.
        return o instanceof MediaItem && Objects.equals(id, ((MediaItem) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id only; a null id hashes to 0.
        return Objects.hashCode(id);
    }
}
