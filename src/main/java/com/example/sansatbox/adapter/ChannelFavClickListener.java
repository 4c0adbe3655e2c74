/*
 * Bound to one channel row; a click sends an add or remove favourite request for that channel,
 * chosen by its current flag.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.View;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;

class ChannelFavClickListener implements View.OnClickListener {
    Context context;
    MediaItem item;
    private int type;
    /**
     * Replaced by the item's id in the constructor.
     */
    private String favId = "null";
    final ChannelAdapter adapter;

    public ChannelFavClickListener(ChannelAdapter adapter, Context context, MediaItem mediaItem) {
        this.adapter = adapter;
        this.context = context;
        // Fixed at 1 for channels, unlike the program listener, which takes its type from the
        // caller.
        this.type = 1;
        this.item = mediaItem;
        favId = mediaItem.getId();
    }

    @Override
    public void onClick(View v) {
        String url;
        int urlTag;
        // The flag changes only when the reply arrives, so two clicks before then send the same
        // request twice.
        if (this.item.isFlagged()) {
            urlTag = 13;
            url = AppConfig.buildRemoveFavouriteUrl(this.context, null, favId, this.type);
        } else {
            urlTag = 12;
            url = AppConfig.buildAddFavouriteUrl(this.context, null, favId, this.type);
        }
        // The callback reads context, item and adapter from this object, which is why those fields
        // are package-visible.
        DataRepository.getInstance(this.context).fetchData(url, urlTag, null, new ChannelFavCallback(this));
    }
}
