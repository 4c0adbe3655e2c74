/*
 * Shows the general settings list, IPTV cache, preview mode, decode mode and, when a user is
 * logged in, the adult-content flag, and lets a row open a shared drop-down popup of choices. Row
 * positions double as popup indexes, so the click listener chosen in showPopup for index n serves
 * the row at position n. Listener classes in this package read and update package-private fields
 * here, such as the list and the highlighted row. A password dialog is also offered that either
 * sets a first password or verifies the saved one.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.example.sansatbox.R;
import com.example.sansatbox.callback.EventCallback;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.LoginInfo;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.LanguageData;
import com.example.sansatbox.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralSettingsFragment extends Fragment {
    ListView generalList;
    EventCallback listener;
    PopupWindow popupWindow;
    /**
     * The first logged-in user's info, reassigned each time the rows are built; toggleOnOff
     * changes its adult flag.
     */
    LoginInfo userInfo;
    SimpleAdapter generalAdapter;
    int passwordErrors = 0;
    View highlightedView;
    private String[] decodeModes;
    private ListView popupList;
    String defaultCode;
    boolean requestPending = false;
    String userId = null;

    public void setListener(EventCallback callback) {
        listener = callback;
    }


    /**
     * Flips the adult flag: a case-insensitive "ON" becomes "OFF" and any other value becomes
     * "ON". The row shows the new value only after the rows are rebuilt, because the adapter holds
     * the string read in buildGeneralSettings.
     */
    void toggleOnOff() {
        if (userInfo.getAdult().equalsIgnoreCase("ON")) {
            userInfo.setAdult("OFF");
        } else {
            userInfo.setAdult("ON");
        }
    }

    /**
     * Opens a choice list under the clicked row v: index 0 lists cache modes, 1 preview modes, 2
     * the decode modes from resources and 3 the on/off pair, each with its own click listener. Any
     * other index does nothing. Because the window and list are shared, each call swaps in that
     * row's adapter and click listener before showing.
     */
    public void showPopup(View v, final int index) {
        if (index == 0) {
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, null);
            if (popupWindow == null) {
                // The window and its list are built only on the first call; later calls reuse both
                // and leave the newly inflated view unused.
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                popupList = (ListView) popupView.findViewById(R.id.gen_set_mods);
                popupList.setOnItemSelectedListener(new LanguageSelectListener(this));
            }
            popupList.setOnItemClickListener( new PopupPropertyClickListener(this, index));
            popupList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_language, LanguageData.cacheModes));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // The window was created with its focusable argument set to true, so the choice list
            // can take D-pad focus while it is shown.
            popupWindow.showAsDropDown(v);
        } else if (index == 1) {
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                popupList = (ListView) popupView.findViewById(R.id.gen_set_mods);
                popupList.setOnItemSelectedListener(new LanguageSelectListener(this));
            }

            popupList.setOnItemClickListener(new LanguagePopupClickListener(this, index));

            popupList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_language, LanguageData.previewModes));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(v);
        } else if (index == 3) {
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                popupList = (ListView) popupView.findViewById(R.id.gen_set_mods);
                popupList.setOnItemSelectedListener(new LanguageSelectListener(this));
            }

            popupList.setOnItemClickListener( new PropertyToggleClickListener(this, index));

            popupList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_language, LanguageData.onOffModes));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(v);
        } else if (index == 2) {
            View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_popuwindow, null);
            if (popupWindow == null) {
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                popupList = (ListView) popupView.findViewById(R.id.gen_set_mods);
                popupList.setOnItemSelectedListener(new LanguageSelectListener(this));
            }

            popupList.setOnItemClickListener(new PopupSettingClickListener(this, index));

            // decodeModes is loaded in onCreateView, so this index needs the view to have been
            // created first.
            popupList.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_language, decodeModes));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(v);

        }
    }

    /**
     * 弹出切换密码的dialog
     */
    protected void showPasswordDialog() {
        final CustomDialog cd = CustomDialog.getInstance(getActivity());
        /**
         * 新设置pwd
         */
        String saveCode = AppConfig.getSavedPassword();
        // With no saved password, the dialog asks for a new one, and its focus listener restates
        // the typed value when the OK button gains focus; otherwise the entry is checked against
        // the saved value.
        if (saveCode == null) {
            cd.setTitleText("info").setTitleColor("#FFFFFF").setDividerColor("#11000000").setMessageText("this is you first enter , please set password").setPositiveButton("OK")
                    .setPositiveClickListener(new PasswordSetClickListener(this, cd))
                    .setPositiveFocusListener(new PasswordFocusListener(this, cd))
                    .setCustomLayout(R.layout.ps_custom_view, getActivity()).show();
            cd.getCustomView().requestFocusFromTouch();
        } else {
            // The positive focus listener is cleared on this path, so the set-password
            // confirmation message is not shown while verifying.
            cd.setTitleText("info").setTitleColor("#FFFFFF").setDividerColor("#8f373739")
                    .setMessageText(" please enter you password!").setPositiveButton("OK")
                    .setPositiveFocusListener(null)
                    .setPositiveClickListener(new PasswordVerifyListener(this, cd, saveCode))
                    .setCustomLayout(R.layout.ps_custom_view, getActivity()).show();
            cd.getCustomView().requestFocusFromTouch();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        defaultCode = "696969";
        // Loaded before the rows are built, because row 2 indexes this array with the stored
        // decode mode; a stored mode of 1, for example, shows decodeModes[1].
        decodeModes = getActivity().getResources().getStringArray(R.array.array_decode_mode);
        View view = inflater.inflate(R.layout.fragment_settings_general, container, false);
        generalList = (ListView) view.findViewById(R.id.settings_general_list);

        // Reset because the view is rebuilt and no row of the new list is highlighted yet.
        highlightedView = null;
        generalAdapter = new SimpleAdapter(getActivity(), buildGeneralSettings(), R.layout.general_settings_item,
                new String[]{"propertyName", "property"}, new int[]{R.id.tv_property_name, R.id.tv_property});
        generalList.setAdapter(generalAdapter);
        generalList.setOnItemSelectedListener(new PropertyItemSelectedListener(this));
        generalList.setOnFocusChangeListener(new PropertyFocusChangeListener(this));
        generalList.setOnItemClickListener(new PropertyItemClickListener(this));
        return view;
    }

    /**
     * Rows are maps keyed by propertyName and property, matching the keys handed to both adapters;
     * the fourth row is added only when the login list has a non-null first entry, so the list has
     * three or four rows.
     */
    final List buildGeneralSettings() {
        List ret = new ArrayList();
        HashMap itemMap = new HashMap();
        itemMap.put("propertyName", getString(R.string.iptv_cache));
        itemMap.put("property", AppConfig.getIptvCache());
        ret.add(itemMap);
        itemMap = new HashMap();
        itemMap.put("propertyName", getString(R.string.preview_mode));
        itemMap.put("property", AppConfig.getPreviewMode());
        ret.add(itemMap);
        itemMap = new HashMap();
        itemMap.put("propertyName", getString(R.string.decode_mode));
        itemMap.put("property", decodeModes[AppConfig.getDecodeMode()]);
        ret.add(itemMap);

        if ((DataRepository.loginList != null) && (DataRepository.loginList.size() > 0)) {
            userInfo = (LoginInfo) DataRepository.loginList.get(0);
            if (userInfo != null) {
                itemMap = new HashMap();
                itemMap.put("propertyName", getString(R.string.plus_eighteen));
                itemMap.put("property", userInfo.getAdult());
                ret.add(itemMap);
            }
        }

        return ret;
    }

    /**
     * Replaces the adapter with one built from current values instead of editing rows, then moves
     * the selection back to toChangePosition so the changed row stays selected.
     */
    void refreshGeneralSettings(int toChangePosition) {
        generalAdapter = new SimpleAdapter(getActivity(), buildGeneralSettings(), R.layout.general_settings_item,
                new String[]{"propertyName", "property"}, new int[]{R.id.tv_property_name, R.id.tv_property});
        generalList.setAdapter(generalAdapter);
        generalList.setSelection(toChangePosition);
    }
}
