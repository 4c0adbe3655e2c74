/*
 * Handles a pick in the on/off popup of a settings row, for the first logged-in account. Picking
 * index 0 while the account's adult flag is not ON opens the password dialog. Picking index 1
 * while the flag is ON sends the request of type 16 at once, and PropertyToggleCallback handles
 * the reply. Picking the state the account already has sends nothing.
 */
package com.example.sansatbox.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.sansatbox.R;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.AccountInfo;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.ToastUtil;

class PropertyToggleClickListener implements AdapterView.OnItemClickListener {
    final GeneralSettingsFragment fragment;
    private final int position;

    PropertyToggleClickListener(GeneralSettingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {

        if (DataRepository.loginList != null && DataRepository.loginList.size() > 0) {
            // The account and its id are stored on the fragment, where PasswordVerifyListener
            // reads userId for its own request.
            fragment.userInfo = ((AccountInfo) DataRepository.loginList.get(0));
            if (fragment.userInfo != null) {
                fragment.userId = fragment.userInfo.getUserId();

                if (index == 0 && !fragment.userInfo.getAdult().equalsIgnoreCase("ON")) {
                    fragment.showPasswordDialog();
                } else if (index == 1 && fragment.userInfo.getAdult().equalsIgnoreCase("ON")) {
                    // requestPending blocks a second request until the callback clears it, so
                    // repeated clicks send only one request.
                    if (!fragment.requestPending) {
                        fragment.requestPending = true;
                        String httpUrl = AppConfig.getAdultUrl(fragment.getActivity(), null, fragment.userId);
                        DataRepository.getInstance(fragment.getActivity()).fetchData(httpUrl, 16, null, new PropertyToggleCallback(this, position));
                        Toast.makeText(fragment.getActivity(), "please wait!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            ToastUtil.makeText(fragment.getActivity(), "please login frist!").show();
        }

        // Runs in every case, even without a login or a request: the list is rebuilt, reselected
        // at position, and the popup closed. The keys propertyName and property fill the two text
        // views of each row.
        fragment.generalAdapter = new SimpleAdapter(fragment.getActivity(), fragment.buildGeneralSettings(), R.layout.general_settings_item, new String[]{"propertyName", "property"}, new int[]{R.id.tv_property_name, R.id.tv_property});
        fragment.generalList.setAdapter(fragment.generalAdapter);
        fragment.generalList.setSelection(this.position);
        fragment.popupWindow.dismiss();
    }
}
