/*
 * Lists payment points. onStart requests the payment locations, and onStop simply calls onStart
 * again. On success, buildPointModels finds the first location whose title matches the
 * payment_points_key string, ignoring case. Each child of that location becomes a point, and the
 * point's own children become its payment modes. Choosing a point shows its modes, or a default
 * error when it has none.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.PaymentLocation;
import com.teldenex.umw.model.PaymentLocationItem;
import com.teldenex.umw.request.GetPaymentLocationRequest;
import com.teldenex.umw.response.PaymentLocationResponse;
import com.teldenex.unified.ui.interfaces.presenters.IPaymentPointPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.PaymentModeItem;
import com.teldenex.unified.ui.viewmodel.PaymentPointModel;

import java.util.ArrayList;
import java.util.List;

public class PaymentPointsPresenter extends BasePresenter implements IPaymentPointPresenter {

	private IPaymentPointView view;
	private Activity activity;

	public PaymentPointsPresenter(Activity activity, IView view, String title) {
		super(view);
		// The cast throws ClassCastException unless the view implements IPaymentPointView.
		this.view = (IPaymentPointView) view;
		this.activity = activity;
		changeToolbarTitle(title, activity);
	}

	@Override
	public void onStart() {
		showLoadingIndicator();
		new GetPaymentLocationRequest(activity, new Response.Listener<PaymentLocationResponse>() {
			@Override
			public void onResponse(final PaymentLocationResponse response) {
				hideLoadingIndicator();
				if(response.isStatusSuccess()) {
					showSoftUpdateMessage(response);
					// buildPointModels can return null, and the view receives it as is.
					view.showPaymentPoints(buildPointModels(response)); 
				} else {
					handleResponseStatus(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				handleRequestError(error);
			}
		}).execute();
	}

	@Override
	public void onStop() { 
		onStart();
	} 

	@Override
	public void onPointSelected(PaymentPointModel model) {
		// A point built from an item without children has no modes, so it gets the default error.
		if(model != null && model.getPaymentModes() != null)
			view.showPaymentModes(model.getPaymentModes());
		else
			view.showDefaultError();
		
	}
	
	private List<PaymentPointModel> buildPointModels(PaymentLocationResponse response) {
		// Stays null when the response, its locations or the location list is null or empty.
		List<PaymentPointModel> points = null;
		if (response != null && response.getPaymentLocations() != null) {
			List<PaymentLocation> locations = response.getPaymentLocations().paymentLocations;
			// Starts empty, so when no location title matches, the view gets an empty list rather
			// than null.
			List<PaymentLocationItem> items = new ArrayList<PaymentLocationItem>();
			List<PaymentLocationItem> tempChildren = null;
			if (locations != null && !locations.isEmpty()) {
				points = new ArrayList<PaymentPointModel>();
				for(PaymentLocation location : locations) {
					if(!TextUtils.isEmpty(location.title) && location.title.equalsIgnoreCase(activity.getString(R.string.payment_points_key))) {
						items = location.children;
						break;
					}
				}
				// For example, a matching location whose children are A, with two children, and B,
				// with none, yields two points: A with two modes and B with none.
				for(PaymentLocationItem item : items) {
					PaymentPointModel model = new PaymentPointModel();
					List<PaymentModeItem> modes = null;
					tempChildren = item.children;
					model.setName(item.title);
					if(tempChildren != null && !tempChildren.isEmpty()) {
						modes = new ArrayList<PaymentModeItem>();
						for(PaymentLocationItem pointItems : tempChildren) {
							PaymentModeItem paymentModeItem = new PaymentModeItem();
							paymentModeItem.setName(pointItems.title);
							paymentModeItem.setHtml(pointItems.html);
							modes.add(paymentModeItem);
						}
						model.setPaymentModes(modes);
					}
					points.add(model);
				}
			}
		}
		return points;
	}

	public interface IPaymentPointView extends IView {
		void showPaymentPoints(List<PaymentPointModel> viewModel);
		void showPaymentModes(List<PaymentModeItem> modeItemList);
	}
}
