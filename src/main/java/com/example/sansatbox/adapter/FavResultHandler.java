/*
 * Applies the outcome of a favourite request back to the list: by request tag it sets or clears
 * the item's flag, redraws the adapter and shows a toast.
 */
package com.example.sansatbox.adapter;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.ToastUtil;

class FavResultHandler implements UrlResolver {
    final FavClickListener listener;
    FavResultHandler(FavClickListener listener){
        this.listener = listener;
    }
    @Override
    public String resolveUrl(int tag, String response) {
        switch (tag) {
            case 12 :
                listener.item.setFlagged(true);
                // Redrawing makes the poster row show or hide its favourite icon from the new
                // flag.
                listener.adapter.notifyDataSetChanged();
                ToastUtil.makeText(listener.context, "Add FAV Success").show();
                break;
            case 13 :
                listener.item.setFlagged(false);
                listener.adapter.notifyDataSetChanged();
                ToastUtil.makeText(listener.context, "Del FAV Success").show();
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    public String resolveUrlWithParam(int tag, String url, String response) {
        // Shows the same failure text whatever the tag, and leaves the flag unchanged.
        ToastUtil.makeText(listener.context, "Add ro del FAV Fail").show();
        return null;
    }
}
