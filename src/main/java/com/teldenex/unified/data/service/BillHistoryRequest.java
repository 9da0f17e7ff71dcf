/*
 * Fetches the bill history for the current account. getArgs starts from the shared arguments, then
 * sets the account and tokens again from Session, so the values set here are the ones sent. The
 * arguments are serialized with Gson and posted through RequestManager, and the reply is parsed
 * into the generic umw Response.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.request.GetBillHistoryRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

@SuppressWarnings("WeakerAccess")
public class BillHistoryRequest extends BaseRequestEx<Response> {

    public static final String URL = "/getBillHistory";
    
    /**
     * This hides the inherited constant of the same value; execute in this class reads this one.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;
    
    public BillHistoryRequest(
    		Context ctx, 
    		com.android.volley.Response.Listener<Response> responseListener,
    		com.android.volley.Response.ErrorListener errorListener) {    	
        super(ctx, responseListener, errorListener);
    }
    
    /**
     * Unlike the base method, this copies the account key as is, with no fallback to the default
     * account key. An empty Account is still set when there is no session account. Confirmation
     * data is left as the base arguments set it.
     */
    private GetBillHistoryRequestArgs getArgs() {
        Response r = Session.getInstance().getResponse();
        
        GetBillHistoryRequestArgs billHistReqArgs = 
        		new GetBillHistoryRequestArgs(getBaseRequestArgs()); 
                
        Account acct = new Account();
        Account sessionAcct = Session.getInstance().getCurrentAccount();
        
        if(sessionAcct != null) {
        	acct.typeKey = sessionAcct.typeKey;        	
        	acct.setKey(sessionAcct.getKey());
        	
        	if (sessionAcct.getOpaqueData() != null) {
        		acct.setOpaqueData(sessionAcct.getOpaqueData());
        	}
        }
        
        billHistReqArgs.setAccount(acct);
        
        // Opaque data is replaced only when non-null, so a null here keeps whatever the base
        // arguments held.
        if (r != null) {
        	billHistReqArgs.setAuthToken(r.getAuthToken());
        	billHistReqArgs.setPersistentToken(r.getPersistentToken());

        	if (r.getOpaqueData() != null) {
        		billHistReqArgs.setOpaqueData(r.getOpaqueData());
        	}
        }
        
        return billHistReqArgs;
    }
    
    @Override
    public void execute() {
    	GetBillHistoryRequestArgs args = getArgs();
    	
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
    	
    	req.setTag(BillHistoryRequest.class.getName());
    	req.setShouldCache(false);
    	// One retry: the second attempt waits 60000 ms instead of 30000 ms.
    	req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));

        RequestManager.getInstance().addRequest(req);
    }
    
    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }
}
