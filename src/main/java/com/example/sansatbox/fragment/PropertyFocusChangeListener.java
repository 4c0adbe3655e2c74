/*
 * Keeps the settings list's highlight in step with focus. The remembered row gets the focus color
 * only while the list has focus and row 0 is selected; otherwise it gets the default color.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.R;

class PropertyFocusChangeListener implements View.OnFocusChangeListener {
    final GeneralSettingsFragment fragment;

    PropertyFocusChangeListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // highlightedView is set by PropertyItemSelectedListener; before any selection there is
        // nothing to color.
        if (fragment.highlightedView != null) {
            if ((hasFocus) && (fragment.generalList.getSelectedItemPosition() == 0)) {
                fragment.highlightedView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.focus_bg));
            } else {
                fragment.highlightedView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.default_bg));
            }
        }
    }
}
