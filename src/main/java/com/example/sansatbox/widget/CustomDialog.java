package com.example.sansatbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.animation.AnimationEffect;
import com.example.sansatbox.animation.ScaleFadeAnimation;

/**
 * A customized dialog class.
 */
public class CustomDialog extends Dialog implements DialogInterface {
	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context to use.
	 * @param theme
	 *            The resource ID of the theme against which to inflate
	 *            this dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	private View rootView, customView, titleDivider;
	private TextView titleView, messageView;
	private LinearLayout topPanel, contentPanel;
	private FrameLayout customPanel;
	private Button positiveButton, negativeButton;
	private RelativeLayout mainPanel;
	private AnimationEffect showAnimation;
	private int animationDuration = -1;
	LinearLayout parentPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 全屏显示
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Makes the dialog window fill the screen.
		attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(attrs);
	}

	/** If true, this dialog will be dismissed when its main panel is tapped. */
	boolean dismissOnTap = true;
	/**
	 * One dialog is kept and reused while the same context is passed.
	 */
	private static CustomDialog instance = null;
	private static Context instanceContext;

	public static CustomDialog getInstance(Context context) {

		// On the first call instance is null, so instanceContext is never read before it is set.
		if (instance == null || !instanceContext.equals(context)) {
			synchronized (CustomDialog.class) {
				if (instance == null || !instanceContext.equals(context)) {
					instance = new CustomDialog(context, R.style.dialog_untran);
				}
			}
		}
		// Records the context even when the dialog is reused.
		instanceContext = context;
		return instance;
	}

	private void initViews(Context ctx) {
		rootView = View.inflate(ctx, R.layout.dialog_layout, null);
		parentPanel = (LinearLayout) rootView.findViewById(R.id.parentPanel);
		mainPanel = (RelativeLayout) rootView.findViewById(R.id.main);
		topPanel = (LinearLayout) rootView.findViewById(R.id.topPanel);
		contentPanel = (LinearLayout) rootView.findViewById(R.id.contentPanel);
		customPanel = (FrameLayout) rootView.findViewById(R.id.customPanel);
		titleView = (TextView) rootView.findViewById(R.id.alertTitle);
		messageView = (TextView) rootView.findViewById(R.id.message);
		titleDivider = rootView.findViewById(R.id.titleDivider);
		positiveButton = (Button) rootView.findViewById(R.id.button1);
		negativeButton = (Button) rootView.findViewById(R.id.button2);
		showAnimation = new ScaleFadeAnimation();

		// Every id above must exist in dialog_layout or the later setters fail on null.
		setContentView(rootView);
		setOnShowListener(new DialogShowListener(this));
		// Tapping the main panel dismisses the dialog only while dismissOnTap is true.
		mainPanel.setOnClickListener(new DismissOnClickListener(this));
	}

	/**
	 * Set the titleDivider to the specified color.
	 * 
	 * @param color
	 *            The color of the titleDivider.
	 */
	public CustomDialog setDividerColor(String color) {
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse.
		titleDivider.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	/**
	 * Set the title text.
	 * 
	 * @param text
	 *            The text to display in the title.
	 */
	public CustomDialog setTitleText(CharSequence text) {
		// A null title hides the whole title panel; an empty string keeps it visible.
		setSectionVisibility(topPanel, text);
		titleView.setText(text);
		return this;
	}

	/**
	 * Set the title text color.
	 * 
	 * @param color
	 *            The color of the text in title.
	 */
	public CustomDialog setTitleColor(String color) {
		titleView.setTextColor(Color.parseColor(color));
		return this;
	}

	/**
	 * Set the message text.
	 * 
	 * @param text
	 *            The text to display in the message.
	 */
	public CustomDialog setMessageText(CharSequence text) {
		// A null message hides the content panel.
		setSectionVisibility(contentPanel, text);
		messageView.setText(text);
		return this;
	}

	/**
	 * Set the message text color.
	 * 
	 * @param color
	 *            The color of the text in message.
	 * 
	 */
	public CustomDialog setMessageColor(String color) {
		messageView.setTextColor(Color.parseColor(color));
		return this;
	}

	/**
	 * Set the animation time.
	 */
	public CustomDialog setAnimationDuration(int time) {
		// -1 keeps the effect's own duration; other values are used as absolute values, so -200
		// gives 200.
		animationDuration = time;
		return this;
	}

	/**
	 * Show the positive button with the given text.
	 */
	public CustomDialog setPositiveButton(CharSequence text) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text);
		return this;
	}

	/**
	 * Show the negative button with the given text.
	 */
	public CustomDialog setNegativeButton(CharSequence text) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(text);
		return this;
	}

	/**
	 * Set the positive button click listener.
	 */
	public CustomDialog setPositiveClickListener(
			android.view.View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
		return this;
	}

	public CustomDialog setPositiveFocusListener(
			android.view.View.OnFocusChangeListener listener) {
		positiveButton.setOnFocusChangeListener(listener);
		return this;
	}

	/**
	 * Set the negative button click listener.
	 */
	public CustomDialog setNegativeClickListener(
			android.view.View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Set custom view in content area.
	 * 
	 * @param layoutResourceId
	 *            The resource id of the layout.
	 */
	public CustomDialog setCustomLayout(int layoutResourceId,Context context) {
		// Any earlier custom view is removed first, so the panel holds at most one.
		customView = View.inflate(context, layoutResourceId, null);
		if (customPanel.getChildCount() > 0)
			customPanel.removeAllViews();
		customPanel.addView(customView);
		return this;
	}

	public CustomDialog clearCustomView() {
		if (customPanel.getChildCount() > 0)
			customPanel.removeAllViews();
		customView = null;
		return this;
	}

	/**
	 * Returns the custom view added by <code>setCustomLayout</code>.
	 * 
	 * @return View object gotten by the layout resource id, or <code>null</code>
	 *         if no such object exists.
	 */
	public View getCustomView() {
		return customView;
	}

	/**
	 * Set the visibility of a specified section.
	 * 
	 * @param targetView
	 *            panel to be tested.
	 * @param content
	 *            the object containing in the targetView.
	 */
	private void setSectionVisibility(View targetView, Object content) {
		if (content == null) {
			targetView.setVisibility(View.GONE);
		} else {
			targetView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Plays the show animation on the main panel; runs on every show.
	 */
	final void playShowAnimation() {
		AnimationEffect animation = showAnimation;
		if (animationDuration != -1)
			animation.setDuration(Math.abs(animationDuration));
		else
			// A fresh effect, as the shared one keeps an earlier custom duration.
			animation = new ScaleFadeAnimation();
		animation.play(mainPanel);
	}

	/**
	 * Dismiss the dialog and hide both buttons.
	 */
	@Override
	public void dismiss() {
		// Buttons are hidden on each dismiss, so they must be set again before the next show.
		super.dismiss();
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
	}
}
