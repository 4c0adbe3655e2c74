/*
 * Moves the highlight in the settings list when the selected row changes, and records the row's
 * value view as highlightedView.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.R;

class PropertyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GeneralSettingsFragment fragment;

    PropertyItemSelectedListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A list rebuilt before this notice arrives has no row view yet to highlight.
        if (view == null) {
            return;
        }
        View textview = view.findViewById(R.id.tv_property);
        // The old row is reset first; when the same view is selected again it is left alone.
        if (fragment.highlightedView != null && fragment.highlightedView != textview) {
            fragment.highlightedView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.default_bg));
        }
        // Without focus the new row stays uncolored but is still recorded, so
        // PropertyFocusChangeListener can color it when focus returns.
        if (fragment.generalList.hasFocus()) {
            textview.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.focus_bg));
        }
        fragment.highlightedView = textview;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
