/*
 * Shows notifications for the first logged-in account in a ListView. Each resume marks the page
 * active and asks DataRepository for the notification data with request type 14.
 * NotifyLoadCallback then fills the list from the repository, but only while pageState is still 1,
 * so a reply that arrives after onPause is dropped.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.sansatbox.R;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.AccountInfo;
import com.example.sansatbox.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class NotifyFragment extends BaseFragment {

    private String userId;
    ListView listView;
    /**
     * 1 while resumed and 0 otherwise; read by NotifyLoadCallback.
     */
    int pageState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_notify, container, false);
        listView = (ListView) view.findViewById(R.id.notify_list);
        return view;    }

    @Override
    public void onResume() {
        pageState = 1;
        fetchNotifications();
        super.onResume();
    }

    @Override
    public void onPause() {
        pageState = 0;
        super.onPause();
    }

    /**
     * Without a logged-in account nothing is requested, and the list keeps its previous adapter.
     */
    private List fetchNotifications() {
        List list = new ArrayList();
        if (DataRepository.loginList != null && DataRepository.loginList.size() > 0) {

            AccountInfo accountInfo = (AccountInfo) DataRepository.loginList.get(0);
            if (accountInfo != null) {
                userId = accountInfo.getUserId();
                String httpUrl = AppConfig.getNotifyUrl(getActivity(), null, userId);
                DataRepository.getInstance(getActivity()).fetchData(httpUrl, 14, null, new NotifyLoadCallback(this));
            }
        }
        return list;
    }
}
