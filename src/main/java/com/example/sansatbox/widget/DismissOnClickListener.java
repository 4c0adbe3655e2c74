/*
 * Click listener for the dialog's main panel that dismisses the dialog only while its dismissOnTap
 * flag is true.
 */
package com.example.sansatbox.widget;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	DismissOnClickListener(CustomDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.dismissOnTap)
			dialog.dismiss();
	}
}
