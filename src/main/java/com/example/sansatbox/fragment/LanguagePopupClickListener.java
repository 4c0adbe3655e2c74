/*
 * Handles a pick in a settings popup: the chosen index is saved as the preview mode, then the
 * settings row at position is redrawn and reselected, and the popup is closed.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.util.AppConfig;

class LanguagePopupClickListener implements AdapterView.OnItemClickListener {
    final GeneralSettingsFragment fragment;
    private final int position;

    LanguagePopupClickListener(GeneralSettingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        AppConfig.setPreviewMode(index);
        fragment.refreshGeneralSettings(position);
        fragment.generalList.setSelection(position);
        fragment.popupWindow.dismiss();
    }
}
