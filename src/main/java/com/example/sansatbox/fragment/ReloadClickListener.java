/*
 * Retries a load from a dialog button. A click shows a toast, asks the owning fragment to load
 * again with its own requestType and requestKey, then dismisses the dialog.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.sansatbox.widget.CustomDialog;

class ReloadClickListener implements View.OnClickListener {
    final BaseSettingsFragment owner;
    private final CustomDialog dialog;

    ReloadClickListener(BaseSettingsFragment owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(v.getContext(), "loading again", Toast.LENGTH_SHORT).show();
        owner.loadContent(owner.requestType, owner.requestKey);
        dialog.dismiss();
    }
}
