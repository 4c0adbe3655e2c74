/*
 * When the play button is clicked, plays the episode at TvSeriesFragment's episodeIndex within its
 * currentEpisodes through playEpisode.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.model.EpisodeItem;

class PlayClickListener implements View.OnClickListener {
    final TvSeriesFragment owner;

    PlayClickListener(TvSeriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An index of -1 means no episode is chosen, so the click is ignored.
        if (owner.episodeIndex == -1) {
            return;
        }
        if (owner.currentEpisodes != null && owner.currentEpisodes.size() > 0) {
            owner.playEpisode((EpisodeItem) owner.currentEpisodes
                    .get(owner.episodeIndex));
        }
    }
}
