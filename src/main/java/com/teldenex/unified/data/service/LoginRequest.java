package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.Response;

/**
 * Base of the login calls; each answers with the session Response. The current one is kept in
 * com.teldenex.unified.data.RequestManager.
 */
public abstract class LoginRequest extends BaseRequestEx<com.teldenex.umw.response.Response> {

    public LoginRequest(Context ctx, Response.Listener<com.teldenex.umw.response.Response> responseListener, Response.ErrorListener errorListener) {
        super(ctx, responseListener, errorListener);
    }
}
