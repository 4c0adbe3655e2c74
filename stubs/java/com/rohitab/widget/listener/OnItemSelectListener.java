// Stand-in for the outside TV widget library com.rohitab.widget (can't be had): tab selection listener.
package com.rohitab.widget.listener;

import android.view.View;

public interface OnItemSelectListener {
    void onItemSelected(View view, int select, int preSelect);
}
