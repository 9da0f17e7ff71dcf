/*
 * Presents the loyalty club sign-up screen for the current Session account. onStart sends no
 * request: it shows progress, hides the loading indicator and calls onStop, which chooses the
 * title, description and whether registration is enabled from the account's loyaltyPointsCandidate
 * flag, then posts the toolbar title. requestRegistration sends the sign-up request and on success
 * stores the response and marks the account as a member. navigateAfterRegistration posts
 * home-navigation and menu-update events on the app bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoyaltyClubRegistrationRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.interfaces.ILoyaltyClubRegistrationPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubRegistrationModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.navigation.NavigationConstants;

public class LoyaltyClubRegistrationPresenter extends BasePresenter implements ILoyaltyClubRegistrationPresenter {

	public interface IViewClubRegistration extends IView {
		void showRegistrationSuccess(String message);

		void setModel(LoyaltyClubRegistrationModel loyaltyProgramModel);

		void showRegistrationNotice(String message);
	}

	/**
	 * The same view object passed to the base class, kept with its registration-specific type.
	 */
	private IViewClubRegistration registrationView;
	private Activity activity;

	public LoyaltyClubRegistrationPresenter(Activity activity, IViewClubRegistration view) {
		super(view);
		this.activity = activity;
		this.registrationView = view;
		changeToolbarTitle(this.activity.getString(R.string.key_registration_title), this.activity);

	}

	@Override
	public void onStart() {
		// No data is fetched; onStop builds the model straight from the session account.
		this.registrationView.showProgress();
		this.hideLoadingIndicator();
		this.onStop();
	}

	public void requestRegistration() {
		showProgressMessage(activity.getString(R.string.key_registration_loading));

		LoyaltyClubRegistrationRequest loyaltyClubRegistrationRequest = new LoyaltyClubRegistrationRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {

			@Override
			public void onResponse(final com.teldenex.umw.response.Response response) {

				// A successful registration tags the analytics event only when a Localytics app
				// key is configured.
				if (response.isStatusSuccess()) {

					Configuration config = Configuration.peekInstance();
					if (config.hasLlAppKey()) {
						Localytics.tagEvent("loyalty program registered");
					}
					hideLoadingIndicator();
					showSoftUpdateMessage(response);
					Session.getInstance().updateResponse(response);
					// Expects a current account in the session; the membership flag is set before
					// the success message is shown.
					Session.getInstance().getCurrentAccount().loyaltyPointsMember = true;
					registrationView.showRegistrationSuccess(response.getStatusUserMessage());
				} else {
					hideLoadingIndicator();

					// Only this failure path checks for a missing view before it shows the
					// server's message.
					if (registrationView != null) {
						registrationView.showInfo(response.getStatusUserMessage());
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				hideLoadingIndicator();

				L.logTaggedMessage(LoyaltyClubRegistrationPresenter.class.getSimpleName(), "Error in Network request");
				handleRequestError(error);
			}

		});

		loyaltyClubRegistrationRequest.execute();

	}

	/**
	 * The activity must be a MainActivity, because the cast throws otherwise;
	 * prepareHomeNavigation runs before the home event is posted.
	 */
	public void navigateAfterRegistration() {
		NavigationEvent navigationEvent = new NavigationEvent();
		navigationEvent.setActionId(NavigationConstants.CLUB_HOME_SCREEN);
		((MainActivity) activity).prepareHomeNavigation();
		UnifiedApp application1 = (UnifiedApp) activity.getApplication();
		application1.getBus().post(navigationEvent);

		// The membership flag is set again here, before the menu-update event is posted.
		Session.getInstance().getCurrentAccount().loyaltyPointsMember = true;

		NavigationEvent event = new NavigationEvent();
		event.setActionId(NavigationConstants.UPDATE_NAVIGATION_MENU);

		UnifiedApp applicationToDetailsFor = (UnifiedApp) activity.getApplication();
		applicationToDetailsFor.getBus().post(event);
	}

	@Override
	public void onStop() {
		super.onStop();

		Account account = Session.getInstance().getCurrentAccount();
		if (account == null) {
			registrationView.hideKeyboard();
		} else {
			LoyaltyClubRegistrationModel loyaltyProgramModel = new LoyaltyClubRegistrationModel();

			// Accounts that are not candidates get the standard text with registration enabled;
			// candidates get the non-nominated text with registration disabled.
			if (!account.loyaltyPointsCandidate) {
				loyaltyProgramModel.setTitle(activity.getString(R.string.key_loyaltyprogram_title));
				loyaltyProgramModel.setDescription(activity.getString(R.string.key_registration_desc));
				loyaltyProgramModel.setRegistrationEnabled(true);
			} else {
				loyaltyProgramModel.setTitle(activity.getString(R.string.club_non_nominated_registration_title));
				loyaltyProgramModel.setDescription(activity.getString(R.string.club_non_nominated_registration_body_text));
				loyaltyProgramModel.setRegistrationEnabled(false);
			}
			this.registrationView.setModel(loyaltyProgramModel);

			// The toolbar title event is posted only when an account exists; without one, only the
			// keyboard is hidden.
			UnifiedApp application = (UnifiedApp) activity.getApplicationContext().getApplicationContext();
			application.getBus().post(new ChangeToolbarEvent(activity.getString(R.string.key_registration_title)));
		}
	}

	/**
	 * Shows the fixed registration message text from the app resources.
	 */
	public void showRegistrationMessage() {
		registrationView.showRegistrationNotice(activity.getResources().getString(R.string.key_registration_msg));
	}

}
