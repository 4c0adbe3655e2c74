/*
 * Click handler for a dialog's cancel button: it dismisses the dialog it was given and shows a
 * short toast.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.sansatbox.widget.CustomDialog;

/**
 * Cancel button of the load-failed dialog: closes the dialog without reloading.
 */
class LoadingCancelListener implements View.OnClickListener {
    private final CustomDialog dialog;

    LoadingCancelListener(BaseSettingsFragment owner,
                          CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The toast takes its context from the clicked view, so it needs no reference to the owner
        // fragment.
        Toast.makeText(v.getContext(), "loading cancel", Toast.LENGTH_SHORT).show();
    }
}
