/*
 * Six-slot numeric password entry built from six text views. Digit keys add to a buffer capped at
 * six. Delete or D-pad left removes the last digit. Each change posts a runnable to blinkHandler
 * to update the slots. A Timer started during construction sends blink messages to that handler
 * every 500 ms and is cancelled on detach. The buffer length is the shared state that picks the
 * cursor slot, for both the digit display and the blinking.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.util.Logger;

import java.util.Timer;

public class PasswordText extends LinearLayout {
	Context context;

	TextView firstDigitView;
	TextView secondDigitView;
	TextView thirdDigitView;
	TextView fourthDigitView;
	TextView fifthDigitView;
	TextView sixthDigitView;
	/**
	 * Digit from the latest key; appendPendingDigit consumes it and clears it.
	 */
	private String pendingDigit = "";
	/**
	 * Cursor state that the blink handler flips on each toggle; it starts true.
	 */
	boolean cursorVisible = true;
	/**
	 * Created with the view, so its messages run on the thread that built the view. BlinkTask and
	 * onKeyDown both send their work here.
	 */
	Handler blinkHandler = new PasswordBlinkHandler(this);
	/**
	 * Entered digits, from 0 to 6 characters. Its length decides which slot is the cursor.
	 */
	StringBuffer passwordBuffer = new StringBuffer();
	private Timer timer;

	public PasswordText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public PasswordText(Context context) {
		super(context);
		init(context);
	}
	/**
	 * Maps buffer lengths 0 to 5 to slots one to six; for example, two digits entered gives the
	 * third slot. Length 6 returns null. All slots are reset to green first, so only the returned
	 * slot then gets the blink color.
	 */
	protected TextView getCursorView() {
        this.resetDigitColors();
		TextView textView = null;
		switch (passwordBuffer.length()) {
        case 0:
            textView = firstDigitView;
            break;

        case 1:
            textView = secondDigitView;
			break;

		case 2:
			textView = thirdDigitView;
			break;

		case 3:
			textView = fourthDigitView;
			break;

		case 4:
			textView = fifthDigitView;
			break;

		case 5:
			textView = sixthDigitView;
			break;
		}
		
		return textView;
	}
	
    private void resetDigitColors() {
        this.firstDigitView.setTextColor(Color.GREEN);
        this.secondDigitView.setTextColor(Color.GREEN);
        this.thirdDigitView.setTextColor(Color.GREEN);
        this.fourthDigitView.setTextColor(Color.GREEN);
        this.fifthDigitView.setTextColor(Color.GREEN);
        this.sixthDigitView.setTextColor(Color.GREEN);
    }

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.tv_password, this);

		firstDigitView = (TextView) findViewById(R.id.tv_01);
		secondDigitView = (TextView) findViewById(R.id.tv_02);
		thirdDigitView = (TextView) findViewById(R.id.tv_03);
		fourthDigitView = (TextView) findViewById(R.id.tv_04);
		fifthDigitView = (TextView) findViewById(R.id.tv_05);
		sixthDigitView = (TextView) findViewById(R.id.tv_06);

		// Lets the view take focus, which onKeyDown needs to receive keys and the handler needs
		// before it blinks.
		setFocusableInTouchMode(true);
		startBlinkTimer();
	}

	private void startBlinkTimer() {
		BlinkTask blinkTask = new BlinkTask(this);
		// The Timer runs on its own thread, so the task sends a message instead of touching views
		// directly.
		timer = new Timer();
		// Sends a blink message every 500 ms, starting after 1 ms, until the view is detached.
		timer.schedule(blinkTask, 1, 500);
	}

	@Override
	protected void onDetachedFromWindow() {
		timer.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Logger.log("redline", " onKeyDown " + passwordBuffer.toString());
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_9:
			// KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting KEYCODE_0 gives the digit 0 to 9.
			pendingDigit = String.valueOf(event.getKeyCode() - KeyEvent.KEYCODE_0);
			// A seventh and later digit is ignored.
			appendPendingDigit();
			// The slot update is posted so it runs after this key handling, on the handler's
			// thread.
			blinkHandler.post(new DigitRefreshRunnable(this));
			break;

		case KeyEvent.KEYCODE_DEL:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			
		    // With an empty buffer the key returns true without calling super, so it goes no
		    // further.
		    if (passwordBuffer.length() > 0) {
				passwordBuffer.delete(passwordBuffer.length()-1, passwordBuffer.length());
				blinkHandler.post(new DigitRemovedRunnable(this));
				Logger.log("redline", "newString:" + passwordBuffer);
			} else {
				return true;
			}
			break;

		default:
			break;
		}
		// Digit keys, non-empty deletes and all other keys continue to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public String appendPendingDigit() {
		// Six is the cap: once the buffer holds six digits, further digits are dropped, but the
		// pending digit is still cleared.
		if (passwordBuffer.length() < 6) {
			passwordBuffer.append(pendingDigit);
		}
		// A typed digit is taken once: a later call only reads the text.
		pendingDigit = "";
		Logger.log("redline", " your password is " + passwordBuffer.toString());
		return passwordBuffer.toString();
	}

	public String getPassword() {
		Logger.log("redline", "getPassword " + passwordBuffer.toString());
		return passwordBuffer.toString();
	}

    /**
     * Marks the slot at the current length with "*" and the next slot with "_". For example,
     * length 3 sets the third slot to "*" and the fourth to "_". Length 0 changes nothing, and
     * earlier slots keep what earlier calls wrote.
     */
    final void updateDigitDisplay() {
    	
        switch (passwordBuffer.length()) {
		
		case 1:
	        this.firstDigitView.setText("*");
	        this.secondDigitView.setText("_");
			break;

		case 2:
	        this.secondDigitView.setText("*");
	        this.thirdDigitView.setText("_");
			break;

		case 3:
	        this.thirdDigitView.setText("*");
	        this.fourthDigitView.setText("_");
			break;

		case 4:
	        this.fourthDigitView.setText("*");
	        this.fifthDigitView.setText("_");
			break;

		case 5:
	        this.fifthDigitView.setText("*");
	        this.sixthDigitView.setText("_");
			break;

		case 6:
	        this.sixthDigitView.setText("*");
			break;		
		}
    }

}
