package com.example.sansatbox.model;

/**
 * An entry of the TV series list.
 */
public class TvChannelItem extends MediaItem {
}
