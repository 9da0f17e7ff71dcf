/*
 * Presenter for the loyalty club information screen, which shows the club's name, description and
 * key from the shared Session response. onStart shows progress and checks the cached response. If
 * it lacks the loyalty config, or the config's name or description, onStart fetches them, stores
 * the reply in the Session and then calls onStop; otherwise it calls onStop at once. onStop is
 * therefore the render step: it sets the toolbar title, fills a LoyaltyClubInfoModel or shows the
 * default error, and offers the unregister button when configured. unregisterFromClub is a
 * separate request whose result is only shown as a message.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.LoyaltyPointsConfig;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoyaltyClubInformationRequest;
import com.teldenex.unified.data.service.LoyaltyClubUnregisterRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubInformationPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubInfoModel;
import com.teldenex.unified.utils.L;

public class LoyaltyClubInformationPresenter extends BasePresenter implements ILoyaltyClubInformationPresenter {

    private IViewClubInfo clubInfoView;
    private Activity activity;

    /**
     * The view is also handed to BasePresenter, whose helpers hideLoadingIndicator,
     * handleRequestError and handleResponseStatus the callbacks call; activity supplies the
     * Context for requests, strings and configuration.
     */
    public LoyaltyClubInformationPresenter(Activity activity, IViewClubInfo clubInfoView) {
        super(clubInfoView);
        this.activity = activity;
        this.clubInfoView = clubInfoView;
    }

    /**
     * Sends the club unregister request. Both callbacks call hideLoadingIndicator first. A
     * non-success status does nothing more and shows no message.
     */
    public void unregisterFromClub() {
        clubInfoView.showProgress();
        new LoyaltyClubUnregisterRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    // Analytics tagging happens only when the configuration has an app key, and
                    // the server's message is shown either way.
                    if (Configuration.peekInstance().hasLlAppKey()) {
                        Localytics.tagEvent("loyalty program unregistered");
                    }
                    clubInfoView.showMessage(response.getStatusUserMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                L.logTaggedMessage("LoyaltyClubInformationPresenter", "Error in Network request");
                handleRequestError(error);
            }
        }).execute();
    }


    @Override
    public void onStart() {
        clubInfoView.showProgress();
        com.teldenex.umw.response.Response response = Session.getInstance().getResponse();
        // The membership key is not checked, so a cached config with a name and description but a
        // null key renders at once with no note; any one of the three null conditions, such as a
        // null description, forces a fresh request.
        if (response.getLoyaltyPointsConfig() == null
                || response.getLoyaltyPointsConfig().loyaltyPointsMembershipName == null
                || response.getLoyaltyPointsConfig().loyaltyPointsMembershipDescription == null) {
            new LoyaltyClubInformationRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
                @Override
                public void onResponse(com.teldenex.umw.response.Response response) {
                    // On a non-success status onStop is not reached, so neither the toolbar title
                    // nor the info is set, and handleResponseStatus deals with the status instead.
                    if (response.isStatusSuccess()) {
                        //Shows the soft update dialog (if necessary)
                        showSoftUpdateMessage(response);
                        hideLoadingIndicator();
                        // The session response must be replaced before onStop, because onStop
                        // reads the config back from the session.
                        Session.getInstance().updateResponse(response);
                        onStop();
                    } else {
                        hideLoadingIndicator();
                        handleResponseStatus(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();

                    L.logTaggedMessage("LoyaltyClubInformationPresenter", "Error in Network request");
                    handleRequestError(error);
                }
            }).execute();
        } else {
            // On the cached branch no callback will run, so the progress shown above is closed
            // here.
            hideLoadingIndicator();
            onStop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Account account = Session.getInstance().getCurrentAccount();
        com.teldenex.umw.response.Response response = Session.getInstance().getResponse();

        // The title is set before the account check, so it also appears on the no-account path.
        changeToolbarTitle(activity.getString(R.string.club_info_title), activity);

        // Without a current account only the keyboard is hidden: no info and no error are shown,
        // though the unregister check below still runs.
        if (account == null) {
            clubInfoView.hideKeyboard();
        } else {
            if (response.getLoyaltyPointsConfig() != null) {
                LoyaltyClubInfoModel model = new LoyaltyClubInfoModel();
                LoyaltyPointsConfig loyaltyPointsConfig = response.getLoyaltyPointsConfig();
                String description = loyaltyPointsConfig.loyaltyPointsMembershipDescription;
                // Each field is copied only when it is non-null, so a missing value leaves the
                // model's own default; the membership key ends up as the model's note.
                if (description != null) {
                    model.setSubtitle(description);
                }
                String Title = loyaltyPointsConfig.loyaltyPointsMembershipName;
                if (Title != null) {
                    model.setTitle(Title);
                }
                String key = loyaltyPointsConfig.loyaltyPointsMembershipKey;
                if (key != null) {
                    model.setNote(key);
                }
                // Once the info is shown, the same title string is also posted as a
                // ChangeToolbarEvent on the application bus.
                clubInfoView.showInfo(model);
                ((UnifiedApp) activity.getApplicationContext().getApplicationContext()).getBus()
                        .post(new ChangeToolbarEvent(activity.getString(R.string.club_info_title)));
            } else {
                clubInfoView.showDefaultError();
            }
        }

        // This depends only on CommonConfiguration, not on the account or config outcome above.
        if (CommonConfiguration.getInstance(activity).showLoyaltyClubUnregister()) {
            clubInfoView.showUnregisterButton();
        }
    }

    public interface IViewClubInfo extends IView {
        void showInfo(LoyaltyClubInfoModel model);

        void showUnregisterButton();
    }
}
