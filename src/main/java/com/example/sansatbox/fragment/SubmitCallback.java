/*
 * Reports the outcome of a submission for ReportFragment. resolveUrl picks a success or failure
 * toast from the static DataRepository.reportSubmitted flag and ignores its code and message.
 * resolveUrlWithParam shows nothing, and both return null.
 */
package com.example.sansatbox.fragment;

import com.example.sansatbox.R;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.util.ToastUtil;

class SubmitCallback implements UrlResolver {
    final ReportFragment owner;

    SubmitCallback(ReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public String resolveUrl(int code, String message) {
        DataRepository.getInstance(owner.getActivity());
        if (DataRepository.reportSubmitted) {
            ToastUtil.makeText(owner.getActivity(), R.string.submit_success).show();
        } else {
            ToastUtil.makeText(owner.getActivity(), R.string.submit_fail).show();
        }
        return null;
    }

    @Override
    public String resolveUrlWithParam(int code, String message, String params) {
        return null;
    }
}
