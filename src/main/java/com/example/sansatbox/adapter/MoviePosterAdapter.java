/*
 * Shows one page of a poster grid. The constructor copies up to fourteen items of the given page
 * from the full list into its own list, and getView binds each poster image and a favourite icon.
 * Posters load through Picasso at a fixed size, with a default image while loading or when an item
 * has no logo URL. Each bind attaches a fresh FavClickListener to the icon; its reply flips the
 * item's flag and calls notifyDataSetChanged on this adapter, so the icon redraws.
 */
package com.example.sansatbox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.sansatbox.R;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.ContentFilter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MoviePosterAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private PosterHolder holder;
    private int selectedPosition = 0;
    private int page;
    /**
     * Passed on to FavClickListener; the value 2 also swaps in a different favourite drawable.
     */
    private int type;

    public MoviePosterAdapter(Context context, List items, int page, int type) {
        this.context = context;
        this.page = page;
        this.type = type;
        this.items = new ArrayList();

        // each page shows at most 14 posters
        int num = 14;
        // Page 2 gives start 28 and end 42, which copies indices 28 to 41. With a 30-item list
        // only 28 and 29 are copied, and a page past the end gives an empty list. The page must
        // not be negative, or the loop reads a negative index.
        int start = page * num;
        int end = start + num;
        for (int i = start; i < items.size() && i < end; i++) {
            this.items.add((MediaItem) items.get(i));
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_movie_item, parent, false);
            holder = new PosterHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.tv_vod_movie_poster);
            holder.favIcon = (ImageView) convertView.findViewById(R.id.tv_vod_movie_fav);
            convertView.setTag(holder);
        } else {
            holder = (PosterHolder)convertView.getTag();
        }
        if (((MediaItem) items.get(position)).isFlagged()) {
            if(type == 2){
                holder.favIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.tvs_fav));
            }
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }

        if (items != null && items.size() > 0) {
            // A new listener per bind ties the click to the item now shown, not to the one a
            // recycled row showed before.
            holder.favIcon.setOnClickListener(new FavClickListener(this, context, type, (MediaItem) items.get(position)));
        }


        String url = ((MediaItem) items.get(position)).getLogoUrl();
        if (!TextUtils.isEmpty(url)) {
            // Sizes are given in dp and turned into pixels; RGB_565 stores two bytes per pixel
            // instead of four.
            Picasso.with(context).load(url).resize(ContentFilter.dpToPx(context, 138), ContentFilter.dpToPx(context, 204)).config(Bitmap.Config.RGB_565).placeholder(R.drawable.poster_default).into(holder.poster);
        } else {
            // A recycled row drops the load and poster of the item it showed before.
            Picasso.with(context).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.poster_default);
        }

        return convertView;
    }


}
