/*
 * Requests the itemized summary of one bill, chosen by a bill key and opaque data passed to the
 * constructor. getArgs layers a BillSelector and a rebuilt account on the shared arguments and
 * resets the auth and persistent tokens from Session. execute serializes the result with Gson and
 * queues a POST, and the reply arrives as the generic umw Response.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.request.BillSelector;
import com.teldenex.umw.request.GetBillSummaryRequestArgs;
import com.teldenex.umw.request.ModelObjectSelector;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

import java.util.Map;

public class BillItemizedSummaryRequest extends BaseRequestEx<Response> {
    public static final String URL = "/getBillItemizedSummary";
    
    /**
     * This hides the base class constant with the same value.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int EXTENDED_TIMEOUT = 50000;

    /**
     * Either value may be null. Each is set on the selector only when present, so a selector can
     * carry a key alone, opaque data alone, or neither.
     */
    private final String mBillKey;
    private final Map<String, String> mOpaqueData;
    
    public BillItemizedSummaryRequest(
    		Context ctx, 
    		com.android.volley.Response.Listener<Response> responseListener,
    		com.android.volley.Response.ErrorListener errorListener, 
    		String billKey,
    		Map<String, String> billOpaqueData) {
    	
        super(ctx, responseListener, errorListener);
        
        mBillKey = billKey;
        mOpaqueData = billOpaqueData;
    }

    /**
     * A session response must exist before this runs, since its tokens are read without a null
     * check.
     */
    private GetBillSummaryRequestArgs getArgs() {
        Response r = Session.getInstance().getResponse();
        
        GetBillSummaryRequestArgs billSummaryArgs = 
        		new GetBillSummaryRequestArgs(getBaseRequestArgs());
        
        billSummaryArgs.setAuthToken(r.getAuthToken());
        billSummaryArgs.setPersistentToken(r.getPersistentToken());
        
        // The selector is declared as ModelObjectSelector but created as BillSelector, so the key
        // and opaque data setters come from the general selector type.
        ModelObjectSelector billSelector = new BillSelector();
        
        if (mBillKey != null) {
            billSelector.setKey(mBillKey);
        }
        
        if (mOpaqueData != null) {
        	billSelector.setOpaqueData(mOpaqueData);
        }
        
        billSummaryArgs.setBillSelector(billSelector);
                
        // An Account is always set, and it is empty when there is no session account. Its key is
        // copied without the default-key fallback that the base method uses.
        Account acct = new Account();
        Account sessionAcct = Session.getInstance().getCurrentAccount();
        
        if(sessionAcct != null) {
        	acct.typeKey = sessionAcct.typeKey;        	
        	acct.setKey(sessionAcct.getKey());
        	
        	if (sessionAcct.getOpaqueData() != null) {
        		acct.setOpaqueData(sessionAcct.getOpaqueData());
        	}
        }
        
        billSummaryArgs.setAccount(acct);
        
        return billSummaryArgs;
    }
    
    @Override
    public void execute() {
    	GetBillSummaryRequestArgs args = getArgs();
    	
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
    	
    	req.setTag(BillItemizedSummaryRequest.class.getName());
    	req.setShouldCache(false);
    	// One retry: 30000 ms for the first attempt and 60000 ms for the second.
    	req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1f));

        RequestManager.getInstance().addRequest(req);
    }
    
    @Override
    public String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + URL;
    }
}
