package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.R;

class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    final GeneralSettingsFragment fragment;

    LanguageSelectListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps a single highlighted row: the previously painted row goes back to the default color
     * before the new one is handled.
     */
    public void onItemSelected(AdapterView<?> adapterView, View v, int paramInt, long paramLong) {
        View localView = v.findViewById(R.id.language_item);
        if ((this.fragment.selectedLanguageView != null) && (this.fragment.selectedLanguageView != localView)) {
            fragment.selectedLanguageView.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.default_bg));
        }
        // The new row is painted only while the general list has focus.
        if (this.fragment.generalList.hasFocus()) {
            localView.setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.focus_bg));
        }
        // The row is remembered even when not painted, so the next selection still resets it.
        this.fragment.selectedLanguageView = localView;
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
