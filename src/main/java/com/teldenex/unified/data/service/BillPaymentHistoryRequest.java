/*
 * Fetches the payment history for the current account, posting the shared arguments with the
 * account and tokens set again from Session. getArgs builds the arguments and execute sends them
 * through a LoggableRequest queued on RequestManager. The reply is parsed into the generic umw
 * Response.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.request.GetPaymentHistoryRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class BillPaymentHistoryRequest extends BaseRequestEx<Response> {
    public static final String URL = "/getPaymentHistory";
    
    /**
     * This hides the base class constant; the value is the same.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    public BillPaymentHistoryRequest(
    		Context ctx, 
    		com.android.volley.Response.Listener<Response> responseListener,
    		com.android.volley.Response.ErrorListener errorListener) {
    	
        super(ctx, responseListener, errorListener);
    }
    
    private GetPaymentHistoryRequestArgs getArgs() {
        Response r = Session.getInstance().getResponse();
        
        GetPaymentHistoryRequestArgs billPayHistReqArgs = 
        		new GetPaymentHistoryRequestArgs(getBaseRequestArgs());
        
        // The rebuilt account holds only type, key and opaque data. When there is no session
        // account, an empty Account is still sent.
        Account acct = new Account();
        Account sessionAcct = Session.getInstance().getCurrentAccount();
        
        if(sessionAcct != null) {
        	acct.typeKey = sessionAcct.typeKey;        	
        	acct.setKey(sessionAcct.getKey());
        	
        	if (sessionAcct.getOpaqueData() != null) {
        		acct.setOpaqueData(sessionAcct.getOpaqueData());
        	}
        }
        
        billPayHistReqArgs.setAccount(acct);
        // Unlike the bill history request, the tokens here are read without a null check, so a
        // session response must exist before execute.
        billPayHistReqArgs.setAuthToken(r.getAuthToken());
    	billPayHistReqArgs.setPersistentToken(r.getPersistentToken());

    	// A null opaque value keeps the one the base arguments set.
    	if (r.getOpaqueData() != null) {
    		billPayHistReqArgs.setOpaqueData(r.getOpaqueData());
    	}
        
        return billPayHistReqArgs;
    }
    
    @Override
    public void execute() {
    	
    	GetPaymentHistoryRequestArgs args = getArgs();
    	
    	String data = new Gson().toJson(args);
    	
    	LoggableRequest req = 
    			new LoggableRequest<Response>(
    					getContext(), 
    					getUrl(), 
    					Request.Method.POST, 
    					Response.class, 
    					mResponseListener, 
    					mErrorListener, 
    					data);
    	
    	req.setTag(BillPaymentHistoryRequest.class.getName());
    	req.setShouldCache(false);
    	// At most two attempts, with timeouts of 30000 ms and then 60000 ms.
    	req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));

        RequestManager.getInstance().addRequest(req);
    }

    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }
}
