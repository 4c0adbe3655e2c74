/*
 * Bound to one program row in a MusicAdapter; a click sends an add or remove favourite request of
 * the caller's type, chosen by the item's current flag.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.view.View;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;

class ProgramFavClickListener implements View.OnClickListener {
    Context context;
    MediaItem item;
    private int type;
    private String favId = "null";
    final MusicAdapter adapter;

    public ProgramFavClickListener(MusicAdapter adapter, Context context, int type, MediaItem mediaItem) {
        this.adapter = adapter;
        this.context = context;
        // Taken from the caller and passed to both URL builders.
        this.type = type;
        this.item = mediaItem;
        favId = mediaItem.getId();
    }

    @Override
    public void onClick(View v) {
        String url;
        int urlTag;
        // The flag changes only when the reply arrives, so repeated clicks before then repeat the
        // same request.
        if (item.isFlagged()) {
            urlTag = 13;
            url = AppConfig.buildRemoveFavouriteUrl(context, null, favId, type);
        } else {
            urlTag = 12;
            url = AppConfig.buildAddFavouriteUrl(context, null, favId, type);
        }
        // The callback reads context, item and adapter back from this listener.
        DataRepository.getInstance(context).fetchData(url, urlTag, null, new ProgramFavCallback(this));
    }
}
