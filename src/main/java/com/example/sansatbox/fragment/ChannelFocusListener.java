/*
 * Passes every focus change of the watched view to channelAdapter.setFocused, so the adapter knows
 * whether the list holds focus.
 */
package com.example.sansatbox.fragment;

import android.view.View;

class ChannelFocusListener implements View.OnFocusChangeListener
{
	final LiveTvFragment liveFragment;

	ChannelFocusListener(LiveTvFragment fragment)
	{
		liveFragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		liveFragment.channelAdapter.setFocused(hasFocus);
	}
}
