/*
 * Opens the bill payment web page. A non-empty "hasPayBillUrl" entry in the web view configuration
 * is opened directly. Otherwise a TopUpWebViewRequest fetches the page location, and a success
 * response is stored and handed to onStop. onStop reads the URL from the stored response and opens
 * it, or passes the response to handleResponseStatus when the URL is empty.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.TopUpWebViewRequest;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.IPayBillWebViewPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

public class PayBillWebViewPresenter extends BasePresenter implements IPayBillWebViewPresenter {

    private static final String LOG_TAG = "PayBillWebViewPresenter";
    private Activity activity;
    private String payBillUrl;
    private Response response;
    private Map<String, String> webViewUrls;
    private WebViewConfiguration webViewConfiguration;


    public PayBillWebViewPresenter(Activity activity, IPayBillView view) {
        super(view);
        this.activity = activity;
        // view is the base presenter's field and is cast back to IPayBillView wherever it is used.
        this.view = view;
        changeToolbarTitleRes(R.string.pay_bill_title, activity);
    }

    private String extractUrl(Response response) {
        return response.getWebviewLocation().getUrl();
    }

    @Override
    public void loadPaymentPage() {
        // hasPayBillUrl also fills payBillUrl, which is opened straight away without any request.
        if (hasPayBillUrl()) {
            if (!StringUtils.isNullOrEmpty(payBillUrl))
                ((IPayBillView) view).openUrl(payBillUrl);
        } else {
            // Every request path ends in hideLoadingIndicator, except success, which hands control
            // to onStop.
            setRefreshing(true);
            TopUpWebViewRequest webViewRequest = new TopUpWebViewRequest(activity, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {
                    L.logTaggedMessage(LOG_TAG, "Response received successfully");
                    if (response.isStatusSuccess()) {
                        showSoftUpdateMessage(response);
                        // The stored response remains, so any later onStop opens the same URL
                        // again.
                        PayBillWebViewPresenter.this.response = response;
                        PayBillWebViewPresenter.this.onStop();
                    } else {
                        hideLoadingIndicator();
                        handleResponseStatus(response);
                    }
                }

            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    L.logTaggedMessage(LOG_TAG, "Error in Network request");
                    handleRequestError(error);
                }

            });
            webViewRequest.execute();
        }
    }

    /**
     * Reloads the configuration on every call and, as a side effect, caches the URL. It returns
     * true only when the key exists with a non-empty value; an entry of "" returns false and sends
     * loadPaymentPage to the network.
     */
    public boolean hasPayBillUrl() {
        webViewConfiguration = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfiguration.getWebViewUrl();
        if (webViewUrls != null && webViewUrls.containsKey("hasPayBillUrl")
                && !webViewUrls.get("hasPayBillUrl").equalsIgnoreCase("")) {
            this.payBillUrl = webViewUrls.get("hasPayBillUrl");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStop() {
        // Returns early once the view has been released, or while no response has been stored,
        // since extractUrl reads it.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        if (response == null) {
            return;
        }
        payBillUrl = extractUrl(response);
        if (!StringUtils.isNullOrEmpty(payBillUrl)) {
            ((IPayBillView) view).openUrl(payBillUrl);
        } else {
            // A success response with an empty URL still goes to handleResponseStatus.
            handleResponseStatus(response);
        }
    }

    public interface IPayBillView extends IView {
        void openUrl(String url);
    }


}
