/*
 * Shows the device help page in a web view, using a URL from the web view configuration when one
 * is set and otherwise one fetched from the network. loadDeviceHelp asks hasHelpUrl, which also
 * caches the configured URL in helpUrl. Only on a miss does it send a DeviceHelpRequest, store a
 * successful response and call onStop. onStop reads the web view location URL from that response
 * and passes it to the view, or hands the response to status handling when the URL is empty.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.DeviceHelpRequest;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IDeviceHelpPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

public class DeviceHelpPresenter extends BasePresenter implements IDeviceHelpPresenter {
    /**
     * Null until a successful response arrives; onStop treats null as nothing to bind.
     */
    private Response helpResponse;
    private Activity activity;
    private Map<String, String> webViewUrls;
    private String helpUrl;
    private WebViewConfiguration webViewConfiguration;

    public interface IDeviceHelpView extends IView {
        void showHelpUrl(String url);
    }

    public DeviceHelpPresenter(Activity activity, IDeviceHelpView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitleRes(R.string.key_help, activity);
    }

    private String extractHelpUrl(Response response) {
        return response.getWebviewLocation().getUrl();
    }


    @Override
    public void loadDeviceHelp() {

        if(hasHelpUrl()){
            // A configured URL goes straight to the view, with no request or loading indicator.
            if(!StringUtils.isNullOrEmpty(helpUrl)){
                ((IDeviceHelpView) view).showHelpUrl(helpUrl);
            }
        }else {
            // Both listeners call hideLoadingIndicator first, so the indicator shown here is
            // cleared on success, failure and network error.
            setRefreshing(true);
            new DeviceHelpRequest(activity, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {

                    hideLoadingIndicator();
                    L.logTaggedMessage(DeviceHelpPresenter.class.getSimpleName(), "Response received successfully");
                    if (response.isStatusSuccess()) {
                        showSoftUpdateMessage(response);
                        // helpResponse must be stored before onStop, which reads the URL from it.
                        helpResponse = response;
                        onStop();
                    } else {
                        // On a non-success status, helpResponse is not replaced, so any earlier
                        // response stays stored.
                        handleResponseStatus(response);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    L.logTaggedMessage(DeviceHelpPresenter.class.getSimpleName(), "Error in Network request");
                    handleRequestError(error);

                }
            }).execute();
        }
    }


    /**
     * Rereads the configuration on every call and overwrites webViewUrls and helpUrl as a side
     * effect; loadDeviceHelp relies on helpUrl being set here. The "hasDeviceHelpUrl" entry holds
     * the URL itself, and an empty value counts as not configured.
     */
    public boolean hasHelpUrl() {
        webViewConfiguration = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfiguration.getWebViewUrl();

        if (webViewUrls != null && webViewUrls.containsKey("hasDeviceHelpUrl") && !webViewUrls.get("hasDeviceHelpUrl").equalsIgnoreCase("")) {
            helpUrl = webViewUrls.get("hasDeviceHelpUrl");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStop() {
        // A null view means the presenter is no longer bound, so the result is dropped. With no
        // stored response, as when a configured URL is shown, there is nothing to bind.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        if (helpResponse == null) {
            return;
        }
        // Replaces any cached helpUrl with the URL from the response's web view location.
        helpUrl = extractHelpUrl(helpResponse);

        if (!StringUtils.isNullOrEmpty(helpUrl)) {

            ((IDeviceHelpView) view).showHelpUrl(helpUrl);
        } else {

            // The request succeeded but carried no URL, so base status handling decides what to
            // show.
            handleResponseStatus(helpResponse);
        }
    }

}
