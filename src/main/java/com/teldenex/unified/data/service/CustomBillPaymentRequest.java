/*
 * Starts a bill payment for a view type chosen by the caller. execute() copies the base arguments
 * into a CustomBillPaymentRequestArgs, sets the view type, serializes the result with Gson and
 * posts it to the server URL plus "/payBill/start". The generic Response goes to the listeners
 * given to the constructor.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class CustomBillPaymentRequest extends BaseRequestEx<Response> {
  public static final String CUSTOM_BILL_PAYMENT_REQUEST_URL = "/payBill/start";

  /**
   * Hides the inherited constant of the same name; the single attempt below is given this 30000 ms
   * value.
   */
  public static final int DEFAULT_TIMEOUT = 30000;

  public static final int EXTENDED_TIMEOUT = 50000;

  /**
   * Passed through unchanged as the body's viewType. A null value is left out of the JSON under
   * Gson's default settings.
   */
  private String mViewType;

  public CustomBillPaymentRequest(Context ctx, com.android.volley.Response.Listener<Response> respListener, com.android.volley.Response.ErrorListener errListener, String newViewType) {
    super(ctx, respListener, errListener);
    mViewType = newViewType;
  }

  @Override
  protected String getUrl() {
    String url = Configuration.getInstance(mCtx).getServerUrl();
    return url + CUSTOM_BILL_PAYMENT_REQUEST_URL;
  }

  @Override
  public void execute() {
    BaseRequestArgs baseParams = getBaseRequestArgs();
    CustomBillPaymentRequestArgs params = new CustomBillPaymentRequestArgs(baseParams);
    params.setViewType(mViewType);

    String paramString = new Gson().toJson(params);
    // A new request is built on each execute() call, so calling it twice posts two payment starts.
    LoggableRequest<Response> req = new LoggableRequest<Response>(getContext(), getUrl(), Request.Method.POST, Response.class, mResponseListener, mErrorListener, paramString);
    req.setTag(CustomBillPaymentRequest.class.getName());
    req.setShouldCache(false);
    // No retry: a reply slower than 30 s fails the request instead of posting the payment again.
    req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    RequestManager.getInstance().addRequest(req);
  }

  /**
   * Body type made of the base arguments plus one viewType field, which Gson writes under that
   * field name.
   */
  public class CustomBillPaymentRequestArgs
    extends BaseRequestArgs
  {
    private String viewType;

    public CustomBillPaymentRequestArgs(BaseRequestArgs params) {
      super(params);
    }

    public String getViewType() {
      return viewType;
    }

    public void setViewType(String newViewType) {
      viewType = newViewType;
    }
  }
}
