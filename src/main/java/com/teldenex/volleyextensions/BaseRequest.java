package com.teldenex.volleyextensions;

import android.content.Context;

import com.android.volley.Response;

/**
 * A server call: holds the context and listeners; execute builds the Volley request and queues it
 * through RequestManager.
 */
public abstract class BaseRequest<T> {

    protected Context mCtx;
    protected Response.Listener<T> mResponseListener;
    protected Response.ErrorListener mErrorListener;

    public BaseRequest(Context ctx, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        mCtx = ctx;
        mResponseListener = responseListener;
        mErrorListener = errorListener;
    }

    public Context getContext() {
        return mCtx;
    }

    public abstract void execute();
}
