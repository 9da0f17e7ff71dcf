/*
 * Shows one add-on's details and runs the actions on it: removing it, switching auto-renew, and
 * starting payment either by card or through the add-on payment screen. setItems must come first.
 * It copies the fields of the given Items into presenter fields and addonItems, then pushes them
 * to the view. The other actions read addonItems, mostly its first entry. Requests receive Addon
 * models built by buildAddonList, and their results update the Session and either navigate over
 * the app bus or are reported to the view.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.request.UpdateAddonRequest;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.DeactivateAddonRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.addons.AvailableAddonsConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IAddOnDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class AddOnDetailsPresenter extends BasePresenter implements IAddOnDetailsPresenter {

	public interface AddOnDetailsView extends IView {

		public void setButtonsEnabled(boolean test, boolean success, boolean useraccount, boolean faq);

		public void showConfirmation(final String message);

		void showAddonDetails(String addonTitle, String addonPrice, String addonKey, String addonOpaqueData,
		                      List<NonUnifiedField> nonUnifiedFields, boolean addonActive, boolean autoRenewable, boolean activationStatus,
		                      boolean cancellable, String addonDescription, String addonDetailsText, boolean selectable,
		                      String renewalFrequency, boolean renewalFlag);

		void setAutoRenewToggle(boolean b);
	}

	public static String addOnKey = "addOn";

	private static String logTag = "AddOnDetailsPresenter";
	private Activity activity;

	private String addonTitle;
	private boolean addonActive;
	private String addonKey;
	private String addonOpaqueData;
	private String addonPrice;
	private String addonDescription;
	private String addonDetailsText;
	private boolean cancellable;
	private boolean autoRenewable;
	private boolean selectable;
	private boolean renewalFlag;
	private String  renewalFrequency;
	private List<NonUnifiedField> nonUnifiedFields;

	private List<Item> addonItems;

	private AddOnDetailsView detailsView;

	public AddOnDetailsPresenter(Activity activity, AddOnDetailsView detailsView) {
		super(detailsView);
		addonDescription = "";
		addonDetailsText = "";
		this.activity = activity;
		this.detailsView = detailsView;
	}

	/**
	 * Builds one Addon per item, in the same order, taking the key from the Item label and the
	 * opaque data from its attributes. Index 0 therefore matches addonItems.get(0).
	 */
	private List<Addon> buildAddonList() {
		List<Addon> addonList = new ArrayList<>();
		Addon addon;
		for (Item aAddonItems : addonItems) {
			addon = new Addon();
			addon.setKey(aAddonItems.getLabel());
			addon.setOpaqueData(aAddonItems.getAttributes());
			addonList.add(addon);
		}
		return addonList;
	}

	public List<Item> getAddonItems() {
		return addonItems;
	}

	public void unsubscribeSelected() {
		L.logTaggedMessage(logTag, "unSubscribeSelected()");
		showProgressMessage(activity.getString(R.string.key_removeaddon_removing));
		Response.Listener<com.teldenex.umw.response.Response> listener = new Response.Listener<com.teldenex.umw.response.Response>() {
			@Override
			public void onResponse(com.teldenex.umw.response.Response response) {
				// Check that the view is still bound
				hideLoadingIndicator();
				if (detailsView != null) {
					if(response.isStatusSuccess()){
						// The code and label of the first item are used for tracking; each
						// defaults to an empty string when missing.
						String addonCode = "";
						if(addonItems != null && addonItems.get(0).getCode() != null && !StringUtils.isNullOrEmpty(addonItems.get(0).getCode()))
							addonCode = addonItems.get(0).getCode();
						String addonName = "";
						if(addonItems != null && addonItems.get(0).getLabel() != null && !StringUtils.isNullOrEmpty(addonItems.get(0).getLabel()))
							addonName = addonItems.get(0).getLabel();
						LocalyticsEvents.getInstance().trackAddOnRemoved(addonCode, addonName);
						// Grab any update messages
						showSoftUpdateMessage(response);
						// On success, the account's current add-ons and the session response are
						// replaced before navigating back to the summary.
						getAccount().currentAddons = response.getAddons();
						Session.getInstance().updateResponse(response);
						navigateToAddonSummary();
					} else if (response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED) {
						getAccount().currentAddons = response.getAddons();
						Session.getInstance().updateResponse(response);
						detailsView.showConfirmation(response.getStatusUserMessage());
					} else {
						// Otherwise display the header message
						detailsView.showHeader(response.getStatusUserMessage());
					}
				}
			}
		};
		DeactivateAddonRequest request = new DeactivateAddonRequest(activity, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				if (detailsView != null) {
					detailsView.showHeader(activity.getString(R.string.err_client_network_error));
				}

			}
		}, buildAddonList());
		request.execute();
	}

	public void setAutoRenew(final boolean on) {
		showLoadingIndicator();
        final List<Addon> addonList = buildAddonList();
        // Only the first Addon gets the renewal settings: the Item's error text becomes the
        // frequency description, its description the frequency, and its selectable flag the
        // auto-renewable flag.
        addonList.get(0).renewableSelected = on;
        addonList.get(0).automaticRenewalFrequencyDescription = addonItems.get(0).getErrorText();
        addonList.get(0).automaticRenewalFrequency = addonItems.get(0).getDescription();
        addonList.get(0).isAutomaticRenewable = addonItems.get(0).isSelectable();
		UpdateAddonRequest request = new UpdateAddonRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
			@Override
			public void onResponse(com.teldenex.umw.response.Response response) {

				hideLoadingIndicator();
				if (response.isStatusSuccess()) {
					Session.getInstance().updateResponse(response);
					// After a successful update, the session's add-ons-loaded flag is cleared and
					// the first item's enabled state follows the new toggle value.
					Session.getInstance().setAddonsLoaded(false);
					addonItems.get(0).setEnabled(on);
					detailsView.setAutoRenewToggle(on);
					showToast(response.getStatusUserMessage());
				} else {
					detailsView.showToast(response.getStatusUserMessage());
					// On a failed status, the toggle is set back to !on so the view shows the
					// unchanged setting.
					detailsView.setAutoRenewToggle(!on);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadingIndicator();
				detailsView.setAutoRenewToggle(!on);
				if (detailsView != null) {
					detailsView.showHeader(activity.getString(R.string.err_client_network_error));
				}
			}
		}, addonList);
		request.execute();
	}

	public void openCardPayment() {
		// Needs at least one item. Otherwise showErrorMessage is called with an empty string.
		if (addonItems != null && addonItems.size() > 0) {
			Item addOn = addonItems.get(0);
			Bundle args = new Bundle();
			args.putParcelable("addonsBundleForCardPayment", addOn);
			args.putString("selectedAddonsTitle", addonItems.get(0).getSubtitle());
			((UnifiedApp) activity.getApplication()).getBus().post(
					new NavigationEvent(args, NavigationConstants.CARD_PAYMENT_FOR_ADDONS));
		} else {
			showErrorMessage("");
		}
	}

	public void navigateToAddonSummary(){
		NavigationEvent event = new NavigationEvent();
		// Posts a REMOVE_SELF navigation carrying this view as generic data.
		event.setActionId(NavigationConstants.REMOVE_SELF);
		event.setGenericData(detailsView);
		((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Button flags in the interface's order (test, success, useraccount, faq) are true, true,
		// false, true.
		detailsView.setButtonsEnabled(true, true, false, true);
	}

	public void startPayment() {
		// The configuration picks card payment. In the other path, a null or empty item list posts
		// no navigation.
		if(AvailableAddonsConfiguration.getInstance(activity).isPaymentViaCard()) {
			openCardPayment();
		}else {
			List<Item> selectedAddons = getAddonItems();
			if(selectedAddons != null && !selectedAddons.isEmpty()) {
				Item addon = selectedAddons.get(0);
				Bundle args = new Bundle();
				args.putParcelable("addonsBundleForPayment", addon);
				((UnifiedApp) activity.getApplication()).getBus().post(
						new NavigationEvent(args, NavigationConstants.ADDON_PAYMENT_SCREEN));
			}
		}
	}

	public void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Every entry overwrites the scalar fields, so with several entries the view shows whichever
	 * entry the HashMap iterates last, while addonItems keeps them all.
	 */
	public void setItems(HashMap<String, Item> itemsByKey) {
		Item addonItem = new Item();

		addonItems = new ArrayList<>();

		for (Map.Entry<String, Item> addon : itemsByKey.entrySet()) {

			addonItem = addon.getValue();
			this.addonTitle = addon.getValue().getCode();
			this.addonKey = addon.getValue().getName();
			this.addonPrice = addon.getValue().getHint();
			this.addonOpaqueData = addon.getValue().getUnit();
			this.addonActive = addon.getValue().isRequired();
			this.autoRenewable = addon.getValue().isEditable();
			this.cancellable = addon.getValue().isChecked();
			this.renewalFlag = addon.getValue().isSelectable();
			this.renewalFrequency = addon.getValue().getErrorText();
			this.selectable = addon.getValue().isEnabled();
			this.addonDescription = addon.getValue().getHelpText();
			this.addonDetailsText = addon.getValue().getPlaceholder();
			if (addon.getValue().getFields() != null) {
				this.nonUnifiedFields = addon.getValue().getFields();
			} else {
				this.nonUnifiedFields = null;
			}
			addonItem.setAttributes(addon.getValue().getAttributes());
			addonItems.add(addonItem);
		}
		changeToolbarTitle(addonTitle, activity);

		// activationStatus is always passed as false here.
		detailsView.showAddonDetails(addonTitle, addonPrice, addonKey, addonOpaqueData, nonUnifiedFields, addonActive,
				autoRenewable, false, cancellable, addonDescription, addonDetailsText, renewalFlag, renewalFrequency,
				selectable);

	}
}
