/*
 * Moves the owning MusicFragment's bar list to the clicked category. Reloading that category is
 * done by the select listener, not here.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;

class MusicCategoryClickListener implements AdapterView.OnItemClickListener {
    final MusicFragment owner;

    MusicCategoryClickListener(MusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.barListView.setPostion(position);
    }
}
