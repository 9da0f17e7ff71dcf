/*
 * Reuses the add-on screen logic of MyAddonsPresenter for subscriptions: onStart fetches the
 * subscription list, and removeSelectedAddons cancels the selected entries. A successful fetch
 * replaces the account's current add-ons, updates Session, calls onStop to render, and then resets
 * the toolbar title. Cancellation sends the result of collectAddons() and maps each outcome to the
 * view. Success shows a message; confirmation required shows a header; login required forces a
 * return to the splash screen; any other status clears the selection and shows the server's
 * message.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.data.service.CancelSubscriptionRequest;
import com.teldenex.unified.data.service.SubscriptionsRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.SplashActivity;

public class SubscriptionsPresenter extends MyAddonsPresenter {

    public SubscriptionsPresenter(Activity activity, IMyAddonsView myAddonsView) {
        super(activity, myAddonsView);
        changeToolbarTitleRes(R.string.subscriptions_screen_title, activity);
    }

    /**
     * implement the remove subscription step
     * */
    @Override
    public void removeSelectedAddons() {

        // A progress message with text is shown instead of the plain loading indicator.
        showProgressMessage(activity.getString(R.string.key_removesubscription_removing));

        CancelSubscriptionRequest cancelRequest = new CancelSubscriptionRequest(activity, new Response.Listener< com.teldenex.umw.response.Response >() {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response) {

                hideLoadingIndicator();

                // When the view is unbound, every outcome is dropped, including the forced logout.
                if (view != null) {
                    if (response.isStatusSuccess()) {
                        // show soft update message
                        showSoftUpdateMessage(response);
                        ((IMyAddonsView)view).showSuccess(response.getStatusUserMessage());
                    }
                    else {
                        if (response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED) {
                            // The confirmation case shows the server message but, unlike the
                            // generic failure branch below, keeps the selection.
                            view.showHeader(response.getStatusUserMessage());
                        }
                        else if (response.getStatusCode() == StatusCode.STATUS_LOGIN_REQUIRED) {
                            // Force logout
                            LocalyticsEvents.getInstance().resetCustomDimensions();
                            // Custom analytics dimensions are reset first. The splash activity
                            // then starts in a new task, CLEAR_TASK drops the existing back stack,
                            // and this activity finishes.
                            Intent intent = new Intent(activity, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        else {
                            // Other failures clear the selection before the server message is
                            // shown.
                            clearSelection();
                            view.showHeader(response.getStatusUserMessage());
                        }
                    }
                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                if (view != null) {
                    // Network errors show a fixed local message rather than going through
                    // handleRequestError as onStart does.
                    view.showHeader(activity.getString(R.string.err_client_network_error));
                }
            }
        }, collectAddons());
        cancelRequest.execute();
    }

    @Override
    public void onStart(){
        showLoadingIndicator();
        // Create a new GetSubscriptions Request

        SubscriptionsRequest getSubscriptionsRequest = new SubscriptionsRequest(activity, new Response.Listener< com.teldenex.umw.response.Response >() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    //Show soft update message if exists
                	showSoftUpdateMessage(response);
                    //Reinitailize the account and addon list
                    getAccount().currentAddons = response.getAddons();
                    // The account add-ons and Session are updated before onStop runs, so that
                    // state is already in place when it does.
                    Session.getInstance().updateResponse(response);
                    onStop();
                    // The title is set again after onStop has rendered, and also on the error path
                    // below.
                    changeToolbarTitleRes(R.string.subscriptions_screen_title, activity);
                } else {
                	// Failed statuses leave the account's add-ons and Session unchanged.
                	handleResponseStatus(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                changeToolbarTitleRes(R.string.subscriptions_screen_title, activity);
            	handleRequestError(error);
            }
        });

        getSubscriptionsRequest.execute();
    }

    /**
     * This and getNoDataMessage return the same string, so both empty cases read alike on the
     * subscriptions screen.
     */
    @Override
    protected String getNoAvailableAddonsMessage()
    {
        return activity.getString(R.string.subscriptions_no_data_available_error);
    }

    @Override
    protected String getNoDataMessage(){
        return activity.getString(R.string.subscriptions_no_data_available_error);
    }

}
