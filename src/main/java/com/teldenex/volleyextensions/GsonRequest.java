package com.teldenex.volleyextensions;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends an optional JSON body and parses the JSON answer with Gson into the
 * given class. HTTP error statuses reach the error listener through Volley.
 */
public class GsonRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Gson gson = new Gson();
    protected Context mCtx;
    protected Map<String, String> headers = new HashMap<String, String>();

    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final String body;

    /**
     * Makes a request without a body and returns an object parsed from the JSON response.
     */
    public GsonRequest(Context ctx, String url, int method, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(ctx, url, method, clazz, listener, errorListener, null);
    }

    /**
     * Makes a request with a JSON body and returns an object parsed from the JSON response.
     */
    public GsonRequest(Context ctx, String url, int method, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener, String body) {
        super(method, url, errorListener);
        this.mCtx = ctx;
        this.clazz = clazz;
        this.listener = listener;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
