/*
 * Show listener that, once the dialog window is shown, makes the dialog's parent panel visible and
 * then plays its show animation on the main panel.
 */
package com.example.sansatbox.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogShowListener implements DialogInterface.OnShowListener {
	final CustomDialog dialog;
	DialogShowListener(CustomDialog dialog){
		this.dialog = dialog;
	}
    @Override
    public void onShow(DialogInterface dialog){
        this.dialog.parentPanel.setVisibility(View.VISIBLE);
        this.dialog.playShowAnimation();
    }
}
