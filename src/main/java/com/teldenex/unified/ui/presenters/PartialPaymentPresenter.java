/*
 * Drives partial bill payment. onStop picks the bill matching billKey from the session's bills, or
 * the first bill when billKey is empty, and shows its amount with the currency symbol removed.
 * When the session has no bills, loadBillHistory fetches them, stores the response in the session
 * and runs onStop again. onStart runs onStop and then fills the card list through a
 * CreditCardsListPresenter on the same view, so that view must also implement
 * ICreditCardsListView. choosePaymentMethod checks the amount, then opens the card payment flow,
 * submits directly, or opens the bill payment screen.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BillHistoryRequest;
import com.teldenex.unified.data.service.SubmitPaymentRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IPartialPaymentPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class PartialPaymentPresenter extends BasePresenter implements IPartialPaymentPresenter {

	private Activity activity;
	private IPartialPaymentView view;
	private Bill selectedBill;
	/**
	 * amountText and amountLabel are set by onStop. A null or empty billKey means the first bill.
	 */
	private String amountText, amountLabel, billKey;

	public PartialPaymentPresenter(Activity activity, IPartialPaymentView view, String billKey) {
		super(view);
		this.activity = activity;
		this.view = view;
		this.billKey = billKey;
		changeToolbarTitleRes(R.string.key_partial_pay_page_title, activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStop runs first, so the amount is shown or the history fetch starts before the card
		// list is set up.
		onStop();
		HashMap<String, Boolean> paymentCatConfig = Session.getInstance().getCurrentAccount().paymentCategoryConfig;
		// A null category map does neither: no card presenter is created and no empty list is
		// shown.
		if (paymentCatConfig != null) {
			// Cards load only when the "bill" entry is present and true; a missing or false entry
			// shows an empty card list.
			if (paymentCatConfig.containsKey("bill") && paymentCatConfig.get("bill")) {
				new CreditCardsListPresenter(activity, (CreditCardsListPresenter.ICreditCardsListView) view).setLoading(false);
			} else {
				((CreditCardsListPresenter.ICreditCardsListView) view).showCards(new ArrayList<>());
			}
		}
	}

	public void loadBillHistory() {
		BillHistoryRequest historyRequest = new BillHistoryRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
			@Override
			public void onResponse(com.teldenex.umw.response.Response response) {
				// A success status with a null or empty bill list goes to handleResponseStatus as
				// well.
				if (response.isStatusSuccess() && response.getBills() != null && !response.getBills().isEmpty()) {
					Session.getInstance().updateResponse(response);
					// Reruns onStop, which now reads the bills just stored in the session.
					PartialPaymentPresenter.this.onStop();
				} else {
					hideLoadingIndicator();
					handleResponseStatus(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (view == null) {
					L.logMessage("bind() called after onStop(). Ignoring.");
					return;
				}
				((BillCurrentBalancePresenter.IViewBillCurrentBalance) view).hideProgress();
				hideLoadingIndicator();
				handleRequestError(error);
			}
		});
		historyRequest.execute();
	}

	@Override
	public void onStop() {
		super.onStop();
		List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();
		if (bills != null && !bills.isEmpty()) {
			// If billKey matches no bill, selectedBill keeps its earlier value, which is null the
			// first time, so nothing is shown.
			if (!StringUtils.isNullOrEmpty(billKey)) {
				for (Bill bill : bills) {
					if (billKey.equals(bill.getKey())) {
						selectedBill = bill;
						break;
					}
				}
			} else {
				selectedBill = bills.get(0);
			}
			if (selectedBill != null && selectedBill.amount != null && selectedBill.amount.text != null) {
				String stripCurrencyString = CommonConfiguration.getInstance(activity).getCurrencySymbol();
				amountLabel = activity.getString(R.string.key_partial_pay_amount_title, selectedBill.currencyCode);
				// With an empty currency symbol no amount is shown and the keyboard is hidden
				// instead.
				if (!stripCurrencyString.isEmpty()) {
					// An overdue bill shows overdueAmount rather than amount. replace removes
					// every occurrence of the symbol, so with "$" the text "$45.00" becomes
					// "45.00".
					if (selectedBill.overdue) {
						amountText = selectedBill.overdueAmount.text.contains(stripCurrencyString) ? selectedBill.overdueAmount.text.replace(stripCurrencyString, "") : selectedBill.overdueAmount.text;
					} else {
						amountText = selectedBill.amount.text.contains(stripCurrencyString) ? selectedBill.amount.text.replace(stripCurrencyString, "") : selectedBill.amount.text;
					}
					view.showAmount(amountText, amountLabel);
				} else {
					view.hideKeyboard();
				}
			}
		} else {
			loadBillHistory();
		}
	}


	private void submitPayment(String amount, int position) {
		showLoadingIndicator();
		// Only digits and dots are kept: "$1,250.50" becomes 1250.50. If nothing is left, or more
		// than one dot remains, choosePaymentMethod has already refused it.
		selectedBill.amount.numeric = Double.parseDouble(amount.replaceAll("[^\\d\\.]", ""));
		SubmitPaymentRequest submitPaymentRequest = new SubmitPaymentRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
			@Override
			public void onResponse(final com.teldenex.umw.response.Response response) {
				hideLoadingIndicator();
				if (view != null)
					if (response.isStatusSuccess()) {
						view.showPaymentSuccess(buildSuccessModel(response, amount));
					} else {
						handleResponseStatus(response);
					}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Both callbacks do nothing once the view is gone. A network error here shows a
				// fixed network message instead of going through handleRequestError.
				if (view != null) {
					hideLoadingIndicator();
					view.showInfo(activity.getString(R.string.err_client_network_error));
				}
			}
		}, Session.getInstance().getResponse().getPaymentMethods().get(position - 1), selectedBill);
		submitPaymentRequest.execute();
	}

	@Override
	public void choosePaymentMethod(String amount, KeyValuePair aboutService, int position) {
		// Every path parses the amount later, so one that is no number with only its digits and
		// dots kept, such as "1.2.3", gets the fields prompt and goes nowhere.
		try {
			Double.parseDouble(amount.replaceAll("[^\\d\\.]", ""));
		} catch (NumberFormatException e) {
			view.showInfo(activity.getString(R.string.key_required_all_fields_text));
			return;
		}
		// The Stripe key opens partial card payment. Any other non-null key except "add credit
		// card" pays at once with the saved method. A null key or the add-card key records
		// "bill_pay_started" and opens the bill payment screen. Both navigation branches first
		// post REMOVE_SELF for this view and pass the amount exactly as typed.
		if (aboutService != null && aboutService.key.equals(activity.getString(R.string.key_credit_card_use_stripe))) {
			NavigationEvent event = new NavigationEvent();
			event.setActionId(NavigationConstants.REMOVE_SELF);
			event.setGenericData(view);
			((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
			Bundle bundle = new Bundle();
			bundle.putString("navigationID", "key_sidebar_bill");
			bundle.putString("partial_amount", amount);
			((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(bundle, NavigationConstants.CARD_PAYMENT_PARTIAL_BILLS));
		} else if (aboutService != null && !aboutService.key.equals(activity.getString(R.string.key_credit_card_add_credit_card))) {
			submitPayment(amount, position);
		} else {
			LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", activity, null);
			NavigationEvent event = new NavigationEvent();
			event.setActionId(NavigationConstants.REMOVE_SELF);
			event.setGenericData(view);
			((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
			Bundle bundle = new Bundle();
			// This branch reads selectedBill's key, so onStop must already have chosen a bill.
			bundle.putString("selected_bill", selectedBill.getKey());
			bundle.putString("partial_amount", amount);
			((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(bundle, NavigationConstants.BILL_PAYMENT_SCREEN));
		}
	}

	@Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		// Every call reruns onStart, and with it onStop and the card list setup.
		onStart();
	}

	/**
	 * Returns null for a null response. The title is the server's message, or a default when that
	 * message is empty. The subtitle uses the amount as typed, not the parsed number.
	 */
	private SuccessModel buildSuccessModel(com.teldenex.umw.response.Response response, String amount) {
		if (response != null) {
			SuccessModel model = new SuccessModel();
			model.setSuccess(true);
			if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
				model.setTitle(response.getStatusUserMessage());
			} else {
				model.setTitle(activity.getString(R.string.defautl_topup_success_message));
			}
			model.setSubtitle(activity.getString(R.string.key_bill_payment_confirmation_text, amount));
			return model;
		}
		return null;
	}

	public interface IPartialPaymentView extends IView {
		void showPaymentSuccess(SuccessModel viewModel);

		void showAmount(String amountText, String amountLabel);
	}
}
