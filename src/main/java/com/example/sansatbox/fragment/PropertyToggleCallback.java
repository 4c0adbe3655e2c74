package com.example.sansatbox.fragment;

import android.widget.Toast;

import com.example.sansatbox.callback.UrlResolver;

class PropertyToggleCallback implements UrlResolver {
    final PropertyToggleClickListener parent;
    private final int position;

    PropertyToggleCallback(PropertyToggleClickListener p2, int p3) {
        parent = p2;
        position = p3;
    }

    @Override
    public String resolveUrl(int type, String url) {
        Toast.makeText(parent.fragment.getActivity(), "set Success", 0).show();
        parent.fragment.toggleOnOff();
        parent.fragment.refreshGeneralSettings(position);
        parent.fragment.enabled = false;
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String url, String data) {
        Toast.makeText(parent.fragment.getActivity(), "set failed", 0).show();
        parent.fragment.enabled = false;
        return null;
    }
}
