package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.R;

class PropertyFocusChangeListener implements View.OnFocusChangeListener {
    final GeneralSettingsFragment fragment;

    PropertyFocusChangeListener(GeneralSettingsFragment p1) {
        fragment = p1;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (fragment.selectedLanguageView != null) {
            if ((hasFocus) && (fragment.generalList.getSelectedItemPosition() == 0)) {
                fragment.selectedLanguageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.focus_bg));
            } else {
                fragment.selectedLanguageView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.default_bg));
            }
        }
    }
}
