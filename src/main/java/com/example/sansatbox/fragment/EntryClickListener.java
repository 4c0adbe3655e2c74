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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        this.host.episodeIndex = i;
        // Old subtitles are dropped before the new episode is requested.
        this.host.subtitleAdapter.clearSubtitles();
        // Position i indexes currentEpisodes directly, so the adapter must list episodes in the
        // same order.
        this.host.selectEpisode(((EpisodeItem) this.host.currentEpisodes.get(i)).getId());
        ((EpisodeAdapter) adapterView.getAdapter()).setSelectedPosition(this.host.episodeIndex);
    }
}
