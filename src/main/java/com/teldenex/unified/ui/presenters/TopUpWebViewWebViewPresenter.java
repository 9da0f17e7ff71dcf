/*
 * Shows the top-up payment page in a web view, either from a fixed URL in WebViewConfiguration or
 * from a server response built from the msisdn, reference and amount that TopUpPresenter passes in
 * topUpArgs. setLoading starts loadTopUpWebView, whose success handler stores the response and
 * calls onStop. onStop then counts the visit in preferences, sets the toolbar title and chooses
 * between URL, HTML or an error. Request headers are taken from the shared Session response and
 * removed from it as they are read.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.TopUpWebViewRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;

public class TopUpWebViewWebViewPresenter extends BasePresenter {
    private Activity activity;
    private Response response;
    private String[] topUpArgs;
    private WebViewConfiguration webViewConfiguration;
    private Map<String, String> webViewUrls;
    private String topUpUrl;
    private CommonConfiguration commonConfiguration;
    private String msisdn, reference;
    private Quantity voucherAmount;

    public TopUpWebViewWebViewPresenter(Activity activity, ITopUpWebView view, String[] topUpArgs) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.topUpArgs = topUpArgs;
        commonConfiguration = CommonConfiguration.getInstance(activity);

    }

    @Override
    public void setLoading(final boolean isLoading) {
        super.setLoading(isLoading);
        loadTopUpWebView();
    }

    /**
     * Walks the session response's header map, removing each entry, and returns the last value
     * visited; an empty map gives null, and since the map is emptied a second call also returns
     * null.
     */
    public String drainRequestHeaders() {

        String header = null;
        Iterator<? extends Map.Entry<?, ?>> entries = Session.getInstance().getResponse().getWebviewLocation().getRequestHeaders().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<?, ?> entry = entries.next();
            header = entry.getValue().toString();
            entries.remove();
        }
        return header;
    }

    /**
     * Also fills topUpUrl as a side effect; an absent key or an empty value returns false, and
     * loadTopUpWebView then falls back to the server request.
     */
    public boolean hasTopUpUrl() {
        webViewConfiguration = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfiguration.getWebViewUrl();
        if (webViewUrls != null && webViewUrls.containsKey("hasTopUpUrl")) {
            if (!webViewUrls.get("hasTopUpUrl").equalsIgnoreCase("")) {
                topUpUrl = webViewUrls.get("hasTopUpUrl");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A presenter with no view does nothing beyond the base class work, not even the visit
        // counter.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        UnifiedApp application = (UnifiedApp) activity.getApplicationContext().getApplicationContext();
        AppPreferences preferences = application.getAppPreferences();
        // The stored "numTopUps" value must be numeric; parseInt throws on null or text, and every
        // successful response increments it again.
        Integer numMessages = Integer.parseInt(preferences.getValue("numTopUps"));
        preferences.putValue("numTopUps", String.valueOf(numMessages + 1));
        application.getBus().post(new ChangeToolbarEvent(activity.getString(R.string.topup_title)));

        if (response == null) {
            view.showDefaultError();
        } else {
            WebviewLocation webviewLocation = response.getWebviewLocation();

            // A response with neither HTML nor URL is passed to the status handler as an error.
            if (StringUtils.isNullOrEmpty(webviewLocation.getHtml()) && StringUtils.isNullOrEmpty(webviewLocation.getUrl())) {
                handleResponseStatus(response);
            } else {

                showWebViewContent(webviewLocation);
            }
        }
    }

    public void loadTopUpWebView() {
        if (hasTopUpUrl()) {
            // With a configured URL, no request is sent and an empty URL loads nothing.
            if (!StringUtils.isNullOrEmpty(topUpUrl)) {
                ((ITopUpWebView) view).loadUrl(topUpUrl);
            }
        } else {
            if (topUpArgs != null) {
                msisdn = topUpArgs[0];
                String lineNumberMask = commonConfiguration.getLineMask();
                if (commonConfiguration != null && !TextUtils.isEmpty(lineNumberMask)) {
                    msisdn = MaskedUtils.unmask(msisdn);
                }

                reference = topUpArgs[1];
                // Everything except digits and dots is removed, so "$12.50" becomes "12.50"; a
                // value left with no digits cannot be parsed by parseAmount.
                if (topUpArgs[2] != null && !StringUtils.isNullOrEmpty(topUpArgs[2])) {
                    voucherAmount = parseAmount(topUpArgs[2].replaceAll("[^\\d.]", ""));
                } else {
                    voucherAmount = null;
                }
            } else {
                // Without args the request still goes out, with empty strings and no amount.
                msisdn = "";
                reference = "";
                voucherAmount = null;
            }
            setRefreshing(true);

            new TopUpWebViewRequest(activity, new com.android.volley.Response.Listener<Response>() {

                @Override
                public void onResponse(Response response) {
                    L.logTaggedMessage("TopUpWebViewWebViewPresenter", "Response received successfully");

                    if (response.isStatusSuccess()) {
                        showSoftUpdateMessage(response);
                        // Stored before onStop runs, because onStop reads this.response.
                        TopUpWebViewWebViewPresenter.this.response = response;
                        onStop();
                    } else {
                        TopUpWebViewWebViewPresenter.this.hideLoadingIndicator();
                        handleResponseStatus(response);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    TopUpWebViewWebViewPresenter.this.hideLoadingIndicator();
                    L.logTaggedMessage("TopUpWebViewWebViewPresenter", "Error in Network request");
                    handleRequestError(error);
                }
            }, msisdn, reference, voucherAmount).execute();
        }
    }

    /**
     * longNumeric is the amount times 100, rounded to whole cents: "12.50" gives 1250.
     */
    Quantity parseAmount(String amount) {
        Quantity quantity = new Quantity();
        quantity.setText(amount);
        quantity.setNumeric(Double.parseDouble(amount));
        quantity.setLongNumeric(Math.round(Double.parseDouble(amount) * 100));
        return quantity;
    }

    private void showWebViewContent(WebviewLocation webviewLocation) {
        String webViewUrl = "";
        String webViewHtml = "";
        String requestHeaders = "";

        // Falls back to empty strings so the branch below can test for presence with isNullOrEmpty
        // alone.
        if (webviewLocation.getUrl() != null && !StringUtils.isNullOrEmpty(webviewLocation.getUrl()))
            webViewUrl = webviewLocation.getUrl();
        if (webviewLocation.getHtml() != null && !StringUtils.isNullOrEmpty(webviewLocation.getHtml()))
            webViewHtml = webviewLocation.getHtml();
        // Checks this response's header map but drains the one on the Session response, so the
        // header sent is only correct when they are the same map.
        if (webviewLocation.getRequestHeaders() != null && !webviewLocation.getRequestHeaders().isEmpty()) {
            requestHeaders = drainRequestHeaders();
        }

        // Content with HTML is preferred: URL and HTML are loaded together, HTML alone gets an
        // empty base URL, and only a URL alone goes through loadUrl.
        if (view != null && !StringUtils.isNullOrEmpty(webViewUrl) && !StringUtils.isNullOrEmpty(webViewHtml)) {
            ((ITopUpWebView) view).loadContent(webViewUrl, webViewHtml, requestHeaders);
        } else if (view != null && !StringUtils.isNullOrEmpty(webViewHtml)) {
            ((ITopUpWebView) view).loadContent("", webViewHtml, requestHeaders);
        } else if (view != null && !StringUtils.isNullOrEmpty(webViewUrl)) {
            ((ITopUpWebView) view).loadUrl(webViewUrl);

        }
    }

    public interface ITopUpWebView extends IView {

        void loadUrl(String topUpUrl);

        void loadContent(String webViewUrl, String webViewHtml, String requestHeaders);

    }
}
