/*
 * Tracks whether the fragment is between onResume and onPause in a protected flag that subclasses
 * can read.
 */
package com.example.sansatbox.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected boolean resumed = false;
    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }
}
