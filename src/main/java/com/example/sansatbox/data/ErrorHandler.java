/*
 * Error callback for one queued request: it logs the failure and routes it back to the requester's
 * UrlResolver with the type and key it was built with, so the caller knows which request failed.
 */
package com.example.sansatbox.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.util.Logger;

/**
 * Reports a failed request through resolveUrlWithParam with the request key. A failed login
 * (type 7) is reported as 107, the code the login retries run on; a failed report submit clears
 * reportSubmitted and is reported through resolveUrl, where the report screen reads that flag.
 */
class ErrorHandler implements Response.ErrorListener {
    private final int type;
    private final UrlResolver callback;
    private final String key;

    ErrorHandler(DataRepository repository, int type, UrlResolver callback, String key) {
        this.type = type;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("redline", "request failed type = " + type + " " + error);
        if (type == 15) {
            // The report screen tells success from failure by this flag, read in resolveUrl.
            DataRepository.reportSubmitted = false;
            // Returning here keeps report failures off resolveUrlWithParam, so they carry no
            // message.
            callback.resolveUrl(type, key);
            return;
        }
        // String.valueOf turns a null message into the text "null"; for example, a failed login
        // calls resolveUrlWithParam(107, key, message).
        callback.resolveUrlWithParam(type == 7 ? 107 : type, key, String.valueOf(error.getMessage()));
    }
}
