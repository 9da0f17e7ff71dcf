/*
 * Checks the balance by SMS and opens top-up for this screen's presenter. A recharge click records
 * an analytics event and posts a navigation event on the application bus. A balance check first
 * asks the user to confirm in a dialog, then sends an SMS balance request. A successful response
 * is stored in lastResponse and passed to onStop, which shows the result to the view. Failed
 * responses and network errors go to the base presenter's shared handling.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.SendBalanceSMSRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.IBalanceAndRechargePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

public class BalanceAndRechargePresenter extends BasePresenter implements IBalanceAndRechargePresenter {
    private static final String TAG = "BalanceAndRechargePresenter";
    private Activity activity;
    private Response lastResponse;
    /**
     * Read again from lastResponse on every onStop pass; whether it is empty decides which result
     * path runs.
     */
    private String statusCode;
    private NavigationEvent navigationEvent;

    /**
     * The toolbar title is set at construction and set again on every onStop pass.
     */
    public BalanceAndRechargePresenter(Activity activity, IBalanceRechargeResponseView view) {
        super(view);
        this.activity = activity;
        this.view = view;

        changeToolbarTitleRes(R.string.balance_recharge_title, activity);

    }

    @Override
    public void onRechargeClicked() {
        // The analytics event is recorded before navigation, so it is logged even if nothing
        // handles the navigation event.
        LocalyticsEvents.getInstance().trackConfiguredEvent("top_up_initiated_webview", activity, null);
        navigationEvent = new NavigationEvent();
        // The event goes out on the application's bus, so whatever listens for
        // TOPUP_WEBVIEW_SCREEN opens the screen. The field only keeps the last event posted.
        navigationEvent.setActionId(NavigationConstants.TOPUP_WEBVIEW_SCREEN);
        ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Returning here skips both the toolbar update and the read of lastResponse, so a pass
        // after the view is detached does nothing beyond super.onStop().
        if(view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        changeToolbarTitleRes(R.string.balance_recharge_title, activity);
        statusCode = lastResponse.getStatusCode().toString();
        // A non-empty status code shows the fixed localized SMS status text, not text from the
        // response. An empty code sends the stored response to the shared status handling instead.
        if(!StringUtils.isNullOrEmpty(statusCode)){
            ((IBalanceRechargeResponseView)view).showStatusMessage(activity.getString(R.string.sms_response_status_message));
        }
        else {
            handleResponseStatus(lastResponse);
        }

    }

    @Override
    public void loadBalance() {
        // Confirm
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(R.string.submit_dialog_balance_sms_title);
        b.setMessage(R.string.submit_dialog_balance_sms_text);

        b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The indicator is switched on only after the user confirms. Each callback below
                // hides it first, so it clears on success, on a failed status and on a network
                // error.
                setRefreshing(true);
                new SendBalanceSMSRequest(activity, new com.android.volley.Response.Listener<Response>() {

                    @Override
                    public void onResponse(Response response) {
                        hideLoadingIndicator();

                        L.logTaggedMessage(TAG, "Response received successfully");

                        // Only a success is stored. Any other status goes straight to
                        // handleResponseStatus, and lastResponse keeps whatever an earlier success
                        // set.
                        if (response.isStatusSuccess()) {
                            showSoftUpdateMessage(response);
                            // The response must be stored before onStop, because onStop reads
                            // lastResponse.
                            lastResponse = response;
                            onStop();
                        } else {
                            handleResponseStatus(response);
                        }


                    }

                },new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideLoadingIndicator();

                        L.logTaggedMessage(TAG, "Error in Network request");
                        // Network failures never reach onStop, so nothing shown by an earlier
                        // success is replaced here.
                        handleRequestError(volleyError);
                    }
                }).execute();

            }
        });

        b.setNegativeButton(R.string.text_cancel_balance_recharge, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; no request is sent and the loading state is
                // never set.
                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = b.create();
        alertDialog.show();

    }

    /**
     * Only this view type can show the SMS status message, which is why onStop casts the base view
     * to it.
     */
    public interface IBalanceRechargeResponseView extends IView {
        void showStatusMessage(String statusMessage);
    }


}
