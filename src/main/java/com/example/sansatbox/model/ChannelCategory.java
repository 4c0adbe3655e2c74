/*
 * Immutable pair of a main and a sub title fixed at construction; the constructor stores whatever
 * it is given, null included.
 */
package com.example.sansatbox.model;

/**
 * The main and sub title shown in the header; a null main title leaves the shown one unchanged.
 */
public class ChannelCategory {
    private final String mainTitle;
    private final String subTitle;

    public ChannelCategory(String mainTitle, String subTitle) {
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
