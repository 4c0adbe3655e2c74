package com.example.sansatbox.model;

/**
 * A music track.
 */
public class MediaItemDetail extends MediaItem {
}
