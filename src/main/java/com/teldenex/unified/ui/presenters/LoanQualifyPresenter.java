/*
 * Shows loan offers and submits a chosen one. onStop renders offers from the cached
 * LoanConfigResponse; when none is cached it calls requestLoanOffers, whose success listener
 * stores the response and calls onStop again to render it. A failed status that still carries a
 * loan config is stored and rendered too, along with a warning dialog. submitLoan sends one
 * eligible offer and records a SubmitLoan analytics event for success, status failure or network
 * error. On success it shows a dialog built by buildSuccessModel from the stored status message.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.LoanConfigAndHistory;
import com.teldenex.umw.model.LoanOffer;
import com.teldenex.umw.response.LoanConfigResponse;
import com.teldenex.unified.data.service.LoanOfferRequest;
import com.teldenex.unified.data.service.SubmitLoanRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.fragments.LoanQualifyFragment;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.LoanDetailsModel;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanQualifyPresenter extends BasePresenter{

	private Activity activity;
	private LoanConfigAndHistory configAndHistory;
	private List<LoanOffer> loanOffers;
	private LoanConfigResponse configResponse;
	/**
	 * Set from a successful submit response and read by buildSuccessModel, where it is used as the
	 * title in place of the amount message.
	 */
	private String statusMessage;
	
	public LoanQualifyPresenter(Activity activity, ILoanView view)
	{
		super(view);
		this.activity = activity;
		this.view = view;
	
	}

	public interface ILoanView extends IView
	{

		void showLoanDetails(LoanDetailsModel loanDetails,List<LoanOffer> loanOffers);
	
	}

	private SuccessModel buildSuccessModel(LoanOffer loanOffer) {

		if(loanOffer!=null)
		{
			SuccessModel model = new SuccessModel();
			model.setSuccess(true);
			// Because of the == null clause, the amount message is used only when statusMessage is
			// null; an empty string goes to the else branch and becomes an empty title. If the
			// amount text is null as well, the model has neither a message nor a title.
			if(StringUtils.isNullOrEmpty(statusMessage)&&statusMessage==null)
			{
				if(loanOffer.getAmount().getText()!=null)
					model.setMessage(activity.getString(R.string.key_loan_new_loan_screen_loan_amount_view_description_title,loanOffer.getAmount().getText()));
			}
			else
			{
				model.setTitle(statusMessage);
			}

			return model;
		}
		else return null;
	}

	public void requestLoanOffers()
	{
		// The progress shown here is hidden by the first line of either listener.
		view.showProgress();
		new LoanOfferRequest(activity, new Response.Listener<LoanConfigResponse>() {
			@Override
			public void onResponse(LoanConfigResponse loanConfigResponse) {
				hideLoadingIndicator();
				if(loanConfigResponse.isStatusSuccess()){
					showSoftUpdateMessage(loanConfigResponse);
					configResponse = loanConfigResponse;
					Session.getInstance().updateResponse(configResponse);
					// configResponse must be set before this call. Otherwise onStop would call
					// requestLoanOffers again and keep requesting.
					onStop();
				}
				else if(loanConfigResponse.getLoanConfig()!=null){
					// A failed status that carries a loan config is still cached and rendered, and
					// then its user message is shown as a warning.
					configResponse = loanConfigResponse ;
					Session.getInstance().updateResponse(configResponse);
					onStop();
					IView loanView = view ;
					if(loanView!=null){
						loanView.showMessageDialog(loanConfigResponse.getStatusUserMessage(), activity.getString(R.string.warning_dialog_title));
					}
				}

				else {
					// Without a config nothing is cached, so a later onStop requests again.
					handleResponseStatus(loanConfigResponse);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				handleRequestError(error);
			}
		},getAccount()).execute();

	
	}

	@Override
	public void onStop() {
		super.onStop();
		// A null view means no screen is attached, so nothing is rendered or requested.
		if(view==null){
			L.logMessage("bind() called after onStop(). Ignoring.");
			return;
		}
		changeToolbarTitleRes(R.string.key_loans_title, activity);
		LoanDetailsModel loanDetailsModel = new LoanDetailsModel();
		// Cleared on every call, so it holds only the offers of the response rendered now, or null
		// when nothing is rendered.
		loanOffers = null;
		if(configResponse!=null){
			configAndHistory= configResponse.getLoanConfig();
			loanOffers = configAndHistory.getLoanOffers();
			loanDetailsModel.setSubtitle(Session.getInstance().getLoanMembershipDescription());
			loanDetailsModel.setOffers(loanOffers);
			loanDetailsModel.setMembershipName(Session.getInstance().getResponse().getLoanMembershipName());
			((ILoanView)view).showLoanDetails(loanDetailsModel,loanOffers);
		}
		else
		{
			// With no cached response, offers are fetched. The success listener calls onStop
			// again to render them.
			requestLoanOffers();
		}
	}

	public void submitLoan(final LoanOffer offer)
	{
		// A null or ineligible offer sends nothing and gives no feedback.
		if(offer!=null&&offer.isEligible())
		{
			offer.setSelected(true);
			// A new single-item list shadows the loanOffers field; only the chosen offer goes into
			// the submitted LoanConfigAndHistory.
			ArrayList<LoanOffer> loanOffers = new ArrayList<LoanOffer>();
			loanOffers.add(offer);
			LoanConfigAndHistory loanConfigAndHistory = new LoanConfigAndHistory();
			loanConfigAndHistory.setLoanOffers(loanOffers);

		new SubmitLoanRequest(activity, new Response.Listener<LoanConfigResponse>() {
			@Override
			public void onResponse(LoanConfigResponse loanConfigResponse) {
				hideLoadingIndicator();
				if (loanConfigResponse.isStatusSuccess())
				{
					showSoftUpdateMessage(loanConfigResponse);
						// Saved before the success dialog is built, so the dialog title comes from
						// this response.
						statusMessage = loanConfigResponse.getStatusUserMessage();
					Map<String, String> dimensions = new HashMap<String, String>();
					dimensions.put("status", "success");
					dimensions.put("failure reason", "not applicable");
					dimensions.put("failure source", "not applicable");
					dimensions.put("currency", offer.getAmount().currencyCode);
					// Only a success reports the offer amount; every failure path reports 0.
					dimensions.put("amount", String.valueOf(offer.getAmount().getLongNumeric()));
					LocalyticsEvents.getInstance().trackConfiguredEvent("SubmitLoan", activity, dimensions);
					((LoanQualifyFragment)view).showSuccessDialog(buildSuccessModel(offer));
				}
				else {
					Map<String,String> strings = new HashMap<String, String>();
					strings.put("status","failure");
					strings.put("failure source","ip");
					// A missing or empty user message is reported under a fixed failure reason; in
					// either case the event is tracked before showHeader.
					if(loanConfigResponse.getStatusUserMessage()!=null&&!StringUtils.isNullOrEmpty(loanConfigResponse.getStatusUserMessage())){
						strings.put("failure reason",loanConfigResponse.getStatusUserMessage());
						strings.put("currency",offer.getAmount().currencyCode);
						strings.put("amount",String.valueOf(0));
						LocalyticsEvents.getInstance().trackConfiguredEvent("SubmitLoan",activity,strings);
					}else{
						strings.put("failure reason","error: no description available");
						strings.put("currency",offer.getAmount().currencyCode);
						strings.put("amount",String.valueOf(0));
						LocalyticsEvents.getInstance().trackConfiguredEvent("SubmitLoan",activity,strings);
					}


					view.showHeader(loanConfigResponse.getStatusUserMessage());
				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				// Volley errors carry failure source non-ip and status failures carry ip, so
				// analytics can tell the two paths apart. An absent or empty error message falls
				// back to the fixed reason text.
				String errorMessage = error.getMessage()!=null&& !StringUtils.isNullOrEmpty(error.getMessage())?error.getMessage():"error: no description available";
				Map<String,String> strings = new HashMap<String, String>();
				strings.put("status","failure");
				strings.put("currency",offer.getAmount().currencyCode);
				strings.put("amount",String.valueOf(0));
				strings.put("failure source", "non-ip");
				strings.put("failure reason", errorMessage);
				LocalyticsEvents.getInstance().trackConfiguredEvent("SubmitLoan",activity,strings);
				handleRequestError(error);
			}
		},getAccount(),loanConfigAndHistory ).execute();
		}
	}
}
