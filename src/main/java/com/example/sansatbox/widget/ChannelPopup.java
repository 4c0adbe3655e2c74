/*
 * Wraps one PopupWindow and its ListView, built once in the constructor and refilled on each show.
 * A show call stores the items and mode, anchors the window just below titleView and tells the
 * listener it is open. Choosing a row reports the position and item, asks for a subtitle reload in
 * mode 1, then dismisses. Every dismissal reports the window closed through onDismiss. The caller
 * supplies the items each time and decides what a chosen value means.
 */
package com.example.sansatbox.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sansatbox.R;
import com.example.sansatbox.adapter.LanguageAdapter;

import java.util.List;

/**
 * A focusable list window dropped below the title view: in mode 0 the languages or categories, in
 * mode 1 the subtitles of the playing item. While it is open the listener keeps the activity's
 * keys blocked; every way it closes (choice, BACK, touch outside) unblocks them.
 */
public class ChannelPopup implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        PopupWindow.OnDismissListener {

    private Context context;
    private ViewGroup rootView;
    private TextView titleView;
    private PopupListener listener;
    private PopupWindow popupWindow;
    private ListView listView;
    private LanguageAdapter adapter;
    private List items;
    private int mode;

    public ChannelPopup(Context context, ViewGroup rootView, TextView titleView, PopupListener listener) {
        this.context = context;
        this.rootView = rootView;
        this.titleView = titleView;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popuwindow, null);
        listView = (ListView) view.findViewById(R.id.gen_set_mods);
        listView.setOnItemClickListener(this);
        listView.setOnItemSelectedListener(this);
        // The last argument makes the window focusable, so it takes the remote keys and BACK
        // closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A touch outside dismisses the window, which also goes through onDismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Fills the list anew each time, with the selected row highlighted, and opens the window.
     */
    public void show(List items, int selected, int mode) {
        this.items = items;
        this.mode = mode;
        adapter = new LanguageAdapter(context, items);
        adapter.setSelectedPosition(selected);
        listView.setAdapter(adapter);
        // Scrolls the list so the selected row is in view, not just highlighted.
        listView.setSelection(selected);
        int[] location = new int[2];
        titleView.getLocationInWindow(location);
        // Placed at the title's left edge, just under it: a title at (40, 100) with height 50 puts
        // the window's top-left corner at (40, 150).
        popupWindow.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, location[0], location[1] + titleView.getHeight());
        listener.setProgressVisible(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reported before dismiss, so the choice is handled before setProgressVisible(false)
        // arrives.
        listener.onPopupItemClick(position, items.get(position));
        // A new subtitle is shown in the theme's colour, position and size.
        if (mode == 1) {
            listener.reloadSubtitles();
        }
        // Dismissing triggers onDismiss, which releases the blocked keys.
        popupWindow.dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the highlight on the row the arrow keys move to.
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDismiss() {
        listener.setProgressVisible(false);
    }
}
