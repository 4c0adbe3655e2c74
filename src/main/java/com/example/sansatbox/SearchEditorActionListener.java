/*
 * Submits a search when the keyboard reports Done or when Enter or D-pad center arrives: it hides
 * the soft keyboard, sends the text as final and drops focus from the search box.
 */
package com.example.sansatbox;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.example.sansatbox.util.Logger;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final HomeActivity homeActivity;

    SearchEditorActionListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.debug("redline", "onEditorAction actionId = " + actionId);
        // The event is null for plain IME actions, hence the null checks before reading key codes.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            String text = v.getText().toString();
            Logger.debug("redline", "done,close keyboard!" + text);
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            homeActivity.sendSearchText(text, true);
            homeActivity.searchInput.clearFocus();
            // Returning true consumes the action; other actions return false and keep their
            // default handling.
            return true;
        }
        return false;
    }

}
