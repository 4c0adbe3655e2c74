/*
 * Shows the page for each menu entry that becomes selected and passes the position to the menu
 * view; the window's focused view is then looked up only so that it can be logged.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.util.Logger;

class SettingsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment fragment;

    SettingsItemSelectedListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.showPage(position);
        fragment.settingsList.setPostion(position);
        View focusedView = this.fragment.getActivity().getWindow().getDecorView().findFocus();
        Logger.log("redline", "view = " + focusedView);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
