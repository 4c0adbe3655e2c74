/*
 * getTitle reads getName, so the title and the name always agree.
 */
package com.example.sansatbox.model;

/**
 * The details of a TV series; it has no video link of its own.
 */
public class VideoItemDetail extends VideoItem {
    public String getTitle() {
        return getName();
    }
}
