/*
 * Loads additional license text with AdditionalLicenseInfoRequest and shows the HTML of the first
 * CMS post in the session response. setLoading starts loadLicenses. A successful response is
 * stored in the Session and onStop then renders it. Failed statuses and network errors go to the
 * base handlers.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.data.service.AdditionalLicenseInfoRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

public class AdditionalLicensePresenter extends BasePresenter {

    public interface IAdditionalLicensePresenterView extends IView {

        public void showLicenseHtml(final String html);
    }

    private Activity activity;
    private IAdditionalLicensePresenterView licenseView;

    public AdditionalLicensePresenter(Activity activity, IAdditionalLicensePresenterView view) {
        super(view);
        this.activity = activity;
        this.licenseView = view;
        // The toolbar title is set once, at construction.
        changeToolbarTitleRes(R.string.key_about_additional_licenses, activity);
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        loadLicenses();
    }

    public void loadLicenses() {
        setRefreshing(true);

        new AdditionalLicenseInfoRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                // The loading indicator is hidden before either branch, so it also clears on a
                // failed status.
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    // Grab any update messages
                    showSoftUpdateMessage(response);
                    // The response goes into the session before onStop, because onStop reads the
                    // posts from the session, not from this response.
                    Session.getInstance().updateResponse(response);
                    onStop();
                }
                else {
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The checks run in order: CMS data present, posts non-empty, first post's HTML non-empty.
        // For example, an empty post list skips display and only hides the keyboard.
        if (Session.getInstance().getResponse().getCmsData() != null
                && !Session.getInstance().getResponse().getCmsData().getPosts().isEmpty()
                && !StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getCmsData().getPosts().get(0).html)) {
            licenseView.showLicenseHtml(Session.getInstance().getResponse().getCmsData().getPosts().get(0).html);
        }
        else {
            licenseView.hideKeyboard();
        }
    }
}
