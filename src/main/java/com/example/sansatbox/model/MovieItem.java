package com.example.sansatbox.model;

/**
 * A radio station.
 */
public class MovieItem extends MediaItem {
}
