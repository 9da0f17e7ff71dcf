package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.TermsAndConditions;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.RegistrationTermsConditionRequest;
import com.teldenex.unified.data.service.TermsConditionRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.configuration.TermsConditions.TermsConditionsConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ITermsConditionsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.TermsAndConditionModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter classes are built using the MVP design pattern.
 * <p/>
 * Presenter for the T&C Screen.
 */
public class TermsConditionsPresenter extends BasePresenter implements ITermsConditionsPresenter {

    // View for the T&C Presenter
    public interface IViewTermsCondition extends IView {
        /**
         * Receives the model only once per presenter, because the loaded flag blocks repeat calls.
         */
        void showTermsModel(TermsAndConditionModel model);
    }

    public static String acceptedButtonNeeded = "accpeted_button_needed";
    public static String BUNDLE_FLAG_KEY = "bundle_flag";

    private Activity activity;
    private TermsConditionsConfiguration configuration;
    /**
     * Set before the view check, so a call with no view still uses up the single display.
     */
    boolean loaded;

    public TermsConditionsPresenter(Activity activity, IViewTermsCondition view, boolean fromSettings) {
        super(view);
        this.activity = activity;
        this.view = view;
        if (fromSettings) {
            this.changeToolbarTitleRes(R.string.tandc_header, activity);
        }
        this.loaded = false;
        // Read here as well, because a restored screen binds before loadTerms runs.
        this.configuration = TermsConditionsConfiguration.getInstance(activity);
    }

    /**
     * Every call starts loadTerms. A request may still go out after the terms are shown, but its
     * onStop then does nothing.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        loadTerms();
    }

    /**
     * Posts action REMOVE_SELF with the view as generic data.
     */
    @Override
    public void acceptTerms() {
        UnifiedApp app = (UnifiedApp) activity.getApplication();
        NavigationEvent event = new NavigationEvent();
        event.setActionId(NavigationConstants.REMOVE_SELF);
        event.setGenericData(view);
        app.getBus().post(event);
        // Accepted after signing in on the login screen: remembered, and the sign-in goes on home.
        if (activity instanceof LoginActivity && Session.getInstance().getResponse() != null
                && Session.getInstance().getResponse().getAccounts() != null) {
            AppPreferences.getInstance(activity).putValue("show_terms", "true");
            AppPreferences.getInstance(activity).save();
            app.getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
        }
    }

    //Http Request for Registration Terms and Conditions.
    private void requestRegistrationTerms() {
        showLoadingIndicator();
        new RegistrationTermsConditionRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    if (response.getRegistrationTermsAndConditions() != null) {
                        Session.getInstance().updateResponse(response);
                        onStop();
                    } else {
                        handleResponseStatus(response);
                    }
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final com.android.volley.VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    //Http Request for Terms and Conditions.
    private void requestTerms() {
        showLoadingIndicator();
        new TermsConditionRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    // Terms are stored and shown only when html is present; otherwise the success
                    // is handled like a failed status.
                    if (response.getTermsAndConditions() != null && response.getTermsAndConditions().getHtml() != null) {
                        Session.getInstance().updateResponse(response);
                        onStop();
                    } else {
                        handleResponseStatus(response);
                    }
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final com.android.volley.VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    /**
     * A non-empty config URL or, without one, a local data file shows the screen at once without
     * a request. Otherwise registration or general terms are requested.
     */
    public void loadTerms() {
        configuration = TermsConditionsConfiguration.getInstance(activity);
        /*
        Check if the URL is set in configuration
         */
        if (!(configuration.getUseConfigUrl() != null && !configuration.getUseConfigUrl().isEmpty())) {
            if (!configuration.isUseLocalDataFile()) {//Only request the terms when no local data file is used
                /*
                Check if the details from the registration response or other response should be used.
                 */
                if (configuration.useRegistrationTandC()) {
                    requestRegistrationTerms();
                } else {
                    requestTerms();
                }
            } else {
                onStop();
            }
        } else
            onStop();
    }

    @Override
    public void onStop() {
        if (!loaded) {
            loaded = true;
            super.onStop();

            if (view == null) {
                L.logMessage("bind() called after onStop(). Ignoring.");
                return;
            }

            TermsAndConditionModel model = new TermsAndConditionModel();
            TermsAndConditions tandc = new TermsAndConditions();

            if (configuration.getUseConfigUrl() == null || configuration.getUseConfigUrl().isEmpty()) {
                if (configuration.isUseLocalDataFile()) {
                    tandc.setHtml(activity.getString(R.string.tandc_content));
                } else if (configuration.useRegistrationTandC()) {
                    // Reads the response stored by the request callbacks, so this path depends on
                    // a successful request having run first.
                    tandc = Session.getInstance().getResponse().getRegistrationTermsAndConditions();
                } else {
                    tandc = Session.getInstance().getResponse().getTermsAndConditions();
                }
            }

            // Only an empty-string html dismisses the dialog; null or non-empty html is passed on
            // to the view.
            if (tandc.getHtml() == null || !tandc.getHtml().equals("")) {
                model.setTermsAndConditions(tandc);
                ((IViewTermsCondition) view).showTermsModel(model);
            } else {
                view.showDefaultError();
            }
        }
    }
}
