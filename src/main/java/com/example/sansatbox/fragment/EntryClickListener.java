/*
 * Handles a click on an episode row: it records the episode index, clears the subtitle adapter,
 * asks the host to select that episode by its id, then marks the row in the EpisodeAdapter.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import com.example.sansatbox.adapter.EpisodeAdapter;
import com.example.sansatbox.model.EpisodeItem;

class EntryClickListener implements AdapterView.OnItemClickListener {
    final TvSeriesFragment host;


    EntryClickListener(TvSeriesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.host.episodeIndex = position;
        // Cleared before selectEpisode runs, so the subtitle list starts empty for the newly
        // chosen episode.
        this.host.subtitleAdapter.clearSubtitles();
        // The position indexes currentEpisodes directly, so the adapter must list episodes in the
        // same order.
        this.host.selectEpisode(((EpisodeItem) this.host.currentEpisodes.get(position)).getId());
        ((EpisodeAdapter) parent.getAdapter()).setSelectedPosition(this.host.episodeIndex);
    }
}
