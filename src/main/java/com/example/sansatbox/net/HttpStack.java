package com.example.sansatbox.net;

import com.android.volley.toolbox.HurlStack;

/**
 * The network stack of the request queue: HttpURLConnection, sending each request's own
 * headers (GetRequest adds the User-Agent).
 */
public class HttpStack extends HurlStack {
}
