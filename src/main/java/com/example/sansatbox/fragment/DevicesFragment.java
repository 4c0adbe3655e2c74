/*
 * Shows the first registered device of the logged-in user and lets the user delete it. Each resume
 * takes the user id from the first entry of the shared login list and asks the shared data
 * repository to fetch device info with request code 17; the delete button sends code 18 with the
 * current device's key. Success replies arrive in resolveUrl and failures in resolveUrlWithParam,
 * and both branch on the same two codes. The list view is filled from the repository's shared
 * device list, and the device shown there is the one a delete acts on.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.sansatbox.R;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.DeviceInfo;
import com.example.sansatbox.model.LoginInfo;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevicesFragment extends BaseFragment implements View.OnClickListener, UrlResolver {
    /**
     * Set by buildDeviceInfoList to the first device in the shared list; onClick deletes this one,
     * so no delete is sent until an info reply has built the rows.
     */
    DeviceInfo deviceInfo;
    SimpleAdapter devicesAdapter;
    private String userId;
    private ListView deviceList;
    private Button deleteButton;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_devices, container, false);
        deviceList = (ListView) view.findViewById(R.id.settings_user_list);
        deviceList.setFocusable(false);
        deleteButton = (Button) view.findViewById(R.id.delete_mobdev);
        deleteButton.setOnClickListener(this);
        return view;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        Logger.log("redline", "TVFragmentSubSettingsDevices onResume");
        requestDeviceInfo();
        super.onResume();
    }

    private void requestDeviceInfo() {
        if ((DataRepository.loginList != null) && (DataRepository.loginList.size() > 0)) {
            // If the login list is empty, the previous userId is kept; with none ever set, no
            // request is made.
            userId = ((LoginInfo) DataRepository.loginList.get(0)).getUserId();
        }
        Logger.log("redline", "TVFragmentSubSettingsDevices userID = " + userId);
        if (userId != null) {
            String url = AppConfig.getDeviceInfoUrl(getActivity(), null, userId);
            DataRepository.getInstance(getActivity()).fetchData(url, 17, null, this);
        }
    }

    public void onClick(View v) {
        if ((deviceInfo != null) && (userId != null)) {
            String url = AppConfig.getDeleteDeviceUrl(getActivity(), deviceInfo.getKey(), userId);
            DataRepository.getInstance(getActivity()).fetchData(url, 18, null, this);
        }
    }

    /**
     * Returns three rows, ID, brand and model, taken from the first device's key, value and label;
     * it returns an empty list when there is no login or no device, and deviceInfo then keeps its
     * earlier value.
     */
    private List buildDeviceInfoList() {
        List rows = new ArrayList();
        if ((DataRepository.loginList != null) && (DataRepository.loginList.size() > 0) && (DataRepository.deviceList.size() > 0)) {
            deviceInfo = (DeviceInfo) DataRepository.deviceList.get(0);
            if (deviceInfo != null) {
                Logger.log("devlog", " minfos.getPackage() = " + deviceInfo.getValue());
                HashMap row = new HashMap();
                row.put("propertyName", getString(R.string.dID));
                row.put("property", deviceInfo.getKey());
                rows.add(row);
                row = new HashMap();
                row.put("propertyName", getString(R.string.dBrand));
                row.put("property", deviceInfo.getValue());
                rows.add(row);
                row = new HashMap();
                row.put("propertyName", getString(R.string.dModel));
                row.put("property", deviceInfo.getLabel());
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public String resolveUrl(int type, String uri) {
        // Replies are acted on only while the inherited resumed flag is true; a success for 17
        // rebuilds the adapter from the shared device list, and a success for 18 empties that
        // shared list and hides the view.
        if (resumed) {
            if (type == 17) {
                ToastUtil.show(getActivity(), "request devıces ınfo ok");
                deviceList.setVisibility(View.VISIBLE);
                devicesAdapter = new SimpleAdapter(getActivity(), buildDeviceInfoList(), R.layout.settings_item, new String[]{"propertyName", "property"},
                        new int[]{R.id.tv_property_name, R.id.tv_property});
                deviceList.setAdapter(devicesAdapter);
            } else if (type == 18) {
                ToastUtil.show(getActivity(), "request del devıces ınfo ok");
                DataRepository.deviceList.clear();
                deviceList.setVisibility(View.INVISIBLE);
            }
        }
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String id, String params) {
        // A failure only shows a toast for the matching request code; no view or data is changed.
        if (resumed) {
            if (type == 17) {
                ToastUtil.show(getActivity(), "request devıces ınfo faıl");
            } else if (type == 18) {
                ToastUtil.show(getActivity(), "request del devıces ınfo faıl");
            }
        }
        return null;
    }
}
