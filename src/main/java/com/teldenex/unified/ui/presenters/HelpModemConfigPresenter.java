/*
 * Shows a modem-configuration help page by URL. openModemConfig goes through hasConfigUrl, which
 * looks the URL up in WebViewConfiguration under a fixed key and stores it in configUrl; the URL
 * is then shown, or the default error appears. onStop takes a second route: when the response
 * field holds a server response, it shows that response's first web-view URL or passes the status
 * on to handleResponseStatus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.IHelpModemConfigPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

public class HelpModemConfigPresenter extends BasePresenter implements IHelpModemConfigPresenter {

    private Activity activity;
    private WebViewConfiguration webViewConfig;
    private Map<String, String> webViewUrls;
    private Response response;
    private String configUrl;

    public interface IHelpModemView extends IView {

        void showConfigUrl(String urlString);
    }

    public HelpModemConfigPresenter(Activity activity, IHelpModemView view) {
        super(view);
        this.activity = activity;
        this.view = view;

        changeToolbarTitleRes(R.string.help_modem_config_title, activity);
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

    @Override
    public void openModemConfig() {
        if (hasConfigUrl()) {
            if (!StringUtils.isNullOrEmpty(configUrl)) {
                ((IHelpModemView) view).showConfigUrl(configUrl);
            }
        } else {
            view.showDefaultError();
        }
    }

    /**
     * Reloads the configuration on every call and sets configUrl only when the key maps to a
     * non-empty value; a missing key leaves configUrl unchanged.
     */
    public boolean hasConfigUrl() {
        webViewConfig = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfig.getWebViewUrl();

        if (webViewUrls != null &&
                webViewUrls.containsKey("hasHelpModemConfigUrl") &&
                !webViewUrls.get("hasHelpModemConfigUrl").equalsIgnoreCase("")) {
            configUrl = webViewUrls.get("hasHelpModemConfigUrl");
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
        configUrl = extractUrl(response);
        if (!StringUtils.isNullOrEmpty(configUrl)) {
            ((IHelpModemView) view).showConfigUrl(configUrl);
        } else {
            handleResponseStatus(response);
        }


    }

}
