/*
 * Resolves img tags for Html.fromHtml by reading the src as an integer drawable resource id, as in
 * the play button label that TvSeriesFragment builds.
 */
package com.example.sansatbox.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {
    final TvSeriesFragment owner;

    ResourceImageGetter(TvSeriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public Drawable getDrawable(String id) {
        int resId = Integer.parseInt(id);
        Drawable drawable = owner.getActivity().getResources()
                .getDrawable(resId);
        // Bounds must be set for the image to take up space in the text, so the drawable's
        // intrinsic size is used.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
