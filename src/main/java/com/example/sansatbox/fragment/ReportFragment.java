/*
 * Sends a report for the first logged-in account when its button is pressed. onResume reads the
 * user id from DataRepository's login list. onClick builds the report URL from that id and fetches
 * it with request type 15, passing SubmitCallback to handle the reply.
 */
package com.example.sansatbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.sansatbox.R;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.AccountInfo;
import com.example.sansatbox.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment implements View.OnClickListener {

    private Button reportButton;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_report, container, false);
        reportButton = (Button) view.findViewById(R.id.btn_report);
        reportButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        loadUserId();
        super.onResume();
    }

    /**
     * When no account is logged in, userId keeps whatever value it had before.
     */
    private List loadUserId() {
        List list = new ArrayList();
        if (DataRepository.loginList != null && DataRepository.loginList.size() > 0) {

            AccountInfo accountInfo = (AccountInfo) DataRepository.loginList.get(0);
            if (accountInfo != null) {
                userId = accountInfo.getUserId();
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Until a resume has found a logged-in account, userId is null and a press does nothing.
        if (userId != null) {
            String httpUrl = AppConfig.getReportUrl(getActivity(), null, userId);
            DataRepository.getInstance(getActivity()).fetchData(httpUrl, 15, null, new SubmitCallback(this));
        }
    }
}
