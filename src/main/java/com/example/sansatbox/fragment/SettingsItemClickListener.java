/*
 * Shows the page for the clicked menu entry and passes the same position to the menu view.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsFragment fragment;

    SettingsItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showPage(position);
        fragment.settingsList.setPostion(position);
    }
}
