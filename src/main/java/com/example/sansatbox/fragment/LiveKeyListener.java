/*
 * Handles key-down events for the live channel list of LiveTvFragment, branching on playState. Up
 * and down wrap around channelList, left and right change category through categoryIndicator, and
 * the red key clicks the highlighted row's favourite icon. When playState is 12, back sends
 * message 32778 with arg1 1 to the handler, left is swallowed, and right moves focus to epgList if
 * programmes are loaded.
 */
package com.example.sansatbox.fragment;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.example.sansatbox.util.Logger;

class LiveKeyListener implements View.OnKeyListener
{
	final LiveTvFragment liveFragment;

	LiveKeyListener(LiveTvFragment fragment)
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
				case KeyEvent.KEYCODE_BACK:
				{
					if (liveFragment.playState.getValue() == 12)
					{
						Message msg = new Message();
						msg.what = 32778;
						msg.arg1 = 1;
						liveFragment.handler.sendMessage(msg);
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_UP:
				{
					if (liveFragment.channelList.getSelectedItemPosition() == 0)
					{
						liveFragment.channelList.setSelection(liveFragment.channelAdapter.getCount() - 1);
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					if (liveFragment.channelList.getSelectedItemPosition() == liveFragment.channelAdapter.getCount() - 1)
					{
						liveFragment.channelList.setSelection(0);
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					if (liveFragment.playState.getValue() != 12)
					{
						// The key is consumed even when playState is 12 and nothing changes.
						liveFragment.categoryIndicator.selectIndex(liveFragment.currentCategory - 1, true);
					}
					return true;
				}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					if (liveFragment.playState.getValue() == 12)
					{
						// With no programmes loaded, right is still consumed and focus stays on
						// the channel list.
						if (liveFragment.programs != null && liveFragment.programs.size() > 0)
						{
							liveFragment.epgList.requestFocusFromTouch();
							liveFragment.hintImage.setVisibility(View.VISIBLE);
							liveFragment.epgTitleText.setText("LIVE");
							liveFragment.hintText.setVisibility(View.VISIBLE);
						}
						return true;
					}
					liveFragment.categoryIndicator.selectIndex(liveFragment.currentCategory + 1, true);
					return true;
				}
				case KeyEvent.KEYCODE_PROG_RED:
				{
					Logger.debug("redline", " onKey add or del");
					// imageView is null until a row has been selected; the red key is not consumed.
					if (liveFragment.imageView != null)
					{
						liveFragment.imageView.performClick();
					}
					break;
				}
			}
		}
		return false;
	}
}
