/*
 * Moves the highlight along the popup's choice list as the selection changes: the previously
 * highlighted row goes back to the default background, the new row gets the focus background only
 * while the fragment's settings list has focus, and the new row is stored as the fragment's
 * highlighted view.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.R;

class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    final GeneralSettingsFragment fragment;

    LanguageSelectListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        View rowView = view.findViewById(R.id.language_item);
        if ((this.fragment.highlightedView != null) && (this.fragment.highlightedView != rowView)) {
            fragment.highlightedView.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.default_bg));
        }
        if (this.fragment.generalList.hasFocus()) {
            rowView.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.focus_bg));
        }
        this.fragment.highlightedView = rowView;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
