package com.example.sansatbox.model;

/**
 * An entry of the video-on-demand list.
 */
public class RadioItem extends MediaItem {
}
