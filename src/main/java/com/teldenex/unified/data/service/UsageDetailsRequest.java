/*
 * Requests usage records by posting a date range, category filter, free-usage flag and offset to
 * /getUsageDetails. The constructor stores the filters. execute copies them into a
 * GetUsageDetailsRequestArgs built from the shared base arguments, adds opaque data only when
 * there is some, serialises the result with Gson and queues a single POST attempt.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.GetUsageDetailsRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.List;
import java.util.Map;

public class UsageDetailsRequest extends BaseRequestEx<Response> {

    public static final String USAGE_DETAILS_REQUEST_URL = "/getUsageDetails";
    private String mStartDate;
    private String mEndDate;
    private boolean mExcludeFree;
    private List<String> mIncludeCategories;
    private Integer mOffSet;
    private Map<String, String> opaqueData;

    public UsageDetailsRequest(Context context, com.android.volley.Response.Listener<Response> responseListener,
                               com.android.volley.Response.ErrorListener errorListener, String startDate,
                               String endDate, Boolean excludeFree, Integer offSet,
                               List<String> includeCategories, Map<String, String> usageOpaqueData) {
        super(context, responseListener, errorListener);
        mStartDate = startDate;
        mEndDate = endDate;
        // Auto-unboxing of the Boolean parameter into the boolean field: passing null throws
        // NullPointerException here, so excludeFree must be non-null.
        mExcludeFree = excludeFree;
        mOffSet = offSet;
        mIncludeCategories = includeCategories;
        opaqueData = usageOpaqueData;
    }

    @Override
    public void execute() {
        GetUsageDetailsRequestArgs usageDetailsArgs = new GetUsageDetailsRequestArgs(getBaseRequestArgs());

        // The remaining filters are set as given, nulls included; offset is an Integer, so a null
        // offset stays null rather than becoming 0.
        usageDetailsArgs.setStartDate(mStartDate);
        usageDetailsArgs.setEndDate(mEndDate);
        usageDetailsArgs.setExcludeFree(mExcludeFree);
        usageDetailsArgs.setIncludeCategories(mIncludeCategories);
        usageDetailsArgs.setOffSet(mOffSet);

        // Null and empty maps are both skipped, so the args never receive an empty map.
        if (opaqueData != null && !opaqueData.isEmpty()) {
            usageDetailsArgs.setUsageOpaqueData(opaqueData);
        }

        Gson gson = new Gson();

        String json = gson.toJson(usageDetailsArgs);
        LoggableRequest usageDetailsRequestTeldeNex = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST,
                Response.class, mResponseListener, mErrorListener, json);
        usageDetailsRequestTeldeNex.setTag(UsageDetailsRequest.class.getName());
        usageDetailsRequestTeldeNex.setShouldCache(false);
        // No retry: a single attempt with a 30000 ms timeout, so a slow reply fails once instead
        // of the query running twice.
        usageDetailsRequestTeldeNex.setRetryPolicy(new DefaultRetryPolicy(30*1000, 0,1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(usageDetailsRequestTeldeNex);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + USAGE_DETAILS_REQUEST_URL;
    }
}
