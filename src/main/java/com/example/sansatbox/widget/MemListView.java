/*
 * List view that saves the selected row's pixel top when it loses focus, and reapplies it with
 * setSelectionFromTop when it regains focus.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MemListView extends ListView{

	public MemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MemListView(Context context) {
		super(context);
	}
	
	
	/**
	 * Pixel top of the selected row at the last loss of focus. It is 0 at first, and also when
	 * that row was not on screen.
	 */
	int savedScrollOffset = 0;


	// Keeps the selected row at the same distance from the top when focus returns.
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The position is read before super runs, because the focus change may alter the
		// selection.
		int selectPos = getSelectedItemPosition();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		if (gainFocus) {
			setSelectionFromTop(selectPos, savedScrollOffset);
		} else {
			
			// The child index is position minus first visible position, so selected 12 with first
			// visible 10 gives child 2. An off-screen or invalid position gives null and an offset
			// of 0.
			int selectedChild = selectPos - getFirstVisiblePosition();
			View childSelected = getChildAt(selectedChild);
			if(childSelected == null){
				savedScrollOffset = 0;
			}else{
				savedScrollOffset = childSelected.getTop();
			}
			
		}
	}
}
