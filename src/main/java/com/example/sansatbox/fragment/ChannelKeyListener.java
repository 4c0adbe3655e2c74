/*
 * Drives LiveTvFragment's programme list and event indicator from remote-control keys. Only
 * key-down events are handled: up and down wrap around at the ends of epgList, left and right step
 * epgIndicator from eventIndex, and back hands focus to channelList. Any key it returns false for
 * falls through to the view's default handling.
 */
package com.example.sansatbox.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.example.sansatbox.R;

class ChannelKeyListener implements View.OnKeyListener
{
	final LiveTvFragment liveFragment;

	ChannelKeyListener(LiveTvFragment fragment)
	{
		liveFragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					if (liveFragment.epgList.getSelectedItemPosition() == 0)
					{
						liveFragment.epgList.setSelection(liveFragment.epgAdapter.getCount() - 1);
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					if (liveFragment.epgList.getSelectedItemPosition() == liveFragment.epgAdapter.getCount() - 1)
					{
						liveFragment.epgList.setSelection(0);
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					liveFragment.epgIndicator.selectIndex(liveFragment.eventIndex - 1, true);
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					liveFragment.epgIndicator.selectIndex(liveFragment.eventIndex + 1, true);
					return true;
				}
				case KeyEvent.KEYCODE_BACK:
				{
					// Undoes what LiveKeyListener's right key does: focus returns to channelList,
					// both hints are hidden and the title goes from "LIVE" back to the go_epg_list
					// string.
					liveFragment.channelList.requestFocusFromTouch();
					liveFragment.hintImage.setVisibility(View.GONE);
					liveFragment.hintText.setVisibility(View.GONE);
					liveFragment.epgTitleText.setText(liveFragment.getActivity().getResources().getString(R.string.go_epg_list));
					return true;
				}
			}
		}

		return false;
	}
}
