/*
 * Reacts to the highlighted channel row moving. It points imageView and the adapter's focus at
 * that row, starts playback on the first selection (using defaultPosition once if set), and
 * records playKey from the row's id and epg. When playState is 12 it also empties the programme
 * list, sends message 8 to the fragment's handler and shows the loading view in place of the empty
 * view.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.ChannelAdapter;
import com.example.sansatbox.model.ListItem;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.Logger;

class ChannelSelectListener implements AdapterView.OnItemSelectedListener
{
	final LiveTvFragment liveFragment;

	ChannelSelectListener(LiveTvFragment fragment)
	{
		liveFragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// imageView follows the highlighted row, so the red key in LiveKeyListener clicks that
		// row's favourite icon.
		liveFragment.imageView = (ImageView) view.findViewById(R.id.tv_channel_fav);

		((ChannelAdapter) parent.getAdapter()).setFocusPosition(position);
		Logger.debug("redline", "channel onItemSelected pos" + position);
		// selectedIndex of -1 means no channel has been chosen, so only that first selection starts
		// playback.
		if (liveFragment.selectedIndex == -1)
		{
			int playIndex = -1;
			Logger.debug("redline", "111 channel onItemSelected" + liveFragment.defaultPosition);
			// A defaultPosition of 0 counts as none, and the highlighted row is played instead. It
			// is reset to 0 after use, so it applies only once.
			if (liveFragment.defaultPosition > 0)
			{
				playIndex = liveFragment.defaultPosition;
				// category index in the high 16 bits, channel position in the low bits
				liveFragment.selectedIndex = liveFragment.defaultPosition + (liveFragment.currentCategory << 16);
				// This setSelection can select a row again, but selectedIndex is already set by
				// then, so that callback does not start a second playback.
				liveFragment.channelList.setSelection(playIndex);
				((ChannelAdapter) parent.getAdapter()).setFocusPosition(liveFragment.defaultPosition);
				liveFragment.defaultPosition = 0;
			}
			else
			{
				liveFragment.selectedIndex = (liveFragment.currentCategory << 16) + position;
				playIndex = position;
			}
			((ChannelAdapter) parent.getAdapter()).setSelectedPosition(liveFragment.selectedIndex);
			liveFragment.requestPlayChannel(true, playIndex);
		}

		// playKey has the form "<id>.<epg>", so id 7 with epg 3 gives "7.3". The same item is cast
		// to both MediaItem and ListItem.
		liveFragment.playKey = ((MediaItem) parent.getAdapter().getItem(position)).getId()+ "." + ((ListItem) parent.getAdapter().getItem(position)).getEpg();

		if (liveFragment.playState.getValue() == 12)
		{
			liveFragment.programs = null;
			liveFragment.eventIndex = -1;
			liveFragment.epgAdapter.setData(liveFragment.programs, liveFragment.eventIndex);
			liveFragment.epgAdapter.notifyDataSetChanged();
			liveFragment.handler.sendEmptyMessage(8);
			liveFragment.epgLoading.setVisibility(View.VISIBLE);
			liveFragment.epgEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}
}
