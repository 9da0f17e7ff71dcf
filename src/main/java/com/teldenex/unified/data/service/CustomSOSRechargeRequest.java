/*
 * Asks the server for available add-ons, sending a recharge value supplied by the caller. The
 * constructor stores that value in AdditionalRequestData.sosRecharge. execute() wraps the base
 * arguments in a GetAdditionalSOSArgs, attaches a reduced copy of the session's current account
 * and the extra data, serializes everything with Gson and posts it to the server URL plus
 * "/getAvailableAddons". CustomCreditExtensionRequest uses the same path but sets creditExtension
 * instead.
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

public class CustomSOSRechargeRequest extends BaseRequestEx<Response> {
  public static final String CUSTOM_SOS_RECHARGE_REQUEST = "/getAvailableAddons";

  /**
   * Hides the inherited constant of the same name, so the retry policy in this class starts from
   * 30000 ms.
   */
  public static final int DEFAULT_TIMEOUT = 30000;

  public static final int EXTENDED_TIMEOUT = 50000;

  /**
   * Created once per request object and reused by every execute() call, so all posts from one
   * instance carry the same recharge value.
   */
  private AdditionalRequestData mAdditionalRequestData = new AdditionalRequestData();

  public CustomSOSRechargeRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener, String newSOSRecharge) {
    super(ctx, respListener, errListener);
    mAdditionalRequestData.sosRecharge = newSOSRecharge;
  }

  @Override
  protected String getUrl() {
    String url = Configuration.getInstance(mCtx).getServerUrl();
    return url + CUSTOM_SOS_RECHARGE_REQUEST;
  }

  @Override
  public void execute() {
    BaseRequestArgs baseParams = getBaseRequestArgs();
    GetAdditionalSOSArgs params = new GetAdditionalSOSArgs(baseParams);
    // Only typeKey, key and, when not null, opaque data are copied into a fresh Account. Without a
    // current account, that Account is sent holding only its defaults.
    Account blankAccount = new Account();
    Account currentAccount = Session.getInstance().getCurrentAccount();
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
    req.setTag(CustomSOSRechargeRequest.class.getName());
    req.setShouldCache(false);
    // With Volley's default of one retry and a backoff multiplier of 1, a timed-out first attempt
    // of 30000 ms is followed by one more attempt allowed 60000 ms.
    req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    RequestManager.getInstance().addRequest(req);
  }

  /**
   * Body type of the base arguments plus the additional-request data, written by Gson under the
   * field name additionalRequestData.
   */
  public class GetAdditionalSOSArgs
    extends BaseRequestArgs
  {
    protected AdditionalRequestData additionalRequestData;

    public GetAdditionalSOSArgs(BaseRequestArgs params) {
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
