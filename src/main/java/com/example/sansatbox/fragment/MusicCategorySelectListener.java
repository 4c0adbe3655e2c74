/*
 * When a category row is selected, the content list goes back to its first row if the category
 * changed. The check runs before the assignment, because the assignment would hide the change. The
 * listener then stores the category, moves the bar and reloads through onLoadResult with type
 * 32773.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

class MusicCategorySelectListener implements AdapterView.OnItemSelectedListener {
    final MusicFragment owner;

    MusicCategorySelectListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (owner.currentCategory != position) {
            owner.contentListView.setSelection(0);
        }
        owner.currentCategory = position;
        owner.barListView.setPostion(position);
        owner.onLoadResult(false, 32773, null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
