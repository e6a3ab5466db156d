/*
 * Volley request whose params Volley's default body encoding sends form-encoded; the body comes
 * back as a UTF-8 string to the listener, and errors go to the error listener.
 */
package com.tordevio.sdk.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * A request that sends its parameters form-encoded and hands back the response body as text.
 */
public class FormRequest extends Request<String> {
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;
    private final Response.Listener<String> mListener;

    public FormRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley's default getBody encodes this map as the form body; a null map sends no body.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null headers become an empty map.
        return mHeaders != null ? mHeaders : Collections.emptyMap();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Always decoded as UTF-8, ignoring any charset in Content-Type; cache headers decide how
        // long Volley may reuse the entry.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
