/*
 * Toggles the favourite state of TvSeriesFragment's current series. A click picks add or remove
 * from the series' flag and builds the request URL from the fragment's requestKey and requestType.
 * It hands that URL to DataRepository with a FavoriteCallback, which updates the flag and icon
 * when the reply arrives.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.AppConfig;

class FavoriteClickListener implements View.OnClickListener {
  final TvSeriesFragment owner;

  FavoriteClickListener(TvSeriesFragment owner) {
      this.owner = owner;
  }

  @Override
  public void onClick(View v) {
      MediaItem media = (MediaItem) owner.seriesInfo.get(0);
      // Nothing is sent while the first detail entry is null.
      if (media != null) {
          int actionCode;
          String requestUrl;
          // 13 removes the series from favourites, 12 adds it.
          if (TvSeriesFragment.currentSeries.isFlagged()) {
              actionCode = 13;
              requestUrl = AppConfig.buildRemoveFavouriteUrl(owner.getActivity(), null,
                      owner.requestKey, owner.requestType);

          } else {
              actionCode = 12;
              requestUrl = AppConfig.buildAddFavouriteUrl(owner.getActivity(), null,
                      owner.requestKey, owner.requestType);
          }
          // The flag is left unchanged here; FavoriteCallback sets it from the action code.
          DataRepository.getInstance(owner.getActivity()).fetchData(requestUrl,
                  actionCode, null, new FavoriteCallback(this));
      }
  }
}
