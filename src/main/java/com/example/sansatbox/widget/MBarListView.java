/*
 * Composite view that pairs a list with a custom scroll thumb. initView inflates a layout that
 * holds the list and a bar container with a ScrollView thumb, removes the list dividers and sets
 * the bar to 10 dp wide. setScrollerBarHeight sizes the thumb and stores its height in pixels.
 * setPostion then animates the thumb's parent by one thumb height per step between positions.
 * Until a height is set, scrollerHeight is 0 and moves have no distance.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.sansatbox.R;
import com.example.sansatbox.util.ContentFilter;

public class MBarListView extends LinearLayout {
	private ListView listView;
	Context context;
	private ScrollView scrollView;
	private RelativeLayout rootLayout;
	private LinearLayout scrollBarLayout;
	
	/**
	 * Last position passed to setPostion, starting at 0, and the point each new move starts from.
	 */
	private int position;
	/**
	 * Thumb height in pixels, which is also the distance moved for each position step.
	 */
	private int scrollerHeight;
	private int scrollOffset;

	public MBarListView(Context context) {
		super(context);
		initView(context);
	}

	public MBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MBarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated with no parent; addView below supplies match-parent layout params.
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.scrollbar, null);
		scrollView = (ScrollView) rootLayout.findViewById(R.id.sview);
		scrollBarLayout = (LinearLayout) rootLayout.findViewById(R.id.bar);
		listView = (ListView) rootLayout.findViewById(R.id.lsview);
		listView.setDivider(null);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(rootLayout, layoutparams);
		setScrollerBarWidth(10);
	}
	/**
	 * 设置默认选中项
	 */
	public void setDefualtSelect(int check){
		// Focus is requested before selecting so the list shows the selected row as focused.
		// setDefualtSelectNotFocus skips this step.
		listView.requestFocusFromTouch();
		listView.setSelection(check);
	}
	/**
	 * 设置默认选中项,但是不获取焦点
	 */
	public void setDefualtSelectNotFocus(int check){
		listView.setSelection(check);
	}
	
	public ListView getListView() {
		return listView;
	}

	public View getScrollView() {
		return scrollView;
	}

	/**
	 * 设置滚动条宽度（单位dip）
	 */
	public void setScrollerBarWidth(int width) {
		// Negative widths are ignored and 0 is applied. The cast requires the bar's parent in the
		// layout to be a FrameLayout.
		if (width >= 0) {
			int w = ContentFilter.dpToPx(context, width);
			FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) scrollBarLayout
					.getLayoutParams();
			layoutparams.width = w;
			scrollBarLayout.setLayoutParams(layoutparams);
		}
	}

	/**
	 * 设置滚动条背景颜色
	 */
	public void setScrollerBarBackgroundColor(int color) {
		scrollBarLayout.setBackgroundColor(color);
	}

	/**
	 * 设置滚动条颜色
	 */
	public void setScrollerBarColor(int color) {
		scrollView.setColor(color);
	}

	/**
	 * 设置滚动条高度 fixheight单位为dip
	 */
	public void setScrollerBarHeight(int fixHeight, int estimateListCount,
			int fixIntrevHeight, int marginTop, int marginBottom) {
			// Negative heights leave both the size and scrollerHeight unchanged. The cast requires
			// the thumb's parent to be a LinearLayout.
			if(fixHeight >= 0){
				int h = ContentFilter.dpToPx(context, fixHeight);
				LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
				layoutparams.height = h;
				scrollView.setLayoutParams(layoutparams);
				scrollerHeight = h;
		}
	}

	public void setPostion(int position){
		
		// Passing the current position again starts no animation.
		if(this.position != position){
			// From 0 to 3 with a 20 px thumb, the offset is -60, so the scroll runs from y 0 to
			// -60 and the thumb moves 60 px down. From 3 back to 1, it starts at -60 with offset
			// 40 and ends at -20.
			scrollOffset = (this.position - position) * scrollerHeight;
			scrollView.startScrolling(0, -this.position * scrollerHeight, 0, scrollOffset);
			this.position = position;
		}
		
	}
}
