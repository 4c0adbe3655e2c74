/*
 * Handles the reply to a favourite add or remove request for the item in
 * VodDetailFragment.selectedItem. Status 12 flags the item, shows the fragment's favourite icon
 * and shows a success toast. Status 13 unflags it, hides the icon and shows a toast. Other
 * statuses change nothing. The parameterised callback only shows a failure toast.
 */
package com.example.sansatbox.fragment;

import android.view.View;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.ToastUtil;

class FavouriteResultCallback implements UrlResolver {
    final VodFavoriteClickListener listener;

    FavouriteResultCallback(VodFavoriteClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public String resolveUrl(int status, String url) {
        switch (status) {
            case 12:
                VodDetailFragment.selectedItem.setFlagged(true);
                listener.fragment.favoriteIcon.setVisibility(View.VISIBLE);
                ToastUtil.makeText(listener.fragment.getActivity(), "Add FAV Success").show();
                break;
            case 13:
                VodDetailFragment.selectedItem.setFlagged(false);
                listener.fragment.favoriteIcon.setVisibility(View.GONE);
                ToastUtil.makeText(listener.fragment.getActivity(), "Del FAV Success").show();
                break;
            default:
                break;
        }
        // Both callbacks return null, so the result reaches the user only through the icon and the
        // toast.
        return null;
    }

    @Override
    public String resolveUrlWithParam(int status, String url, String param) {
        ToastUtil.makeText(listener.fragment.getActivity(), "Add ro del FAV Fail").show();
        return null;
    }
}
