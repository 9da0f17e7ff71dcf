/*
 * Runs the paperless billing settings screen: it fetches the current electronic and paper bill
 * flags and the billing email, shows them, and sends the user's changes back to the server.
 * setLoading and onStop both lead to loadConfig, and onStop also resets the toolbar title first.
 * onStart either re-executes the stored pendingRequest or falls through to onStop. pendingRequest
 * is the shared state: it is set after each request is sent and cleared on success or on a network
 * error, so only requests still outstanding or answered with a non-success status are replayed. A
 * successful update removes the screen by posting a REMOVE_SELF event on the app bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.PaperlessBillingConfig;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.PaperlessBillingConfigRequest;
import com.teldenex.unified.data.service.UpdatePaperlessBillingConfigRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Profile.ProfileConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IPaperlessBillingPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.navigation.NavigationConstants;

public class PaperlessBillingPresenter extends BasePresenter implements IPaperlessBillingPresenter {

	private Activity activity;
	private IPaperlessBillingView view;
	/**
	 * Holds the last request sent by loadConfig or updatePaperlessSettings, or null when nothing
	 * should be replayed. onStart re-executes whichever one is stored, so a failed update is sent
	 * again rather than turned into a fresh fetch.
	 */
	private BaseRequestEx<Response> pendingRequest;

	public PaperlessBillingPresenter(Activity activity, IPaperlessBillingView view) {
		super(view);
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		// The flag only reaches the base class; every call, true or false, ends in onStop and so
		// starts a new config fetch.
		onStop();
	}

	@Override
	public void onStart() {
		// A stored request is re-executed as the same object; with none, onStop sets the title and
		// calls loadConfig.
		if (pendingRequest != null)
			pendingRequest.execute();
		else
			onStop();
	}


	/**
	 * Fetches the current settings. Only a successful status fills the view; any other status
	 * sends its user message to showNoDataMessage and leaves pendingRequest set, so the next onStart
	 * repeats the fetch.
	 */
	public void loadConfig() {
		showLoadingIndicator();
		PaperlessBillingConfigRequest request = new PaperlessBillingConfigRequest(activity, new com.android.volley.Response.Listener<Response>() {
			@Override
			public void onResponse(Response response) {
				hideLoadingIndicator();
				// Whether the email field is editable comes from the profile configuration and is
				// read again on every response.
				ProfileConfiguration profileCon = ProfileConfiguration.getInstance(activity);
				if (response.isStatusSuccess()) {
					Session.getInstance().updateResponse(response);
					// The four values go to the view in the order electronic, paper, email,
					// email-field-enabled.
					view.showConfig(response.getPaperlessBillingConfig().subscribedToElectronicBill, 
							response.getPaperlessBillingConfig().subscribedToPaperBill, 
							response.getPaperlessBillingConfig().paperlessBillEmail,
							profileCon.isEnableEmailField());
					pendingRequest = null;
				} else {
					view.showNoDataMessage(response.getStatusUserMessage());
				}

			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				handleRequestError(error);
				// A network error clears pendingRequest, so a later onStart loads afresh instead
				// of repeating this request.
				pendingRequest = null;
			}
		});
		request.execute();
		// The assignment comes after execute and replaces any earlier pending request, including
		// an update that has not yet succeeded.
		pendingRequest = request;
	}
	
	/**
	 * Does nothing without an activity; otherwise it posts REMOVE_SELF with the view as data, so
	 * navigation can tell which screen to drop.
	 */
	public void closeScreen() {
		if(this.activity != null){
			NavigationEvent mNavigationEvent = new NavigationEvent();
			mNavigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
			mNavigationEvent.setGenericData(view);
			((UnifiedApp) this.activity.getApplicationContext()).getBus().post(mNavigationEvent);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		changeToolbarTitleRes(R.string.key_profile_paperless_bill, activity);
		loadConfig();
	}

	public void showToast(String message){
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.show();
	}


	public interface IPaperlessBillingView extends IView {
		void showConfig(boolean subscribedToElectronicBill, boolean subscribedToPaperBill, String paperlessBillingEmail, boolean enableEmailField);
	}


	/**
	 * Copies the four arguments unchanged into a new config object, with no checks;
	 * enableEmailField goes into emailEnableField.
	 */
	PaperlessBillingConfig buildConfig(boolean subscribeToEbill, boolean subscribeToPaperBill, String emailId, boolean enableEmailField) {
		PaperlessBillingConfig paperlessBillingConfig = new PaperlessBillingConfig();
		paperlessBillingConfig.subscribedToElectronicBill = subscribeToEbill;
		paperlessBillingConfig.subscribedToPaperBill = subscribeToPaperBill;
		paperlessBillingConfig.paperlessBillEmail = emailId;
		paperlessBillingConfig.emailEnableField = enableEmailField;
		
		return paperlessBillingConfig;
	}


	/**
	 * Sends the chosen settings. On success it calls closeScreen and shows the server message
	 * as a toast. A non-success status goes to handleResponseStatus and keeps pendingRequest, so
	 * onStart sends the same update again.
	 */
	@Override
	public void updatePaperlessSettings(boolean subscribeToEbill, boolean subscribeToPaperBill, String emailId, boolean enableEmailField) {
		
		PaperlessBillingConfig paperlessConfiguration = buildConfig(subscribeToEbill, subscribeToPaperBill, emailId, enableEmailField);
		showLoadingIndicator();

		UpdatePaperlessBillingConfigRequest request = new UpdatePaperlessBillingConfigRequest(activity, new com.android.volley.Response.Listener<Response>() {
			@Override
			public void onResponse(final Response response) {
				hideLoadingIndicator();
				if (response.isStatusSuccess()) {
					// On success the screen is closed first and the server's message is then shown
					// as a long toast.
					closeScreen();
					showToast(response.getStatusUserMessage());
					pendingRequest = null;
				}else {
					handleResponseStatus(response);
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				handleRequestError(error);
				// As in loadConfig, a network error clears pendingRequest, so onStart will not
				// resend this update.
				pendingRequest = null;
			}
		}, paperlessConfiguration);
		request.execute();
		pendingRequest = request;
	}
}
