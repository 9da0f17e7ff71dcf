/*
 * Shows a promotion page URL in the view for the selected account. loadPromotions first checks the
 * web view configuration for a fixed URL under the key "hasPromotionUrl" and shows it if found.
 * Otherwise it sends a PromotionRequest; on a success status the response is stored and onStop
 * picks the first promotion link for the selected account from it. Non-success statuses and
 * network errors go to the base presenter's handlers. The promotionUrl field is shared:
 * hasPromotionUrl and onStop both write it before it is shown.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Promotion;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.PromotionRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IPromotionPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class PromotionPresenter extends BasePresenter implements IPromotionPresenter {

    /**
     * Last successful promotion response, written by the success listener and read by onStop.
     */
    private Response response;
    String promotionUrl;
    private WebViewConfiguration webViewConfiguration;
    private Map<String, String> webViewUrls;
    private Activity activity;

    public PromotionPresenter(Activity activity, IPromotionView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.changeToolbarTitleRes(R.string.promo, activity);
    }

    /**
     * Looks up the promotions listed under the session's selected account key and returns the
     * first one's link. An account with no entry or an empty list gives null, which onStop treats
     * as no promotion.
     */
    private String findPromotionLink(Response response) {
        String selectedAccountKey = Session.getInstance().getSelectedAccountKey();
        List<Promotion> promotions = response.getPromotions().get(selectedAccountKey);
        return (promotions == null || promotions.size() == 0) ? null : promotions.get(0).link;
    }

    @Override
    public void loadPromotions() {
        // A null view means the presenter is no longer bound, so nothing is loaded or shown.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        // hasPromotionUrl also sets promotionUrl as a side effect, and the next line relies on
        // that.
        if (hasPromotionUrl()) {
            if ( ! StringUtils.isNullOrEmpty(promotionUrl))
                ((IPromotionView) view).showPromotionUrl(promotionUrl);
        } else {
            // The refresh indicator stays on until either listener calls hideLoadingIndicator.
            setRefreshing(true);
            new PromotionRequest(activity, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {
                    hideLoadingIndicator();
                    L.logTaggedMessage("PromotionPresenter", "Response received successfully");
                    if (response.isStatusSuccess()) {
                        showSoftUpdateMessage(response);
                        // Stored before onStop because onStop reads this field, not the callback
                        // argument.
                        PromotionPresenter.this.response = response;
                        PromotionPresenter.this.onStop();
                    } else
                        handleResponseStatus(response);
                }
            },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();
                        L.logTaggedMessage("PromotionPresenter", "Error in Network request");
                        handleRequestError(error);
                    }
                }).execute();
        }
    }

    /**
     * Reloads the configuration on each call. Returns true only when the URL map has a non-empty
     * "hasPromotionUrl" value, and stores that value in promotionUrl. A missing key or an empty
     * string returns false and leaves promotionUrl unchanged.
     */
    public boolean hasPromotionUrl() {
        webViewConfiguration = WebViewConfiguration.getInstance(activity);
        webViewUrls = webViewConfiguration.getWebViewUrl();
        if (webViewUrls != null && webViewUrls.containsKey("hasPromotionUrl")
                && !webViewUrls.get("hasPromotionUrl").equalsIgnoreCase("")) {
            promotionUrl = webViewUrls.get("hasPromotionUrl");
            return true;
        } else
            return false;
    }

    @Override
    public void onStop() {
        // Reads the response field, so it is meant to run after the success listener has stored a
        // response. An empty or missing link sends the response to handleResponseStatus instead of
        // showing a page.
        promotionUrl = findPromotionLink(response);
        if ( ! StringUtils.isNullOrEmpty(promotionUrl))
            ((IPromotionView) view).showPromotionUrl(promotionUrl);
        else
            handleResponseStatus(response);
    }

    public interface IPromotionView extends IView {

        void showPromotionUrl(String redirectUrl);
    }
}
