/*
 * Fetches the add-payment-method form with AddCreditCardRequest and shows it in the view, either
 * as a URL or as inline HTML. setLoading triggers loadCreditCardForm. On success the response is
 * kept in webviewResponse and onStop displays it; status failures and network errors go to the
 * base handlers. contentShown makes the display happen once per presenter, even if onStop runs
 * again.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.request.AddCreditCardRequest;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

public class AddCreditCardPresenter extends BasePresenter {

	public interface IAddCreditCardView extends IView {
		void showUrl(String url);

		void showHtml(String html, String url, String language);
	}

	private Activity activity;
	/**
	 * Starts false in the constructor and turns true on the first displaying onStop, so later
	 * calls skip the display.
	 */
	private boolean contentShown;
	private String webviewUrl;
	private String webviewHtml;
	private Response webviewResponse;

	public AddCreditCardPresenter(Activity activity, IAddCreditCardView view) {
		super(view);
		this.activity = activity;
		this.view = view;
		changeToolbarTitleRes(R.string.add_payment_method, activity);
		contentShown = false;
	}

	@Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		loadCreditCardForm();
	}

	public void loadCreditCardForm() {
		setRefreshing(true);
		new AddCreditCardRequest(activity, new com.android.volley.Response.Listener<Response>() {
			@Override
			public void onResponse(Response response) {
				if (response.isStatusSuccess()) {
					// Grab any update messages
					showSoftUpdateMessage(response);
					// Kept so onStop can read the form location after the callback.
					webviewResponse = response;
					onStop();
				}
				else {
					hideLoadingIndicator();
					handleResponseStatus(response);
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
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

		if (view == null) {
			L.logMessage("bind() called after onStop(). Ignoring.");
			return;
		}

		// Relies on webviewResponse having been set by the success path of loadCreditCardForm
		// before the first call that reaches this point.
		if (!contentShown) {
			contentShown = true;
			webviewUrl = webviewResponse.getWebviewLocation().getUrl();
			webviewHtml = webviewResponse.getWebviewLocation().getHtml();
			// A non-empty URL takes precedence over HTML. When both are empty, the response is
			// handed to handleResponseStatus instead.
			if (!StringUtils.isNullOrEmpty(webviewUrl)) {
				((IAddCreditCardView) view).showUrl(webviewUrl);
			}
			else if (!StringUtils.isNullOrEmpty(webviewHtml)) {
				((IAddCreditCardView) view).showHtml("", webviewHtml, "");
			}
			else {
				handleResponseStatus(webviewResponse);
			}
		}
	}
}
