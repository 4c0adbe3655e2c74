package com.example.sansatbox.widget;

import android.view.View;

/**
 * Dismisses on tap unless the dialog's dismissOnTap is false.
 */
class DismissOnClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	DismissOnClickListener(CustomDialog d){
		dialog = d;
	}

	@Override
	public void onClick(View paramView) {
		if (dialog.dismissOnTap)
			dialog.dismiss();
	}
}
