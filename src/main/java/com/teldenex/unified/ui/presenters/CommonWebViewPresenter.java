/*
 * Decides which page a web view screen shows and feeds it to the view. A non-empty directUrl takes
 * precedence in onStart, setLoading and onStop. Otherwise loadPage turns pageType into a URL,
 * either because it is already a valid URL or through the WebViewConfiguration map, and loads it,
 * inserting the auth token for "eshop". When that fails, it sends a WebUrlRequest for pageType,
 * caches the reply in the Session and takes the page from the reply's location list or its single
 * location. The url field is shared by these steps and read by onStop.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import butterknife.BindView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.request.WebUrlRequest;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonWebViewPresenter extends BasePresenter {

    private Activity activity;

    /**
     * Filled from R.id.wv_content by CommonWebViewPresenter_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.wv_content)
    WebView mShowUrl;

    private String pageType;
    private String url;
    private String directUrl;
    private WebViewConfiguration configuration;
    private Map<String,String>  webViewUrls;

    /**
     * The view interface for the content screen
     */
    public interface ICommonWebView extends IView {

        void loadUrl(String  url);

        void loadHtml(String url, String html,String headers);
    }

    public CommonWebViewPresenter(Activity activity, ICommonWebView view, String header, String pagetype, String directUrl) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.directUrl = directUrl;
        this.pageType = pagetype;

        if (!TextUtils.isEmpty(header)) {
            changeToolbarTitle(header, activity);
        }
    }

    /**
     * Only the first location's URL is used, because the loop exits after one pass; an empty list
     * leaves url unchanged before onStop loads it.
     */
    private void showFirstWebViewLocation() {

        for (WebviewLocation webviewLocation : Session.getInstance().getResponse().getWebViewLocations()) {
            url = webviewLocation.getUrl();
            break;
        }
        onStop();
    }


    /**
     * A URL and HTML together give loadHtml with the URL as base, and HTML alone gives loadHtml
     * with an empty base. A URL alone gives loadUrl without the headers, and with neither the view
     * gets nothing.
     */
    private void showWebViewLocation() {
        WebviewLocation webviewLocation = Session.getInstance().getResponse().getWebviewLocation();
        String webviewLoLUrl = "";
        if (webviewLocation.getUrl() != null && !StringUtils.isNullOrEmpty(webviewLocation.getUrl())) {
            webviewLoLUrl = webviewLocation.getUrl();
        }
        String webviewLoLVal = "";
        if (webviewLocation.getHtml() != null && !StringUtils.isNullOrEmpty(webviewLocation.getHtml())) {
            webviewLoLVal = webviewLocation.getHtml();
        }

        String requestheaderval = "";
        if (webviewLocation.getRequestHeaders() != null && !webviewLocation.getRequestHeaders().isEmpty()) {
            // This empties the cached header map, so a second call for the same response finds no
            // headers.
            requestheaderval = extractRequestHeaders();

        }

        if (view != null && !StringUtils.isNullOrEmpty(webviewLoLUrl) && !StringUtils.isNullOrEmpty(webviewLoLVal)) {
            ((ICommonWebView) view).loadHtml(webviewLoLUrl, webviewLoLVal,requestheaderval);
        } else if (view != null && !StringUtils.isNullOrEmpty(webviewLoLVal)) {
            ((ICommonWebView) view).loadHtml("", webviewLoLVal,requestheaderval);
        } else if (view != null && !StringUtils.isNullOrEmpty(webviewLoLUrl)) {
            ((ICommonWebView) view).loadUrl(webviewLoLUrl);
        }
    }



    /**
     * A loading change reruns the same choice as onStart, so the direct URL or the page is loaded
     * again.
     */
    @Override
    public void setLoading(boolean loadingChanged) {
        super.setLoading(loadingChanged);
        if (!StringUtils.isNullOrEmpty(directUrl)) {
            onStop();

        } else {
            loadPage();
        }
    }

    @Override
    public void onStart() {
        if (!StringUtils.isNullOrEmpty(directUrl)) {
            onStop();
        } else {
            loadPage();
        }
    }

    /**
     * String.replace substitutes every "{tokenid}" in url, so "shop?t={tokenid}" with token "abc"
     * becomes "shop?t=abc". The result is both stored in url and returned.
     */
    public String appendAuthToken() {
        String token = Session.getInstance().getResponse().getAuthToken();
        url = url.replace("{tokenid}", token);
        return url;
    }

    // returns the value of the last request header, removing all headers from the cached location
    public String extractRequestHeaders() {
        // Each entry is read and then removed through the iterator, which avoids a
        // ConcurrentModificationException. The value kept is the last one in the map's iteration
        // order, so {A=1, B=2} in that order returns "2", and an empty map returns null.
        Iterator<? extends Map.Entry<?, ?>> itr = Session.getInstance().getResponse().getWebviewLocation().getRequestHeaders().entrySet().iterator();
        String val = null;

        while(itr.hasNext())
        {
            Map.Entry<?, ?> entry = itr.next();
            val = entry.getValue().toString();
            itr.remove();

        }
        return val;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        // directUrl is checked before url, so a direct URL replaces any URL resolved or fetched
        // earlier; with neither, only the keyboard is dismissed.
        if (!StringUtils.isNullOrEmpty(directUrl)) {
            ((ICommonWebView) view).loadUrl(directUrl);
        } else if (!TextUtils.isEmpty(url)) {
            ((ICommonWebView) view).loadUrl(url);
        } else {
            view.hideKeyboard();
        }
    }

    public void loadPage() {
        if(resolveUrl(pageType)) {
            if(!StringUtils.isNullOrEmpty(url)){
                // The token is inserted only for the "eshop" page type, compared without regard to
                // case.
                if(pageType.equalsIgnoreCase("eshop")){
                    url  =  appendAuthToken();
                }
                ((ICommonWebView) view).loadUrl(url);
            }
        }else{
            // Tracking is recorded only for a named page type, and only when the page has to be
            // fetched from the server.
            if(!StringUtils.isNullOrEmpty(pageType)){
                Map<String, String> tracking = new HashMap<String, String>();
                tracking.put("type", pageType);
                LocalyticsEvents.getInstance().trackConfiguredEvent("CommonWebViewScreenViewed", activity,tracking);
                LocalyticsEvents.getInstance().trackScreen("CommonWebViewScreenViewed", activity);

            }
            // Success with a location list or a single location shows that page. Any other reply,
            // including a success without locations, goes to the shared status handler.
            setRefreshing(true);
            WebUrlRequest webUrlRequest = new WebUrlRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
                @Override
                public void onResponse(com.teldenex.umw.response.Response response) {
                    hideLoadingIndicator();
                    if (response.getStatusCode() == StatusCode.STATUS_OK) {

                        Session.getInstance().updateResponse(response);

                        if (response.getWebViewLocations() != null && !response.getWebViewLocations().isEmpty()) {
                            showFirstWebViewLocation();
                        } else if (response.getWebviewLocation() != null) {
                            showWebViewLocation();
                        } else {
                            handleResponseStatus(response);
                        }
                    } else {
                        handleResponseStatus(response);
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    handleRequestError(error);
                }
            }, pageType);
            webUrlRequest.execute();
        }
    }

    /**
     * Reloads the configuration and its URL map on every call. A valid URL passed as pageType is
     * used as it is; otherwise the map entry is used when present and not empty. A false result
     * leaves url as it was.
     */
    public boolean resolveUrl(String pageType){
        configuration = WebViewConfiguration.getInstance(activity);
        webViewUrls = configuration.getWebViewUrl();
        if(URLUtil.isValidUrl(pageType)){
            url  = pageType;
            return true;
        }else{
            if(webViewUrls != null && webViewUrls.containsKey(pageType) && !webViewUrls.get(pageType).equalsIgnoreCase("")){
                url = webViewUrls.get(pageType);
                return true;
            }
        }
        return false;
    }

}
