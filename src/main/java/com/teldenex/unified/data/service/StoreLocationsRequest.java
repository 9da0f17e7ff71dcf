/*
 * Fetches store locations near a point: the latitude and longitude given at construction are
 * serialized by Gson into the request body and posted to the store-locations endpoint under the
 * configured server URL. Unlike the requests built from getBaseRequestArgs(), this body carries
 * only the two coordinates. The listener receives the parsed response. Caching is off and one
 * retry is allowed.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.Gson;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class StoreLocationsRequest extends
		BaseRequestEx<com.teldenex.umw.response.Response> {

	public StoreLocationsRequest(Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener, double latitude,
			double longitude) {
		super(ctx, listener, errorListener);
		// The coordinates are plain doubles, so they cannot be null; a caller with no position
		// must still pass numbers.
		mLatitude = latitude;
		mLongitude = longitude;
	}

	private static final String STORE_LOCATION_URL = "/getStoreLocations/withGeoLocation";
	
	private double mLatitude;
	private double mLongitude ;

	@Override
	public void execute() {
	    com.teldenex.umw.request.GetStoreLocationRequestArgs arg = new com.teldenex.umw.request.GetStoreLocationRequestArgs();
	    arg.setLatitude(mLatitude);
	    arg.setLongitude(mLongitude);
	    
        String postData =    new Gson().toJson(arg);

        LoggableRequest<com.teldenex.umw.response.Response> getRequest =
                new LoggableRequest<com.teldenex.umw.response.Response>(
                        getContext(), getUrl(),
                        com.android.volley.Request.Method.POST,
                        com.teldenex.umw.response.Response.class,
                        mResponseListener,
                        mErrorListener,
                        postData);

        getRequest.setTag(StoreLocationsRequest.class.getName());
        getRequest.setShouldCache(false);

        // With one retry, a first attempt that times out is sent once more before the error
        // listener is called.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT,
                1, 
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(getRequest);
	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl() + STORE_LOCATION_URL;
	}

}
