package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.sansatbox.R;

class LanguageItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GeneralSettingsFragment fragment;

    LanguageItemSelectedListener(GeneralSettingsFragment p1) {
        fragment = p1;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        View textview = view.findViewById(R.id.language_item);
        if (fragment.selectedLanguageView != null && fragment.selectedLanguageView != textview) {
            fragment.selectedLanguageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.default_bg));
        }
        if (fragment.generalList.hasFocus()) {
            textview.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.focus_bg));
        }
        fragment.selectedLanguageView = textview;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
