/*
 * Forwards a click on a grid cell to TvSeriesGridFragment.notifyItemClick, passing the MediaItem
 * behind that position. A cell whose item id is null is only logged, so clicking it does nothing
 * else.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.Logger;

class VodClickListener implements AdapterView.OnItemClickListener
{
    final TvSeriesGridFragment fragment;

    VodClickListener(TvSeriesGridFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MediaItem item = (MediaItem) ((GridView) parent).getAdapter().getItem(position);
        Logger.debug("redline", "vod onItemClick id = " + item.getId());
        if (item.getId() != null)
        {
            fragment.notifyItemClick(item);
        }
    }
}
