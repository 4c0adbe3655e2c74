/*
 * Edit text whose listener sees key releases before the input method does. The key then still goes
 * on to normal pre-input-method handling, so the listener observes the key but cannot consume it.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.sansatbox.util.Logger;

/**
 * Reports released back, enter and center keys before the input method handles them.
 */
public class MKeyEditText extends EditText {
	public static int  keyEventCount = 0;
	public MKeyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MKeyEditText(Context context) {
		super(context);
	}

	private BackKeyListener backKeyListener;
	public void setBackKeyListener(BackKeyListener listener){
		this.backKeyListener = listener;
	}	

	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		Logger.log("onKeyPreIme keyCode=" + keyCode + "-event--" + event.getAction());
		
		// Only ACTION_UP is checked, so each press notifies the listener once and the key-down
		// passes without a callback.
		if(event.getAction() == KeyEvent.ACTION_UP){
			if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
					if(backKeyListener != null){
						backKeyListener.onBackKey(keyCode, event);
					}
			}
		}
		
		// super is called on every path, so the callback does not stop the input method from also
		// receiving the key.
		return super.onKeyPreIme(keyCode, event);
	}	
}
