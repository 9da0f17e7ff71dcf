/*
 * Shows a catalog web page. When the web view configuration holds a catalog URL it is used
 * directly; otherwise a Response is fetched over the network and the URL of its first web view
 * location is used. loadCatalog() chooses the path. On a successful request the response is stored
 * in a field, and onStop() reads it to extract and display the URL.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.CustomCatalogRequest;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ICustomCatalogPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

public class CustomCatalogPresenter extends BasePresenter implements ICustomCatalogPresenter {

    private static final String TAG = "CustomCatalogPresenter";
    private Activity activity;
    private Response response;
    private WebViewConfiguration webViewConfiguration;
    private Map<String,String> webViewUrls;
    private String catalogUrl;

    public CustomCatalogPresenter(Activity activity, ICustomCatalogView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitleRes(R.string.custom_catalog_title, activity);
    }

    /**
     * Takes the URL of the first web view location, so the response is expected to carry at least
     * one location.
     */
    private String extractCatalogUrl(Response response) {
        return response.getWebViewLocations().get(0).getUrl();
    }

    @Override
    public void loadCatalog() {

        // A configured URL is shown directly and no request is sent.
        if (hasCatalogUrl()) {
            if (!StringUtils.isNullOrEmpty(catalogUrl)) {
                ((ICustomCatalogView) view).showCatalogUrl(catalogUrl);
            }
        }else {
            // hideLoadingIndicator() runs first in both the success and error callbacks.
            setRefreshing(true);
            new CustomCatalogRequest(activity, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {

                    hideLoadingIndicator();
                    L.logTaggedMessage(TAG, "Response received successfully");
                    // The response must be stored before onStop() runs, because onStop() extracts
                    // the URL from this field; a non-success status goes to handleResponseStatus
                    // instead.
                    if (response.isStatusSuccess()) {
                        showSoftUpdateMessage(response);
                        CustomCatalogPresenter.this.response = response;
                        onStop();
                    } else {
                        handleResponseStatus(response);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideLoadingIndicator();
                    L.logTaggedMessage(TAG, "Error in Network request");
                    handleRequestError(volleyError);
                }
            }).execute();
        }
    }

    /**
     * Reloads the web view configuration on every call. As a side effect, it stores the
     * hasCatalogUrl entry in catalogUrl when that entry is present and non-empty, and loadCatalog
     * then displays it.
     */
    public boolean hasCatalogUrl(){
        webViewConfiguration = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfiguration.getWebViewUrl();

        if(webViewUrls != null && webViewUrls.containsKey("hasCatalogUrl") && !webViewUrls.get("hasCatalogUrl").equalsIgnoreCase("") ){
            catalogUrl = webViewUrls.get("hasCatalogUrl");
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        // An empty extracted URL falls back to handleResponseStatus with the same stored response.
        catalogUrl = extractCatalogUrl(response);
        if (!StringUtils.isNullOrEmpty(catalogUrl)) {
            ((ICustomCatalogView) view).showCatalogUrl(catalogUrl);
        } else {
            handleResponseStatus(response);
        }
    }

    public interface ICustomCatalogView extends IView {
        void showCatalogUrl(String url);
    }
}
