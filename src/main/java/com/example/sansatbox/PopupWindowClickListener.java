/*
 * Reacts to a popup list choice by posting the chosen value to the home screen's handler.
 * Depending on the current play state, it then either stores the value as a category for one
 * content section and tells that section's fragment to reload, or applies the chosen subtitle
 * track. It also mirrors the popup's progress state into key blocking, and in the two subtitle
 * states it reapplies the theme.
 */
package com.example.sansatbox;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.example.sansatbox.model.CategoryInfo;
import com.example.sansatbox.model.ChannelCategory;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.PopupListener;

class PopupWindowClickListener implements PopupListener {
    final HomeActivity homeActivity;

    PopupWindowClickListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onPopupItemClick(int position, Object value) {
        Message msg = new Message();
        // The value must be a String or this cast throws; the wrapped category is delivered 200 ms
        // later, after the switch below has already run.
        ChannelCategory channelCategory = new ChannelCategory(null, (String) value);
        msg.what = 4105;
        msg.obj = channelCategory;
        homeActivity.handler.sendMessageDelayed(msg, 200);

        Logger.debug("redline", "onPopuWindowClick state = " + homeActivity.playState.getValue());
        // States 1 and 12 save with index 0, 3 with 1, 6 with 2, 9 with 3 and 10 with 4; for
        // example, state 3 with "Drama" saves ("Drama", 1) and sends 32769 to the VOD fragment.
        // Any other state gets only the delayed message.
        switch (homeActivity.playState.getValue()) {
            case 1:
            case 12:
                AppConfig.saveCategory((String) value, 0);
                homeActivity.televisionFragment.handler.sendEmptyMessage(32769);
                break;
            case 3:
                AppConfig.saveCategory((String) value, 1);
                homeActivity.vodFragment.handler.sendEmptyMessage(32769);
                break;
            case 5:
                // In state 5, position indexes the detail fragment's subtitle list: that entry's
                // URL becomes the player's external subtitle file, and its code appears in the
                // info label after a bold "Subtitle : " prefix.
                if (homeActivity.vodDetailFragment.getSubtitles() != null && homeActivity.vodDetailFragment.getSubtitles().size() > 0 && position <= homeActivity.vodDetailFragment.getSubtitles().size()) {
                    homeActivity.playerController.setExtSubtitleFile(((CategoryInfo) homeActivity.vodDetailFragment.getSubtitles().get(position)).getUrl());
                    String code = ((CategoryInfo) homeActivity.vodDetailFragment.getSubtitles().get(position)).getCode();
                    StringBuffer sb = new StringBuffer();
                    sb.append("<b>Subtitle : </b>").append(code);
                    Spanned spanned = Html.fromHtml(sb.toString());
                    homeActivity.infoSubtitleText.setText(spanned);
                }
                break;
            case 6:
                AppConfig.saveCategory((String) value, 2);
                homeActivity.seriesFragment.handler.sendEmptyMessage(32769);
                break;
            case 8:
                // Same steps as state 5, but reading the TV detail fragment's selected subtitles.
                if (homeActivity.tvDetailFragment.getSelectedSubtitles() != null && homeActivity.tvDetailFragment.getSelectedSubtitles().size() > 0 && position <= homeActivity.tvDetailFragment.getSelectedSubtitles().size()) {
                    homeActivity.playerController.setExtSubtitleFile(((CategoryInfo) homeActivity.tvDetailFragment.getSelectedSubtitles().get(position)).getUrl());
                    String code = ((CategoryInfo) homeActivity.tvDetailFragment.getSelectedSubtitles().get(position)).getCode();
                    StringBuffer sb = new StringBuffer();
                    sb.append("<b>Subtitle : </b>").append(code);
                    Spanned spanned = Html.fromHtml(sb.toString());
                    homeActivity.infoSubtitleText.setText(spanned);
                }
                break;
            case 9:
                AppConfig.saveCategory((String) value, 3);
                homeActivity.musicFragment.handler.sendEmptyMessage(32769);
                break;
            case 10:
                AppConfig.saveCategory((String) value, 4);
                homeActivity.radioFragment.handler.sendEmptyMessage(32769);
                break;
        }
    }


    @Override
    public void setProgressVisible(boolean visible) {
        // While the progress is visible, keys are blocked and the subtitle text is hidden; hiding
        // the progress restores both.
        homeActivity.keyBlocked = visible;
        if (homeActivity.keyBlocked) homeActivity.subTitleText.setVisibility(View.INVISIBLE);
        else homeActivity.subTitleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadSubtitles() {
        // Only the two subtitle states, 5 and 8, reapply the theme; every other state does
        // nothing.
        switch (homeActivity.playState.getValue()) {
            case 5:
            case 8:
                homeActivity.applyTheme();
        }
    }
}
