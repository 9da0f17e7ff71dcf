/*
 * Fetches a bill's web location and tells the WebView fragment how to show it. loadBillDetails
 * sends the key as a request parameter, stores a successful response in Session and then calls
 * onStop, which reads the web location back from Session. The bill configuration's isShowHtmlText
 * flag decides what onStop passes to the view: the stored HTML with its URL, or just the URL.
 * Either way it adds the header value from consumeRequestHeaders, and with no web location it
 * shows the default error.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.data.service.BillDetailsWebViewRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.configuration.Bill.BillDetails;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.presenters.BasePresenter;
import com.teldenex.unified.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BillDetailsWebViewPresenter extends BasePresenter {

    private String cookieHeader;
    private String url;

    private Activity context;

    /**
     * Reused across calls, so each loadBillDetails call overwrites the "key" entry.
     */
    private Map<String, String> requestParams;

    public BillDetailsWebViewPresenter(Activity context, IBillDetailsWebView view) {
        super(view);

        this.context = context;
        this.view = view;

        this.requestParams = new HashMap<>();

        // Sets the toolbar title at construction, before any data arrives.
        changeToolbarTitleRes(R.string.key_billdetails_title, this.context);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Returns early when no view is attached, so none of the view calls below run.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        boolean isShowHtmlContent = false;

        if (Session.getInstance().getResponse().getWebviewLocation() != null) {
            BillConfiguration billConfiguration = BillConfiguration.getInstance(context);

            // isShowHtmlContent stays false when the configuration or its bill details are
            // missing, which selects the URL branch.
            if (billConfiguration != null) {
                BillDetails billDetails = billConfiguration.getBillDetails();

                if (billDetails != null) {
                    isShowHtmlContent = billDetails.isShowHtmlText();
                }
            }

            if (isShowHtmlContent) {
                WebviewLocation webviewLocation = Session.getInstance().getResponse().getWebviewLocation();

                if (webviewLocation != null) {
                    String pageUrl = webviewLocation.getUrl();
                    String htmlContent = webviewLocation.getHtml();

                    cookieHeader = consumeRequestHeaders();

                    ((IBillDetailsWebView) view).showHtmlContent(pageUrl, htmlContent, cookieHeader);
                }
            } else {
                url = Session.getInstance().getResponse().getWebviewLocation().getUrl();

                cookieHeader = consumeRequestHeaders();
                ((IBillDetailsWebView) view).showUrlWithCookies(url, cookieHeader);
            }
        } else {
            view.showDefaultError();
        }
    }

    /**
     * Walks the web location's request headers, keeps the value of the last entry visited and
     * removes each entry along the way. The map is empty afterwards, so a second call returns
     * null; with a single header entry it returns that entry's value. Which entry comes last
     * depends on the map's iteration order.
     */
    public String consumeRequestHeaders() {
        String header = null;

        // Needs a web location; onStop calls this only inside branches that checked for one.
        Iterator iterator = Session.getInstance().getResponse().getWebviewLocation().getRequestHeaders().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();

            header = entry.getValue().toString();

            iterator.remove();
        }

        return header;
    }

    public void loadBillDetails(String key) {
        requestParams.put("key", key);

        showLoadingIndicator();

        new BillDetailsWebViewRequest(context, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                // Progress is hidden on both success and failure, before the outcome is handled.
                view.hideProgress();

                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);

                    // Must come before onStop, which reads the web location from Session.
                    Session.getInstance().updateResponse(response);

                    onStop();
                } else {
                    // Non-success statuses go to the base presenter's handling, and no web content
                    // is shown.
                    handleResponseStatus(response);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideProgress();

                handleRequestError(error);
            }
        }, requestParams).execute();
    }

    /**
     * Callbacks the fragment implements; the cookie header argument is the value from
     * consumeRequestHeaders and may be null.
     */
    public interface IBillDetailsWebView extends IView {
        void showUrlWithCookies(String url, String cookieHeader);
        void showHtmlContent(String url, String htmlContent, String cookieHeader);
    }
}
