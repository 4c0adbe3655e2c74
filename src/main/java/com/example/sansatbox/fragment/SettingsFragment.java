/*
 * Hosts the settings screen: a menu of six entries and a container in which the matching page
 * fragment is shown through the child fragment manager. Selecting or clicking a menu entry calls
 * showPage, which creates each page on first use, keeps it for reuse and swaps it in; currentPage
 * records the page on show, so repeat selections do nothing. The navigator is given a value on
 * each resume, and key listeners adjust how the menu handles focus and keys.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.sansatbox.R;
import com.example.sansatbox.callback.EventCallback;
import com.example.sansatbox.data.ObservableValue;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.widget.MBarListView;

import java.lang.reflect.Field;

public class SettingsFragment extends BaseFragment implements View.OnKeyListener {
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private UserSettingsFragment userSettingsFragment;
    private GeneralSettingsFragment generalSettingsFragment;
    private ReportFragment reportProblemFragment;
    private NotifyFragment notificationsFragment;
    private DevicesFragment devicesFragment;
    private AboutFragment aboutFragment;


    /**
     * 表示当前界面
     */
    int currentPage = -1;

    MBarListView settingsList;

    ListView list;
    private ObservableValue navigator;

    protected EventCallback listener;

    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate on every create, so showPage always works with the manager
        // returned for the current attachment.
        fragmentManager = getChildFragmentManager();
        super.onCreate(savedInstanceState);
    }

    public void setNavigator(ObservableValue navigator) {
        this.navigator = navigator;
    }

    public void onResume() {
        // setNavigator must have been called before the fragment resumes; 11 is the value this
        // screen passes to the navigator each time.
        this.navigator.setValue(11);
        super.onResume();
    }

    public void onDestroyView() {
        // Reset so that the showPage(0) in the next onCreateView is not skipped by the same-page
        // check and the first page is added to the new container.
        currentPage = -1;
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
        // support-v4 19.1.0 keeps a removed fragment's destroyed child manager, so the next open of
        // this reused fragment would fail with "Activity has been destroyed"; a new one is made.
        try {
            Field childManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childManager.setAccessible(true);
            childManager.set(this, null);
        } catch (Exception e) {
            Logger.log("redline", "child manager reset failed " + e);
        }
    }

    /**
     * Does nothing until the user settings page has been created; after that it posts an empty
     * message 0 to that page's handler.
     */
    public void refreshUserSettings() {
        Logger.log("redline", "usersettings loginInfo uf = " + userSettingsFragment);
        if (userSettingsFragment != null) {
            userSettingsFragment.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        settingsList = (MBarListView) view.findViewById(R.id.lv_settings_list);
        // Entry order must match the cases in showPage: position 0 is user settings, and so on
        // through 5 for about.
        String[] entries = new String[]{getString(R.string.user_settings), getString(R.string.general_settings),
                getString(R.string.notifications), getString(R.string.report_problem), getString(R.string.mdevices), getString(R.string.about)};
        list = settingsList.getListView();
        list.setOnKeyListener(this);
        settingsList.setScrollerBarWidth(5);
        settingsList.setScrollerBarBackgroundColor(getActivity().getResources().getColor(R.color.focus_bg));
        settingsList.setScrollerBarColor(getActivity().getResources().getColor(R.color.settings_color));
        settingsList.setScrollerBarHeight(46, 0, 0, 0, 0);
        list.setAdapter(new ArrayAdapter(getActivity(), R.layout.settings_list_item, entries));
        list.requestFocusFromTouch();
        // Selects the first entry and shows its page at once, without waiting for a selection
        // event.
        list.setSelection(0);
        showPage(0);

        list.setOnItemSelectedListener(new SettingsItemSelectedListener(this));

        list.setOnItemClickListener(new SettingsItemClickListener(this));

        list.setOnKeyListener(new SettingsKeyListener(this));

        return view;
    }

    public void setListener(EventCallback callback) {
        listener = callback;
    }

    /**
     * Page fragments are created once and reused; only the user and general pages receive the
     * listener, and only when they are created, so setListener must be called before the first
     * onCreateView to reach them. For example, choosing entry 4 the first time builds a
     * DevicesFragment, replaces the container's content with it and sets currentPage to 4;
     * choosing 4 again does nothing.
     */
    void showPage(int index) {
        Fragment fragment = null;
        if (currentPage != index) {
            switch (index) {
                case 0:
                    if (userSettingsFragment == null) {
                        userSettingsFragment = new UserSettingsFragment();
                        userSettingsFragment.setListener(listener);
                    }
                    fragment = userSettingsFragment;
                    break;
                case 1:
                    if (generalSettingsFragment == null) {
                        generalSettingsFragment = new GeneralSettingsFragment();
                        generalSettingsFragment.setListener(listener);
                    }
                    fragment = generalSettingsFragment;
                    break;
                case 2:
                    if (notificationsFragment == null) {
                        notificationsFragment = new NotifyFragment();
                    }
                    fragment = notificationsFragment;
                    break;
                case 3:
                    if (reportProblemFragment == null) {
                        reportProblemFragment = new ReportFragment();
                    }
                    fragment = reportProblemFragment;
                    break;
                case 4:
                    if (devicesFragment == null) {
                        devicesFragment = new DevicesFragment();
                    }
                    fragment = devicesFragment;
                    break;
                case 5:
                    if (aboutFragment == null) {
                        aboutFragment = new AboutFragment();
                    }
                    fragment = aboutFragment;
                    break;

            }
            currentPage = index;
            // A new transaction is started for each change, since a committed transaction cannot
            // be committed again.
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.ll_settings_fragment, fragment, null).commit();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.log("redline", "onKey v = " + v);
            if (v == list) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        list.clearFocus();
                        break;
                }
            }
        }
        return ret;
    }


}
