/*
 * Favourite toggle of VodDetailFragment: on click it chooses add or remove from the static
 * selectedItem, builds the URL from the fragment's requestKey and requestType, and queues it
 * through the shared DataRepository.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;

class VodFavoriteClickListener implements View.OnClickListener {
    final VodDetailFragment fragment;

    VodFavoriteClickListener(VodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Details may not be loaded yet
        if (fragment.detailList == null || fragment.detailList.isEmpty()) {
            return;
        }
        // A null first entry makes the click do nothing.
        MediaItem mediaItem = (MediaItem) fragment.detailList.get(0);
        // The first entry is used only for this null check; the action depends on selectedItem,
        // not on mediaItem.
        if (mediaItem != null) {

            String url;
            int actionCode;
            // The flagged state of selectedItem decides the action: 13 removes and 12 adds, both
            // keyed by requestKey and requestType. FavouriteResultCallback receives the result.
            if (VodDetailFragment.selectedItem.isFlagged()) {
                actionCode = 13;
                url = AppConfig.buildRemoveFavouriteUrl(fragment.getActivity(), null, fragment.requestKey, fragment.requestType);
            } else {
                actionCode = 12;
                url = AppConfig.buildAddFavouriteUrl(fragment.getActivity(), null, fragment.requestKey, fragment.requestType);
            }
            // Queued with a null key; nothing changes locally here, and the outcome arrives
            // through FavouriteResultCallback.
            DataRepository.getInstance(fragment.getActivity()).fetchData(url, actionCode, null, new FavouriteResultCallback(this));
        }
    }
}
