/*
 * Callback a view uses to report a released key with its code and event.
 */
package com.example.sansatbox.widget;

import android.view.KeyEvent;

/**
 * 声明返回键监听接口
 */
public interface BackKeyListener{

	 void onBackKey(int keyCode, KeyEvent event);
}
