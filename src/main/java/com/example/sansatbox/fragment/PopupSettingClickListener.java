/*
 * Saves the chosen popup index as the decode mode and sends event 11 with that index to the
 * fragment's listener. It then redraws the row at position and closes the popup.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;

class PopupSettingClickListener implements AdapterView.OnItemClickListener {
    final GeneralSettingsFragment fragment;
    private final int position;

    PopupSettingClickListener(GeneralSettingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // The value is stored before the event goes out, and the event carries the same index.
        AppConfig.setDecodeMode(index);
        fragment.listener.onEvent(11, index, 0);

        Logger.log("redline", "mPopuwindow_list onItemClick " + index);
        fragment.refreshGeneralSettings(position);
        fragment.popupWindow.dismiss();
    }
}
