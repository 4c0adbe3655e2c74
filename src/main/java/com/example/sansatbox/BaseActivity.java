/*
 * Base for the app's screens: onCreate builds a Handler that hands its messages to the subclass's
 * handleMessage, inflates the subclass's layout, records the activity in a list shared by every
 * instance, then calls initViews; onDestroy takes it out of that list again.
 */
package com.example.sansatbox;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.sansatbox.util.Logger;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity
		implements Handler.Callback, View.OnClickListener {
	/**
	 * Static, so one list serves all activities; entries are added in onCreate and removed in
	 * onDestroy.
	 */
	public static ArrayList activities = new ArrayList();
	public Handler handler;

	/**
	 * 设置布局
	 */
	protected abstract int getLayoutResId();

	/**
	 * 初始化UI
	 */
	protected abstract void initViews();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this); 

		// The layout is set before initViews so that views looked up there already exist.
		setContentView(getLayoutResId());
		addActivity(this);
		initViews();
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeActivity(this);
	}

	public ArrayList addActivity(BaseActivity activity) {
		if (activities != null) {
			activities.add(activity);
		}
		return activities;

	}

	/**
	 * Returns true only when the activity was in the list and got removed; the target is finished
	 * either way, and a warning is logged when it was absent.
	 */
	public boolean removeActivity(Activity target) {
		boolean result = false;
		if (activities != null && activities.contains(target)) {
			result = activities.remove(target);
			target.finish();
		} else {
			target.finish();
			Logger.warn("---------no contains this activity");
		}
		return result;
	}

}
