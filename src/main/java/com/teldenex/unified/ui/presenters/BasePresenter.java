/*
 * Base for presenters that drive an IView, which is also cast to a Fragment to reach the host
 * activity, its resources and its fragment manager. Volley failures and status-coded Responses
 * become messages shown on the view, while a login-required status instead retries login from
 * saved credentials or shows a dialog that restarts the app at SplashActivity. Button items and
 * toolbar changes are sent as events on the UnifiedApp bus or through postNavigationEvent. The
 * view field is shared by every method and is null between detachView and attachView, so most view
 * calls are null-guarded, and onStop and attachView cooperate through pendingViewAttach.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoginRequestFactory;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.controllers.MainActivityNavController;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.navigation.events.ViewPagerNavigationEvent;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.events.EventsConstants;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.ui.interfaces.presenters.IPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.utils.AESCrypt;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

/**
 * Subclasses put their loading work in onStart, which setLoading(false) and a successful silent
 * re-login both call again.
 */
public abstract class BasePresenter implements IPresenter {

	/**
	 * Set by onStop when it runs with no view; attachView reads it to replay onStop.
	 */
	private boolean pendingViewAttach;
	/**
	 * handleRequestError, handleResponseStatus and showSoftUpdateMessage cast this to Fragment, so
	 * a view that is not a Fragment makes them throw ClassCastException; a null view casts to
	 * null.
	 */
	protected IView view;

	public BasePresenter(IView view) {
		this.view = view;
	}

	/**
	 * Whatever the error class, the user sees the same unreachable-server string; the Volley
	 * message goes only to the log.
	 */
	public void handleRequestError(VolleyError error) {
		Fragment hostFragment = (Fragment) view;
		try {
			if (error.networkResponse != null) {
				int errorCode = error.networkResponse.statusCode;
			}
		} catch (NullPointerException npe) {
			FirebaseCrashlytics.getInstance().recordException(npe);
		}

		if (error.getClass().equals(TimeoutError.class)) {

		} else if (error.getClass().equals(NetworkError.class)) {
		} else if (error.getClass().equals(NoConnectionError.class)) {
		} else if (error.getClass().equals(ParseError.class)) {
		} else if (error.getClass().equals(ServerError.class)) {
		} else {
		}

		// getActivity returns null once the fragment is detached, and getString would then fail,
		// so nothing is shown in that case.
		if (hostFragment != null && hostFragment.getActivity() != null) {
			String errMsg = hostFragment.getActivity().getString(R.string.key_request_error_message_unreachable);
			L.logMessage(error.getMessage());
			view.showError(errMsg);
		}

	}

	/**
	 * The message is chosen in order: for the listed error codes, statusUserMessage then
	 * statusMessage; for other codes, displayMessage then those two; then err_unknown_error. For
	 * example, STATUS_INVALID_PIN with an empty user message and status message "Wrong PIN" shows
	 * "Wrong PIN".
	 */
	public void handleResponseStatus(Response response) {
		Fragment hostFragment = (Fragment) view;
		String errorMessage = null;
		StatusCode statusCode = response.getStatusCode();
		// With no status code only displayMessage is tried before the generic text, since the user
		// and status message fallbacks sit inside the else branch.
		if (statusCode == null) {
			errorMessage = response.getDisplayMessage();
		} else {
			switch (statusCode) {
			case STATUS_ERROR:
			case STATUS_SECURITY_ERROR:
			case STATUS_CONNECTION_ERROR:
			case STATUS_INVALID_CREDENTIALS:
			case STATUS_UNSUPPORTED_TYPE:
			case STATUS_PASSWORD_TOO_WEAK:
			case STATUS_INVALID_PIN:
			case STATUS_INVALID_VOUCHER:
			case STATUS_INSUFFICIENT_FUNDS:
			case STATUS_BACKEND_UNAVAILABLE:
			case STATUS_UNEXPECTED_RESULT:
			case STATUS_ACCESS_DENIED:
			case STATUS_INVALID_PARAMETER:
			case STATUS_MISSING_PARAMETER:
			case STATUS_FORM_ERROR:
				// Clearing the message makes the fallbacks below use statusUserMessage or
				// statusMessage instead of displayMessage.
				errorMessage = null;
				break;
			// This case returns without calling showError, and does nothing beyond logging and
			// resetting dimensions when the view is null.
			case STATUS_LOGIN_REQUIRED:
				L.logMessage("BasePresenter STATUS_LOGIN_REQUIRED");
				LocalyticsEvents.getInstance().resetCustomDimensions();
				if (hostFragment != null) {
					CheckSavedCredentials checkSavedCred = new CheckSavedCredentials(hostFragment.getActivity());
					boolean hasSavedCreds = checkSavedCred.hasSavedPassword();
					// With saved credentials, progress is shown, the stored password is decrypted
					// with AESCrypt keyed on the stored username, and a login is sent; success
					// replaces the session response and reruns onStart, failure restarts at
					// SplashActivity.
					if (hasSavedCreds) {
						showLoadingIndicator();
						String _passWord = AppPreferences.getInstance(hostFragment.getActivity()).getValue("password");
						String _userName = AppPreferences.getInstance(hostFragment.getActivity()).getValue("username");
						AESCrypt aesCrypt = new AESCrypt(_userName, hostFragment.getActivity());
						String password = aesCrypt.decrypt(_passWord);
						IRefreshListener refreshListener = new IRefreshListener() {
							@Override
							public void onSuccess(Object data) {
								Session.getInstance().updateResponse((Response) data);
								hideLoadingIndicator();
								onStart();
							}

							@Override
							public void onFailure(Object data) {
								if (view != null)
									view.hideProgress();
								Intent i = new Intent(hostFragment.getActivity(), SplashActivity.class);
								// NEW_TASK together with CLEAR_TASK clears the existing task, so
								// Back cannot return to screens of the expired session.
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								hostFragment.getActivity().startActivity(i);
								hostFragment.getActivity().finish();
							}
						};
						LoginRequestFactory.execute(hostFragment.getActivity(), refreshListener, _userName, password, true);
					} else {
						// Without saved credentials, a dialog that cannot be cancelled offers one
						// OK button, and its result always cleans up navigation and restarts at
						// SplashActivity.
						CustomDialogFragment msgDialog = new CustomDialogFragment();
						Bundle args = new Bundle();
						args.putInt("requesttag", 0);
						args.putString("titletext", hostFragment.getString(R.string.key_loginrequired_title));
						args.putString("messageText", hostFragment.getString(R.string.key_loginrequired_message));
						args.putInt("button1id", R.string.ok);
						msgDialog.setArguments(args);
						msgDialog.setCancelable(false);
						CustomDialogFragment.CustomDialogFragmentListener listener = new CustomDialogFragment.CustomDialogFragmentListener() {

							@Override
							public void onResult(int requestTag, int clickedBtnID) {
								MainActivityNavController.cleanup(hostFragment.getActivity());
								Intent loginIntent = new Intent(hostFragment.getActivity(), SplashActivity.class);
								loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								// The extra is added only when a contact number exists; for
								// contact number "12345" it is "sessionExpiredPath_12345".
								if (!StringUtils.isNullOrEmpty(Session.getInstance().getContactNumber())) {
									loginIntent.putExtra("deep_link_path", "sessionExpiredPath_" + Session.getInstance().getContactNumber());
								}
								hostFragment.getActivity().startActivity(loginIntent);
								hostFragment.getActivity().finish();
							}
						};
						msgDialog.setListener(listener);
						msgDialog.show(hostFragment.getChildFragmentManager(), "Error");
					}
				}
				return;
			default:
				// handle unknown error
				errorMessage = response.getDisplayMessage();
				break;
			}

			// If display messages are null check for special messages
			if (StringUtils.isNullOrEmpty(errorMessage))
				errorMessage = response.getStatusUserMessage();

			if (StringUtils.isNullOrEmpty(errorMessage))
				errorMessage = response.getStatusMessage();
		}

		// If all messages are null set a generic unknown error
		if (StringUtils.isNullOrEmpty(errorMessage) && hostFragment != null)
			errorMessage = hostFragment.getActivity().getString(R.string.err_unknown_error);

		if (view != null)
			view.showError(errorMessage);
	}

	@Override
	public void detachView() {
		// After this every null-guarded view call is a no-op until attachView supplies a new view.
		this.view = null;
	}

	/**
	 * true runs onStop; false re-runs onStart.
	 */
	@Override
	public void setLoading(boolean loading) {
		if (loading) {
			onStop();
		} else {
			onStart();
		}
	}

	public void hideLoadingIndicator() {
		if (view != null)
			view.hideProgress();
	}

	public void setRefreshing(boolean show) {
		if (view != null)
			view.setEnabledState(show);
	}

	/**
	 * Reads the session singleton, so it works even while no view is attached.
	 */
	public Account getAccount() {
		return Session.getInstance().getCurrentAccount();
	}

	public void showDefaultError() {
		if (view != null)
			view.showDefaultError();
	}

	public void showLoadingIndicator() {
		if (view != null)
			view.showProgress();
	}

	@Override
	public void onStop() {
		// Remembers that onStop ran while no view was attached. attachView replays
		// onStop once a view arrives; the replay then sees a view and clears the flag, so it runs
		// only once.
		pendingViewAttach = view == null;
		// Only reached with a view, so a replay from attachView marks that new view initialized.
		if (view != null)
			view.setInitialized(true);
	}

	/**
	 * Routes to showInfo, not showError, so the view presents it as an info message.
	 */
	public void showErrorMessage(String message) {
		if (view != null)
			view.showInfo(message);
	}

	public void showProgressMessage(String message) {
		if (view != null)
			view.showProgressMessage(message);
	}

	/**
	 * Empty hook; setLoading(false) and a successful silent re-login call it.
	 */
	@Override
	public void onStart() {

	}


	/**
	 * If the event lookup throws, the problem is logged and eventType stays 0.
	 */
	public void handleButtonItemClick(Context context, ButtonItem buttonItem) {
		int eventType = 0;
		try {
			eventType = EventsConstants.InternalEventMappings.lookup(buttonItem.getEvent());
		} catch (Exception ex) {
			L.logMessage("BasePresenter : something goes wrong with event :" + buttonItem);
		}
		switch (eventType) {
		case EventsConstants.NAVIGATION_EVENT:
			// Card payment for bills posts a redirect carrying "refresh_home"; customer-care
			// payment opens the dialer; any other non-null navigation posts a plain redirect.
			if ("card_payment_for_bills".equalsIgnoreCase(buttonItem.getNavigation())) {
				int internalRedirect = NavigationConstants.InternalRedirectMapings.lookup(buttonItem.getNavigation());
				NavigationEvent event = new NavigationEvent();
				event.setActionId(internalRedirect);
				event.setGenericData("refresh_home");
				((UnifiedApp) context.getApplicationContext()).getBus().post(event);
			} else if ("payment_via_customer_care".equalsIgnoreCase(buttonItem.getNavigation())) {
				// The dialer opens only when the session response has contact-us data with a
				// non-empty phone number, and the event is tracked only then.
				if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getContactUs() != null && Session.getInstance().getResponse().getContactUs().getPhoneNumber() != null && !StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getContactUs().getPhoneNumber())) {
					LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", context, null);
					// ACTION_DIAL pre-fills the number in the dialer without placing the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + Session.getInstance().getResponse().getContactUs().getPhoneNumber()));
					context.startActivity(callIntent);
				}
			} else if (buttonItem.getNavigation() != null) {
				int internalRedirect = NavigationConstants.InternalRedirectMapings.lookup(buttonItem.getNavigation());
				((UnifiedApp) context.getApplicationContext()).getBus().post(new NavigationEvent(internalRedirect));
			}
			break;
		case EventsConstants.VIEW_PAGER_EVENT:
			((UnifiedApp) context.getApplicationContext()).getBus().post(new ViewPagerNavigationEvent(buttonItem.getPagerId()));
			break;
		}
	}

	@Override
	public void attachView(IView view) {
		this.view = view;
		if (pendingViewAttach) {
			onStop();
		}
	}

	/**
	 * The event goes on the application-wide bus, so whichever component owns the toolbar receives
	 * it.
	 */
	protected void changeToolbarTitle(String title, Context applicationContext) {
		((UnifiedApp) applicationContext.getApplicationContext().getApplicationContext()).getBus().post(new ChangeToolbarEvent(title));
	}

	protected void changeToolbarTitleRes(int title, Context applicationContext) {
		String titleString = applicationContext.getString(title);
		changeToolbarTitle(titleString, applicationContext);
	}

	protected void changeToolbarTitleAndSubtitle(String title, String subtitle, Context applicationContext) {
		((UnifiedApp) applicationContext.getApplicationContext().getApplicationContext()).getBus().post(new ChangeToolbarEvent(title, subtitle));
	}

	/**
	 * Each known key maps to one screen constant, and two keys both map to TOP_UP_SCREEN; an
	 * unknown key is logged and the button gets no listener.
	 */
	protected void bindButtonNavigation(ButtonItem button, final UnifiedApp app) {
		NavigationEvent event = null;
		switch (button.getKey()) {
		case "key_plan_details_heading":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.PLANS_SCREEN);
			break;
		case "key_balance_recharge":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.TOP_UP_SCREEN);
			break;
		case "key_gift_a_payment":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.GIFT_PAYMENT_SCREEN);
			break;
		case "key_bill_payment":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.BILL_PAYMENT_SCREEN);
			break;
		case "usage_card_button_title":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.USAGE_SCREEN);
			break;
		case "key_bill_topup":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.RECHARGE_FOR_TOPUP_SCREEN);
			break;
		case "key_bill_top_up_side_nav":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.TOP_UP_SCREEN);
			break;
		case "key_top_up_web_view":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.TOPUP_WEBVIEW_SCREEN);
			break;
		case "recharge_history_list":
			event = new NavigationEvent();
			event.setActionId(NavigationConstants.RECHARGE_HISTORY_LIST);
			break;
		default:
			L.logFormattedMessage("ButtonEvents", "no event found for " + button.getKey(), new Object[0]);
			return;
		}
		// The event is built once here and posted again on every click.
		final NavigationEvent clickEvent = event;
		button.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.postNavigationEvent(clickEvent);
			}
		});
	}

	/**
	 * The dialog needs an attached fragment, since the preferences come from its activity.
	 */
	protected void showSoftUpdateMessage(Response response) {
		if (response != null && view != null && response.getStatusCode() == StatusCode.STATUS_APP_SOFT_UPDATE) {
			SharedPreferences pref = ((Fragment) view).getActivity().getSharedPreferences("update_message_displayed", Context.MODE_PRIVATE);
			// The flag lives in the private preferences file "update_message_displayed", so the
			// dialog appears once until app data is cleared.
			boolean messageDisplayed = pref.getBoolean("7.1.0.205", false);
			if (!messageDisplayed) {
				view.showSoftUpdateDialog(response.getStatusUserMessage());
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("7.1.0.205", true);
				// commit writes synchronously, so the flag is stored before the method returns.
				editor.commit();
			}
		}
	}


}
