/*
 * Shows a decoder-configuration help page by URL. openDecoderConfig goes through hasConfigUrl,
 * which looks the URL up in WebViewConfiguration under a fixed key and stores it in configUrl; the
 * URL is then shown, or the default error appears. onStop takes a second route: when the response
 * field holds a server response, it shows that response's first web-view URL or passes the status
 * on to handleResponseStatus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.IHelpDecoderConfigPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

public class HelpDecoderConfigPresenter extends BasePresenter implements IHelpDecoderConfigPresenter {

    private Activity activity;
    private WebViewConfiguration webViewConfig;
    private Map<String, String> webViewUrls;
    private Response response;
    private String configUrl;

    public interface IHelpDecoderView extends IView {

        void showConfigUrl(String urlString);
    }

    public HelpDecoderConfigPresenter(Activity activity, IHelpDecoderView view) {
        super(view);
        this.activity = activity;
        this.view = view;

        changeToolbarTitleRes(R.string.help_decoder_config_title, activity);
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
    public void openDecoderConfig() {
        if (hasConfigUrl()) {
            if (!StringUtils.isNullOrEmpty(configUrl)) {
                ((IHelpDecoderView) view).showConfigUrl(configUrl);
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
                webViewUrls.containsKey("hasHelpDecoderConfigUrl") &&
                !webViewUrls.get("hasHelpDecoderConfigUrl").equalsIgnoreCase("")) {
            configUrl = webViewUrls.get("hasHelpDecoderConfigUrl");
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {

        // Unlike the other presenters, this onStop does not call super.onStop; it only returns
        // early when there is no view or no response.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        if (response == null) {
            return;
        }
        configUrl = extractUrl(response);
        if (!StringUtils.isNullOrEmpty(configUrl)) {
            ((IHelpDecoderView) view).showConfigUrl(configUrl);
        } else {
            handleResponseStatus(response);
        }


    }

}
