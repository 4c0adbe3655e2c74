/*
 * Caches the poster image and favourite icon views of one grid cell.
 */
package com.example.sansatbox.adapter;

import android.widget.ImageView;

class PosterHolder {
    ImageView poster;
    ImageView favIcon;
}
