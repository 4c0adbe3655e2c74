/*
 * Toggles an item's favourite state on click: a flagged item sends a remove request, an unflagged
 * one sends an add request, and FavResultHandler applies the reply.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.View;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;

class FavClickListener implements View.OnClickListener {
    Context context;
    MediaItem item;
    private String favId = "null";
    private int type;
    final MoviePosterAdapter adapter;
    public FavClickListener(MoviePosterAdapter moviePosterAdapter, Context context, int type, MediaItem item) {
        this.adapter = moviePosterAdapter;
        this.context = context;
        // Maps the adapter's type to the value the URL builders receive: 1 becomes 2, and any
        // other value becomes 5.
        if (type == 1) {
            this.type = 2;
        } else {
            this.type = 5;
        }
        this.item = item;
        favId = item.getId();
    }

    @Override
    public void onClick(View v) {

        int urlTag = 0;
        String url = null;
        // Tag 13 marks a remove request and 12 an add request; FavResultHandler reads the same tag
        // to pick which flag value to set.
        if (item.isFlagged()) {
            urlTag = 13;
            url = AppConfig.buildRemoveFavouriteUrl(context, null, favId, this.type);
        } else {
            urlTag = 12;
            url = AppConfig.buildAddFavouriteUrl(context, null, favId, this.type);
        }

        DataRepository.getInstance(context).fetchData(url, urlTag, null, new FavResultHandler(this));
    }
}
