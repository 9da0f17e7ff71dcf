/*
 * Fetches details of the plan on the session's current account. execute() calls
 * getPlanDetailsRequest() to turn that plan into a one-item selector list inside a
 * PlanDetailsRequest, serializes it with Gson and posts it to the server URL plus
 * "/getCurrentPlan". The reply is parsed as a GetAvailablePlansResponse and delivered to the
 * listeners given to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Plan;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.request.ModelObjectSelector;
import com.teldenex.umw.request.PlanDetailsRequest;
import com.teldenex.umw.response.GetAvailablePlansResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentPlanRequest
    extends BaseRequestEx<GetAvailablePlansResponse>
{
    public static final String CURRENT_PLAN_REQUEST_URL = "/getCurrentPlan";

    public CurrentPlanRequest(Context ctx, Response.Listener<GetAvailablePlansResponse> respListener, Response.ErrorListener errListener) {
        super(ctx, respListener, errListener);
    }

    @Override
    protected String getUrl() {
        String url = Configuration.getInstance(mCtx).getServerUrl();
        return url + CURRENT_PLAN_REQUEST_URL;
    }

    /**
     * Builds the POST body from the base arguments. The account is read from the Session singleton
     * at call time, so the plan sent is the one on the account when execute() runs, not when the
     * request object was created.
     */
    private PlanDetailsRequest getPlanDetailsRequest() {
        BaseRequestArgs args = getBaseRequestArgs();
        PlanDetailsRequest request = new PlanDetailsRequest(args);
        Account account = Session.getInstance().getCurrentAccount();
        Plan plan = account.plan;

        // With no plan on the account, setPlans is never called and the body holds only the base
        // arguments.
        if (plan != null) {
            ModelObjectSelector sel = new ModelObjectSelector();
            sel.setKey(plan.id);

            // For a plan with id "P1" and name "Basic", the selector gets key "P1" and opaque data
            // {"plan": "Basic", "referencia": "P1"}, so the id is sent twice.
            Map<String, String> opaque = new HashMap<String, String>();
            opaque.put("plan", plan.name);
            opaque.put("referencia", plan.id);

            sel.setOpaqueData(opaque);
            List<ModelObjectSelector> list = new ArrayList<ModelObjectSelector>();
            list.add(sel);
            request.setPlans(list);
        }
        return request;
    }

    @Override
    public void execute() {
        PlanDetailsRequest params = getPlanDetailsRequest();
        String paramString = new Gson().toJson(params);
        LoggableRequest<GetAvailablePlansResponse> req = new LoggableRequest<GetAvailablePlansResponse>(getContext(), getUrl(), Request.Method.POST, GetAvailablePlansResponse.class, this.mResponseListener, this.mErrorListener, paramString);
        req.setTag(CurrentPlanRequest.class.getName());
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(req);
    }
}
