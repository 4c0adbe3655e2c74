/*
 * Volley string request that sends only the app's User-Agent and decodes the body itself before
 * handing the text to the listener; caching still follows the response's own headers.
 */
package com.example.sansatbox.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.example.sansatbox.util.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain string request sent with the app's User-Agent. A body whose Content-Type names no
 * charset is read as UTF-8, since guide titles come in many languages.
 */
public class GetRequest extends StringRequest {

    public GetRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map that holds only this header, so it replaces the base request's headers
        // rather than adding to them.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", AppConfig.userAgent);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset from Content-Type and falls back to the name given
            // here.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform's default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
