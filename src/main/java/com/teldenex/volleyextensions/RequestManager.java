package com.teldenex.volleyextensions;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide holder of the single Volley request queue. initialize must run once, from the
 * Application, before any request is queued.
 */
public class RequestManager {

    private static RequestManager instance;

    private final RequestQueue mRequestQueue;

    private RequestManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Creates the instance and its queue on the first call; later calls keep the first queue.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
    }

    /**
     * @throws IllegalStateException when initialize has not been called
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(RequestManager.class.getSimpleName() + " is not initialized, call initialize(..) first.");
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    public <T> void addRequest(Request<T> request) {
        addToRequestQueue(request);
    }
}
