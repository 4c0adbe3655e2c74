/*
 * Handles the reply to the toggle request sent by PropertyToggleClickListener. Success shows a
 * toast, flips the setting and redraws its row; failure only shows a toast.
 */
package com.example.sansatbox.fragment;

import android.widget.Toast;

import com.example.sansatbox.callback.UrlResolver;

class PropertyToggleCallback implements UrlResolver {
    final PropertyToggleClickListener parent;
    private final int position;

    PropertyToggleCallback(PropertyToggleClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public String resolveUrl(int type, String url) {
        Toast.makeText(parent.fragment.getActivity(), "set Success", Toast.LENGTH_SHORT).show();
        parent.fragment.toggleOnOff();
        parent.fragment.refreshGeneralSettings(position);
        // requestPending is cleared on both paths, which lets the next click send a new request.
        parent.fragment.requestPending = false;
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String url, String data) {
        Toast.makeText(parent.fragment.getActivity(), "set failed", Toast.LENGTH_SHORT).show();
        parent.fragment.requestPending = false;
        return null;
    }
}
