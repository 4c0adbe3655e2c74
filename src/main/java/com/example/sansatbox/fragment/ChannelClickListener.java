package com.example.sansatbox.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.adapter.ChannelAdapter;
import com.example.sansatbox.util.Logger;

/**
 * The first click on a channel selects it and plays it in the window; clicking the already
 * selected channel plays it full screen.
 */
class ChannelClickListener implements AdapterView.OnItemClickListener
{
	final LiveTvFragment liveFragment;

	ChannelClickListener(LiveTvFragment fragment)
	{
		liveFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Logger.debug("redline", "live onItemClick arg2 = " + position);
		boolean fullScreen = true;
		// Compares against the packed key, with the category in the high 16 bits.
		if (liveFragment.selectedIndex != (liveFragment.currentCategory << 16) + position)
		{
			liveFragment.selectedIndex = (liveFragment.currentCategory << 16) + position;
			fullScreen = false;
		}
		((ChannelAdapter) parent.getAdapter()).setSelectedPosition(liveFragment.selectedIndex);
		if (liveFragment.playState.getValue() == 12)
		{
			Message msg = new Message();
			msg.what = 32778;
			msg.arg1 = 1;
			liveFragment.handler.sendMessage(msg);
			// In state 12 every click plays full screen, changed channel or not.
			fullScreen = true;
		}
		liveFragment.requestPlayChannel(fullScreen, position);
	}
}
