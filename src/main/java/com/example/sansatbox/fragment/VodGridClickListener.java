/*
 * Opens a poster that was clicked in one page grid. It takes the item at that position from the
 * grid's adapter and, when the item has an id, passes it to the fragment's dispatchItemClick,
 * which forwards it to the controller. Items without an id are ignored.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.Logger;

class VodGridClickListener implements AdapterView.OnItemClickListener {
    final VodTvFragment fragment;

    VodGridClickListener(VodTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridView gridView = (GridView) parent;
        MediaItem mediaItem = (MediaItem) gridView.getAdapter().getItem(position);
        Logger.debug("redline", "vod onItemClick id = " + mediaItem.getId());
        if (mediaItem.getId() != null) {
            fragment.dispatchItemClick(mediaItem);

        }
    }
}
