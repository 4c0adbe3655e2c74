/*
 * Handles the reply to a channel favourite request: success flips the item's flag and redraws the
 * adapter so the icon updates, and each outcome shows a toast.
 */
package com.example.sansatbox.adapter;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.ToastUtil;

class ChannelFavCallback implements UrlResolver {
    final ChannelFavClickListener listener;

    ChannelFavCallback(ChannelFavClickListener favListener) {
        listener = favListener;
    }

    @Override
    public String resolveUrl(int urlTag, String result) {
        // Tag 12 marks the item flagged and tag 13 clears the flag; other tags do nothing.
        switch (urlTag) {
            case 12:
                listener.item.setFlagged(true);
                listener.adapter.notifyDataSetChanged();
                ToastUtil.makeText(listener.context, "Add FAV Success").show();
                break;
            case 13:
                listener.item.setFlagged(false);
                listener.adapter.notifyDataSetChanged();
                ToastUtil.makeText(listener.context, "Del FAV Success").show();
                break;
        }
        return null;
    }

    @Override
    public String resolveUrlWithParam(int urlTag, String url, String result) {
        // Shows the failure toast whatever the tag; the item's flag is left unchanged.
        ToastUtil.makeText(listener.context, "Add ro del FAV Fail").show();
        return null;
    }
}
