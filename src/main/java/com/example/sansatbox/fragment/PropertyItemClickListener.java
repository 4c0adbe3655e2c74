/*
 * Opens the settings popup for the clicked row, anchored at the row's value text view and told
 * which row position it edits.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.R;
import com.example.sansatbox.util.Logger;

class PropertyItemClickListener implements AdapterView.OnItemClickListener {
    final GeneralSettingsFragment fragment;

    PropertyItemClickListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("redline", "click invoke");
        View textview = view.findViewById(R.id.tv_property);
        fragment.showPopup(textview, position);
    }
}
