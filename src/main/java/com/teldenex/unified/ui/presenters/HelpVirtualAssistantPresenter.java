/*
 * Opens a virtual-assistant help page by URL. startVirtualAssistant goes through hasAssistantUrl,
 * which looks the URL up in WebViewConfiguration under a fixed key and stores it in assistantUrl;
 * the URL is then shown, or the default error appears. onStop takes a second route: when the
 * response field holds a server response, it shows that response's first web-view URL or passes
 * the status on to handleResponseStatus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IHelpVirtualAssistantPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

public class HelpVirtualAssistantPresenter extends BasePresenter implements IHelpVirtualAssistantPresenter {

    private Activity activity;
    private WebViewConfiguration webViewConfig;
    private Map<String, String> webViewUrls;
    private Response response;
    private String assistantUrl;

    public interface IHelpAssistantView extends IView {

        void showAssistantUrl(String urlString);
    }

    public HelpVirtualAssistantPresenter(Activity activity, IHelpAssistantView view) {
        super(view);
        this.activity = activity;
        this.view = view;

        changeToolbarTitleRes(R.string.help_virtual_assistant_title, activity);
    }

    /**
     * Returns the first location's URL, or an empty string for an empty list, which onStop treats
     * as a failed lookup.
     */
    private String extractUrl(Response response) {
        if (response.getWebViewLocations().size() > 0) {
            WebviewLocation location = response.getWebViewLocations().get(0);
            return location.getUrl();
        } else {
            return "";
        }
    }

    /**
     * Reloads the configuration on every call and sets assistantUrl only when the key maps to a
     * non-empty value; a missing key leaves assistantUrl unchanged.
     */
    public boolean hasAssistantUrl() {
        webViewConfig = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfig.getWebViewUrl();

        if (webViewUrls != null &&
                webViewUrls.containsKey("hasHelpVirtualAssistantUrl") &&
                !webViewUrls.get("hasHelpVirtualAssistantUrl").equalsIgnoreCase("")) {
            assistantUrl = webViewUrls.get("hasHelpVirtualAssistantUrl");
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {

        // This onStop does not call super.onStop; it only returns early when there is no view or
        // no response.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        if (response == null) {
            return;
        }
        assistantUrl = extractUrl(response);
        if (!StringUtils.isNullOrEmpty(assistantUrl)) {
            ((IHelpAssistantView) view).showAssistantUrl(assistantUrl);
        } else {
            handleResponseStatus(response);
        }
    }

    @Override
    public void startVirtualAssistant() {

        // Falls back to the view's default error whenever no assistant URL is configured.
        if (hasAssistantUrl()) {
            if (!StringUtils.isNullOrEmpty(assistantUrl)) {
                ((IHelpAssistantView) view).showAssistantUrl(assistantUrl);
            }
        } else {
            view.showDefaultError();
        }
    }
}
