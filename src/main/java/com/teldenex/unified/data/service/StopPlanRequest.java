/*
 * Asks the server to deactivate one plan: the plan code given at construction is wrapped, with the
 * shared base request arguments, into a JSON body and posted to the deactivate endpoint under the
 * configured server URL. The result goes to the listener and error listener passed in. Caching is
 * off and one retry is allowed.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.volleyextensions.RequestManager;

public class StopPlanRequest
		extends BaseRequestEx<com.teldenex.umw.response.Response> {

	public static final String REQUEST_URL = "/deactivatePlan";
	
	private String mPlanCode;
	
	public StopPlanRequest(Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener, String planCode) {
		super(ctx, listener, errorListener);
		mPlanCode = planCode;
	}

	@Override
	public void execute() {
		// The inner args class reads mPlanCode from this instance, so the code must be set before
		// execute() runs, which the constructor does.
		StopPlanArgs args = new StopPlanArgs(getBaseRequestArgs());
		String jsonArgs = new Gson().toJson(args);
		
		LoggableRequest<com.teldenex.umw.response.Response> request =
				new LoggableRequest<com.teldenex.umw.response.Response>(
						getContext(),
						getUrl(),
						Request.Method.POST,
						com.teldenex.umw.response.Response.class,
						mResponseListener,
						mErrorListener,
						jsonArgs);
		
        request.setTag(StopPlanRequest.class.getName());
        request.setShouldCache(false);
        // One retry means up to two attempts, each bounded by DEFAULT_TIMEOUT; Volley grows the
        // timeout by the backoff multiplier before the second one.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT,
                1, 
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return com.teldenex.unified.global.Configuration.getInstance(mCtx).getServerUrl() + REQUEST_URL;
	}

	
	class StopPlanArgs extends com.teldenex.umw.request.BaseRequestArgs
	{
		/**
		 * Gson names the JSON key after this field, so renaming planSelector changes what the
		 * server receives.
		 */
		private KeyValuePair planSelector;
		
		public StopPlanArgs(com.teldenex.umw.request.BaseRequestArgs args)
		{
			super(args);
			planSelector = new KeyValuePair();
			// Only the pair's key is filled; its value is left unset.
			planSelector.key = mPlanCode;
		}
		
	}
}
