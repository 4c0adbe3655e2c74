package com.example.sansatbox.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.MusicAdapter;
import com.example.sansatbox.model.MediaItem;
import com.squareup.picasso.Picasso;

class RadioItemSelectListener implements AdapterView.OnItemSelectedListener {
    final RadioFragment owner;

    RadioItemSelectListener(RadioFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int postion, long id) {
        // Keeps this row's favourite icon, so the red key and the favourite button can click it.
        owner.imageView = (ImageView) view.findViewById(R.id.tv_music_fav);
        MediaItem channel = (MediaItem) parent.getItemAtPosition(postion);
        String imgPath = channel.getLogoUrl();
        MusicAdapter adp = (MusicAdapter) parent.getAdapter();
        adp.setHighlightedPosition(postion);
        // A null or empty logo falls back to the default poster as the background.
        if (!TextUtils.isEmpty(imgPath)) {
            Picasso.with(owner.activity).load(imgPath).
                    placeholder(R.drawable.poster_default).into(owner.posterView);
        } else {
            owner.posterView.setBackgroundResource(R.drawable.poster_default);
        }
        // The first selection after resume plays that row. selectedIndex becomes 0 here, and
        // setPlaying receives the bare position.
        if (owner.selectedIndex == -1) {
            owner.selectedIndex = 0;
            owner.playing = true;
            ((MusicAdapter) parent.getAdapter()).setPlaying(postion,
                    owner.playing);
            owner.playTrack((MediaItem) parent.getAdapter().getItem(postion),true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
