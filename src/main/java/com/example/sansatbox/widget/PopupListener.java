/*
 * Callbacks ChannelPopup makes: the chosen row and its item, whether the window is open, and a
 * subtitle reload request.
 */
package com.example.sansatbox.widget;

/**
 * Told by ChannelPopup what happens to it: the chosen row, whether it is open, and when a
 * subtitle was chosen.
 */
public interface PopupListener {
    void onPopupItemClick(int position, Object value);

    void setProgressVisible(boolean visible);

    void reloadSubtitles();
}
