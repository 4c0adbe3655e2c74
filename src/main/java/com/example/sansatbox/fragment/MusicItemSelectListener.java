package com.example.sansatbox.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.MusicAdapter;
import com.example.sansatbox.model.MediaItem;
import com.squareup.picasso.Picasso;

class MusicItemSelectListener implements AdapterView.OnItemSelectedListener {
    final MusicFragment owner;

    MusicItemSelectListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Keeps this row's favourite icon, so the red key and the favourite button can click it.
        owner.imageView = (ImageView) view.findViewById(R.id.tv_music_fav);
        MediaItem item = (MediaItem) parent.getItemAtPosition(position);
        String imgPath = item.getLogoUrl();
        ((MusicAdapter) parent.getAdapter()).setHighlightedPosition(position);
        // A null or empty logo falls back to the default poster as the background, with the
        // earlier row's image and any load still pending for it dropped.
        if (!TextUtils.isEmpty(imgPath)) {
            Picasso.with(owner.activity).load(imgPath).
                    placeholder(R.drawable.poster_default).into(owner.posterView);
        } else {
            Picasso.with(owner.activity).cancelRequest(owner.posterView);
            owner.posterView.setImageDrawable(null);
            owner.posterView.setBackgroundResource(R.drawable.poster_default);
        }
        // The first selection after resume plays that row, keyed as category << 16 plus position
        // like a click.
        if (owner.selectedIndex == -1) {
            owner.selectedIndex = (owner.currentCategory << 16) + position;
            owner.playing = true;
            ((MusicAdapter) parent.getAdapter()).setPlaying(owner.selectedIndex,
                    owner.playing);
            owner.playTrack((MediaItem) parent.getAdapter().getItem(position), true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
