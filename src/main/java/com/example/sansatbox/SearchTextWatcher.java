/*
 * Sends the full search text to the home screen after every edit, marked as not final; the two
 * other callbacks do nothing.
 */
package com.example.sansatbox;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.sansatbox.util.Logger;

class SearchTextWatcher implements TextWatcher {

    final HomeActivity homeActivity;

    SearchTextWatcher(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        Logger.debug("redline", "afterTextChanged str = " + text);
        // false marks a live update, unlike the editor action listener, which passes true on
        // submit.
        homeActivity.sendSearchText(text, false);
    }
}
