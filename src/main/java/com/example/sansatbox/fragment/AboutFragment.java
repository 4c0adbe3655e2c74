/*
 * Shows the app's version name on the About page: the layout is inflated, the version view is
 * found, and the name is read from the package manager and written into it before the view is
 * returned.
 */
package com.example.sansatbox.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sansatbox.R;

public class AboutFragment extends BaseFragment {

    private TextView versionText;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_about, container, false);
        versionText = (TextView) view.findViewById(R.id.tv_version);
        showVersion();
        return view;
    }

    private void showVersion() {
        try {
            // Flags 0 asks for no extra package data; if the lookup throws, the stack trace is
            // printed and the text keeps its value from the layout.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionText.setText(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
