package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AdditionalFields;
import com.teldenex.umw.model.Charges;
import com.teldenex.unified.data.service.MiscChargesRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.presenters.IMiscChargesPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.MiscChargesModel;
import com.teldenex.unified.ui.widgets.MiscCharges.MiscChargesCardData;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;

/**
 * Loads the miscellaneous charges into the shared Session response, then builds one card per
 * charge from that response.
 */
public class MiscChargesPresenter extends BasePresenter implements IMiscChargesPresenter {
	
	private static final String TAG = "MiscChargesPresenter";
	private Activity activity;

	/**
	 * Constructor.
	 * 
	 * @param context is Activity
	 * @param view is IMiscCharges screen view
	 * 
	 */
	public MiscChargesPresenter(Activity context, IMiscChargesView view) {
		super(view); 
		this.activity= context;
		this.view = view;
	}
	
	/**
	 * Requests misc charges from the service using {@link MiscChargesRequest} request.
	 */
	@Override
	public void onStart() {
		
		showLoadingIndicator();
		new MiscChargesRequest(
				activity,
				new Response.Listener<com.teldenex.umw.response.Response>() {
					@Override
					public void onResponse(final com.teldenex.umw.response.Response response) {
						hideLoadingIndicator();
						
						// Session must be updated before onStop, because onStop reads the
						// charges only from the Session response and not from this callback's
						// argument.
						Session.getInstance().updateResponse(response);
						
						onStop();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path never calls onStop, so neither the charges nor the
						// no-data message is shown; handleRequestError alone reacts.
						hideLoadingIndicator();
		                L.logTaggedMessage(TAG, "Error in Network request");
						handleRequestError(error);
					}
				}).execute();
	}

	/**
	 * Calls {@link IMiscChargesView#showMiscCharges(MiscChargesModel)} method if
	 * misc charges are not null. 
	 */
	@Override
	public void onStop(){

		super.onStop();
		// A null view means the presenter is no longer bound, so nothing is touched, not even the
		// toolbar.
		if (view == null) {
			L.logMessage("bind() called after onStop(). Ignoring.");
			return;
		}

		changeToolbarTitleRes(R.string.misc_charges_title, activity);

		if(Session.getInstance().getResponse().getMiscCharges() != null){
			MiscChargesModel charges = new MiscChargesModel();
			charges.setSubtitle(Session.getInstance().getResponse().getMiscCharges().totalMiscChargesDescription);
			charges.setTitle(Session.getInstance().getResponse().getMiscCharges().totalMiscCharges.getText());
			ArrayList<MiscChargesCardData> miscChargeList = new ArrayList<MiscChargesCardData>();
			for(Charges misc: Session.getInstance().getResponse().getMiscCharges().charges){
				MiscChargesCardData data = new MiscChargesCardData();
				data.setCardTitle(misc.getTitle());
				ArrayList<Item> items = new ArrayList<Item>();
				for(AdditionalFields addition: misc.getAdditionalFields()){
					Item item = new Item();
					// Item fields are filled crosswise: the label goes into code, the value into
					// name and the code into label.
					item.setCode(addition.label);
					item.setName(addition.value);
					item.setLabel(addition.code);
					items.add(item);
				}
				data.setCharges(items);
				miscChargeList.add(data);
			}
			// The view is handed the model once, with all cards.
			charges.setCharges(miscChargeList);
			((IMiscChargesView)view).showMiscCharges(charges);
		}else{
			view.showError(activity.getString(R.string.misc_charges_no_data));
		}
	}
	
	public interface IMiscChargesView extends IView {

		void showMiscCharges(MiscChargesModel miscCharges);
	}
}
