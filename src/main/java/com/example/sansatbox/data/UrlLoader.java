/*
 * Static requestData is the entry point. Detail, episode, subtitle and guide requests go straight
 * to the repository with the caller's callback. Content lists take two steps: requestData queues
 * the favourites request with a private UrlLoader as its callback, and that instance passes the
 * favourites outcome to the caller and then queues the list itself under the caller's original
 * type and key.
 */
package com.example.sansatbox.data;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.AppConfig;

/**
 * Builds the backend URL of a screen's data request and queues it. A content list (0..4) is asked
 * for only once that content's favourites (type 11, keyed by the content type) have answered,
 * either way, so the list parse already sees the favourites. An instance is that chain's callback.
 */
public class UrlLoader implements UrlResolver {
    /**
     * Indexed by content type 0..4; each entry is the list endpoint appended to the server URL.
     */
    private static final String[] LIST_PATHS = {"channels", "vod", "series", "music", "radio"};
    // Favourite kind of each content type: channel 1, VOD 2, series 5, music 3, radio 4.
    private static final int[] FAV_KINDS = {1, 2, 5, 3, 4};

    private final DataRepository repository;
    private final int listType;
    private final String listKey;
    private final UrlResolver callback;

    /**
     * Keeps the list request for later: its type, the caller's key and the caller's callback.
     */
    private UrlLoader(DataRepository repository, int listType, String listKey, UrlResolver callback) {
        this.repository = repository;
        this.listType = listType;
        this.listKey = listKey;
        this.callback = callback;
    }

    /**
     * Returns false when nothing was queued: an unknown type, or a guide request for a channel
     * whose guide is disabled (key suffix "null"). The guide key is the channel id, the text
     * before the first '.'.
     */
    public static boolean requestData(FragmentActivity activity, int type, String key, UrlResolver callback) {
        DataRepository repository = DataRepository.getInstance(activity);
        String url;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // For example, type 2 asks for favourites of kind 5; the user id is URL-encoded
                // because it goes into the query string.
                url = AppConfig.getServerUrl() + "favorites?user=" + Uri.encode(AppConfig.getUserId()) + "&kind=" + FAV_KINDS[type];
                // Keyed by the content type as a string, which ResponseHandler parses back into an
                // int.
                repository.fetchData(url, 11, String.valueOf(type), new UrlLoader(repository, type, key, callback));
                return true;
            case 1001:
                // These cases only choose a path; the shared line after the switch adds the server
                // URL and the encoded key.
                url = "vod/detail?id=";
                break;
            case 9:
                url = "vod/subtitles?id=";
                break;
            case 1002:
                url = "series/detail?id=";
                break;
            case 8:
                url = "series/episodes?id=";
                break;
            case 10:
                url = "series/subtitles?id=";
                break;
            case 1003:
                // The key must contain a dot: for "42.7" the suffix "7" is checked and channel 42
                // is requested.
                int dot = key.indexOf('.');
                if (key.substring(dot + 1).equals("null")) {
                    return false;
                }
                key = key.substring(0, dot);
                url = "epg?channel=";
                break;
            default:
                return false;
        }
        // For guide requests the trimmed key is passed on, so the guide is parsed under the
        // channel id.
        repository.fetchData(AppConfig.getServerUrl() + url + Uri.encode(key), type, key, callback);
        return true;
    }

    private void requestList() {
        // Uses the caller's key and callback, so the list result reaches the caller as if it had
        // been requested directly.
        repository.fetchData(AppConfig.getServerUrl() + LIST_PATHS[listType], listType, listKey, callback);
    }

    @Override
    public String resolveUrl(int type, String key) {
        // The caller hears about the favourites first; the list request is queued only afterwards,
        // so its answer can only come later.
        callback.resolveUrl(type, key);
        requestList();
        return null;
    }

    @Override
    public String resolveUrlWithParam(int type, String key, String message) {
        // A failed favourites request still leads to the list request; only the caller sees the
        // failure, reported under type 11.
        callback.resolveUrlWithParam(type, key, message);
        requestList();
        return null;
    }
}
