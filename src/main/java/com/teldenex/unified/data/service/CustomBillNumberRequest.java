/*
 * Requests bill history for a client number supplied by the caller. The constructor stores that
 * number in an AdditionalRequestData. execute() wraps the base arguments in a
 * GetAdditionalBillArgs, attaches a reduced copy of the session's current account and the extra
 * data, serializes everything with Gson and posts it to the server URL plus "/getBillHistory". The
 * generic Response goes to the listeners given to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AdditionalRequestData;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.volleyextensions.RequestManager;

public class CustomBillNumberRequest extends BaseRequestEx<Response> {
  public static final String CUSTOM_BILL_NUMBER_REQUEST = "/getBillHistory";

  /**
   * Hides the inherited constant of the same name, so the retry policy in this class uses 30000
   * ms.
   */
  public static final int DEFAULT_TIMEOUT = 30000;

  public static final int EXTENDED_TIMEOUT = 50000;

  /**
   * Created once per request object and reused by every execute() call, so all posts from one
   * instance carry the same client number.
   */
  private AdditionalRequestData mAdditionalRequestData = new AdditionalRequestData();

  public CustomBillNumberRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener, String newClientNumber) {
    super(ctx, respListener, errListener);
    mAdditionalRequestData.clientNumber = newClientNumber;
  }

  @Override
  protected String getUrl() {
    String url = Configuration.getInstance(mCtx).getServerUrl();
    return url + CUSTOM_BILL_NUMBER_REQUEST;
  }

  @Override
  public void execute() {
    BaseRequestArgs baseParams = getBaseRequestArgs();
    GetAdditionalBillArgs params = new GetAdditionalBillArgs(baseParams);
    // Only typeKey, key and, when present, opaque data are copied into a fresh Account, so the
    // body carries the account's identity and not the rest of its fields.
    Account blankAccount = new Account();
    Account currentAccount = Session.getInstance().getCurrentAccount();
    // With no current account, the fresh Account is still attached and holds only its default
    // values.
    if (currentAccount != null) {
      blankAccount.typeKey = currentAccount.typeKey;
      blankAccount.setKey(currentAccount.getKey());

      if (currentAccount.getOpaqueData() != null)
        blankAccount.setOpaqueData(currentAccount.getOpaqueData());
    }

    params.setAccount(blankAccount);
    params.setAdditionalRequestData(mAdditionalRequestData);

    String paramString = new Gson().toJson(params);
    LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, paramString);
    req.setTag(CustomBillNumberRequest.class.getName());
    req.setShouldCache(false);
    // With Volley's default of one retry and a backoff multiplier of 1, a first attempt that times
    // out after 30000 ms is followed by a second attempt allowed 60000 ms.
    req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    RequestManager.getInstance().addRequest(req);
  }

  /**
   * Body type that adds the additional-request data to the base arguments. It is a non-static
   * inner class, so each instance belongs to an enclosing request object.
   */
  public class GetAdditionalBillArgs
    extends BaseRequestArgs
  {
    protected AdditionalRequestData additionalRequestData;

    public GetAdditionalBillArgs(BaseRequestArgs params) {
      super(params);
    }

    public AdditionalRequestData getAdditionalRequestData() {
      return this.additionalRequestData;
    }

    public void setAdditionalRequestData(AdditionalRequestData newAdditionalRequestData) {
      this.additionalRequestData = newAdditionalRequestData;
    }
  }
}
