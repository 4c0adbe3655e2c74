/*
 * Receives the reply to the notification request and binds DataRepository's notifyList to the
 * fragment's list through a new NotifyAdapter.
 */
package com.example.sansatbox.fragment;

import com.example.sansatbox.adapter.NotifyAdapter;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.data.DataRepository;

class NotifyLoadCallback implements UrlResolver {
    final NotifyFragment fragment;

    NotifyLoadCallback(NotifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String resolveUrl(int type, String url) {
            // Skipped when the page is paused or the list is empty. A failed request goes to
            // resolveUrlWithParam and changes nothing.
            if (fragment.pageState == 1 && DataRepository.getInstance(fragment.getActivity()).notifyList.size() > 0) {
                NotifyAdapter adapter = new NotifyAdapter(fragment.getActivity(), DataRepository.getInstance(fragment.getActivity()).notifyList);
                fragment.listView.setAdapter(adapter);
        }
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String url, String data) {
        return null;
    }
}
