/*
 * A Volley request whose result is the raw response body as bytes, while the request body is sent
 * as UTF-8 JSON text. Volley calls parseNetworkResponse off the main thread. It saves the headers
 * and wraps the bytes with cache data from HttpHeaderParser. Volley then calls deliverResponse,
 * which passes the bytes to the listener.
 */
package com.teldenex.unified.data.service;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Posts a JSON body and hands the raw bytes of the answer to the listener. The answer's headers
 * are kept for the listener to read (for example Content-Disposition).
 */
public class DownloadFileRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;
    private final String mRequestBody;
    private Map<String, String> mResponseHeaders;

    public DownloadFileRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, String requestBody) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    /**
     * Null until parseNetworkResponse has run for this request, so read it from the listener
     * callback or later.
     */
    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // When mRequestBody is null, getBody returns null and no request body is sent.
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        mResponseHeaders = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
