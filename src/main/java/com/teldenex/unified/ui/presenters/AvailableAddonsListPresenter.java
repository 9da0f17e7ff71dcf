/*
 * Shows one addon group's addons as a list of Item view models and routes a chosen item to payment
 * or details. setLoading drives initialize, which takes one of two paths. It either reads the
 * group and sub group indexes from the view and renders them through onStop, or, for an
 * sos_recharge or credit_extension type, sends a request. A successful request stores the response
 * in the Session, sets groupIndex to 0 and renders through onStop. onStop reads addons from the
 * Session response by groupIndex and subGroupIndex, so both must be set before it runs.
 * onItemSelected stores the choice in selectedItem, which the payment methods bundle into a
 * NavigationEvent posted on the app bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.UmwDateTime;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.CustomCreditExtensionRequest;
import com.teldenex.unified.data.service.CustomSOSRechargeRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.addons.AvailableAddonsConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IAvailableAddonsListPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class AvailableAddonsListPresenter extends BasePresenter implements IAvailableAddonsListPresenter {

	/**
	 * Rebuilt from scratch on each onStop that finds addon groups; holds the view models last
	 * passed to showItems.
	 */
	private List<Item> items;
	private Activity activity;
	/**
	 * Index into the Session response's addon groups; set from the view in initialize or set to 0
	 * after a successful request.
	 */
	private int groupIndex;
	/**
	 * Index into that group's addonsSubGroups; any value below 0 makes onStop use the group's own
	 * addons list instead.
	 */
	private int subGroupIndex;
    /**
     * Set by onItemSelected and read by both payment paths; null until an item is chosen.
     */
    private Item selectedItem;
    private AddonGroup addonGroup;
    private List<Addon> addons;
    /**
     * Chooses initialize's path: null or empty renders a group picked by the view, otherwise it
     * names a request type, matched ignoring case.
     */
    private String type;
    private boolean registrationPending;

    /**
     * Starts true: the view has not yet been pushed onto the activity's viewStack.
     */
    public AvailableAddonsListPresenter(Activity activity, IAvailableAddonsListView view, String type) {

		super(view);
		this.activity = activity;
		this.view = view;
		this.type = type;
        this.registrationPending = true;
	}


	/**
	 * Copies an Addon into an Item by reusing generic Item slots: name holds the expiry text, hint
	 * the cost text, unit the description, placeholder the icon URL, summary the currency,
	 * description the renewal frequency and errorText its description.
	 */
	public static Item toItem(Addon addon) {
		Item item = new Item();

		// Prefers the addon's name and falls back to its description when the name is null or
		// empty.
		item.setCode(!StringUtils.isNullOrEmpty(addon.name) ? addon.name : addon.description);
		item.setLabel(addon.getKey());
		item.setAttributes(addon.getOpaqueData());

        UmwDateTime expiryDate = addon.expiryDate;
		// Null expiry, cost text and description become empty strings, so those slots are never
		// null.
		if (expiryDate != null) {
			item.setName(expiryDate.getText());
		} else {
			item.setName("");
		}

        String costText = addon.costText;
		if (costText != null) {
			item.setHint(costText);
		} else {
			item.setHint("");
		}

        String description = addon.description;
		if (description != null) {
			item.setUnit(description);
		} else {
			item.setUnit("");
		}

        List<NonUnifiedField> additionalFields = addon.additionalFields;
        if (additionalFields != null) {
            item.setFields(additionalFields);
        } else {
            item.setFields(null);
        }

        item.setAmount(addon.costNumeric);

        item.setTimestamp(addon.costLongNumeric);


        String iconUrl = addon.iconUrl;
		if (iconUrl != null && !StringUtils.isNullOrEmpty(iconUrl)) {
			item.setPlaceholder(addon.iconUrl);
		} else {
			item.setPlaceholder("");
		}

        // Unlike the slots above, summary, description and errorText are left untouched when the
        // source is null or empty, keeping whatever a new Item starts with.
        String currencyCode = addon.currencyCode;
		if (currencyCode != null && !StringUtils.isNullOrEmpty(currencyCode)) {
			item.setSummary(addon.currencyCode);
		}

        String automaticRenewalFrequency = addon.automaticRenewalFrequency;
		if (automaticRenewalFrequency != null && !StringUtils.isNullOrEmpty(automaticRenewalFrequency)) {
			item.setDescription(addon.automaticRenewalFrequency);
		}

        String automaticRenewalFrequencyDescription = addon.automaticRenewalFrequencyDescription;
		if (automaticRenewalFrequencyDescription != null && !StringUtils.isNullOrEmpty(automaticRenewalFrequencyDescription)) {
			item.setErrorText(addon.automaticRenewalFrequencyDescription);
		}

		// The boolean flags are reused too: visible takes hideDetails, editable renewable,
		// required removable and selectable isAutomaticRenewable; every item starts collapsed and
		// checked.
		item.setExpanded(false);
		item.setVisible(addon.hideDetails);
		item.setEditable(addon.renewable);
		item.setRequired(addon.removable);
		item.setSelectable(addon.isAutomaticRenewable);
		item.setChecked(true);
		
		return item;
	}
	
	private void initialize() {
		if (view != null) {
            // The view supplies the indexes as an array, first the group, then the sub group,
            // below 0 for none.
            if (StringUtils.isNullOrEmpty(type)) {
                groupIndex = ((IAvailableAddonsListView) view).getSelectedIndexes()[0];
                subGroupIndex = ((IAvailableAddonsListView) view).getSelectedIndexes()[1];


                // onStop serves as the render step here, building the list from the Session for
                // these indexes.
                onStop();
            } else {
                if (type != null) {
                    // Any other non-empty type sends no request and renders nothing.
                    if (type.equalsIgnoreCase("sos_recharge")) {
                        requestSosRecharge("sosRecharge");
                    } else if (type.equalsIgnoreCase("credit_extension")) {
                        requestCreditExtension("creditExtension");
                    }
                }
            }
		}
	}

    /**
     * Maps a group type key to its drawable; the match is case-sensitive, so "Data" falls to the
     * default ic_addons_all.
     */
    public static int iconForType(String typeKey) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (typeKey == null) {
            return R.drawable.ic_addons_all;
        }

        switch(typeKey) {
            case "data":            return R.drawable.ic_addons_data;
            case "sms":             return R.drawable.ic_addons_sms;
            case "voice":           return R.drawable.ic_addons_voice;
            case "travelpass":      return R.drawable.ic_addons_travelpass;
            case "special":         return R.drawable.ic_special_all;
            default:                return R.drawable.ic_addons_all;
        }
    }

    /**
     * Each setLoading call runs initialize again, so it re-renders or re-sends the request.
     */
    @Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);

		initialize();
	}
	
	/**
	 * Pushes this view onto MainActivity's viewStack at most once per presenter; the flag clears
	 * only after a non-null view was added. The activity must be a MainActivity or the cast throws
	 * ClassCastException.
	 */
	public void registerView() {
		if (this.registrationPending) {
			if (this.view != null) {
                ((MainActivity) this.activity).viewStack.add(this.view);
				this.registrationPending = false;
			}
		}
	}

    /**
     * Registers the view before navigating, so it is on the view stack when the card payment
     * screen opens.
     */
    public void navigateToCardPayment() {

        registerView();


        Item item = selectedItem;
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("addonsBundleForCardPayment", item);
            // The subtitle is the group title that onStop wrote into each item.
            bundle.putString("selectedAddonsTitle", selectedItem.getSubtitle());
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.CARD_PAYMENT_FOR_ADDONS));
        } else {
            // Reached when no item is selected; the error is shown with an empty message.
            showErrorMessage("");
        }
    }
	
	@Override
	public void onStop() {
		super.onStop();

        if (this.view == null) {
            return;
        }

        // With no response or no addon groups, only the keyboard is hidden and the list stays as
        // it was.
        if (Session.getInstance().getResponse() == null || Session.getInstance().getResponse().getAddons() == null ||  Session.getInstance().getResponse().getAddons().isEmpty()) {
			this.view.hideKeyboard();
			return;
		}

		// Example: groupIndex 1 with subGroupIndex 0 reads groups[1].addonsSubGroups[0], while
		// subGroupIndex -1 reads groups[1].addons; either way the toolbar shows that group's
		// title.
		if (subGroupIndex > -1) {


			// Get the addons for this sub group
			addons = Session.getInstance().getResponse().getAddons().get(groupIndex).addonsSubGroups.get(subGroupIndex).addons;
            addonGroup = Session.getInstance().getResponse().getAddons().get(groupIndex).addonsSubGroups.get(subGroupIndex);
			changeToolbarTitle(addonGroup.title, this.activity);
		} else {
            addons = Session.getInstance().getResponse().getAddons().get(groupIndex).addons;
            addonGroup = Session.getInstance().getResponse().getAddons().get(groupIndex);
			changeToolbarTitle(addonGroup.title, this.activity);
		}

		items = new ArrayList<>();

        // An absent or empty addons list is replaced by an empty one, so the loop runs zero times
        // and showItems receives an empty list.
        if (this.addons == null || this.addons.isEmpty()) {
            this.view.hideKeyboard();
            this.addons = new ArrayList<>();
        }
		
		for (Addon addon : addons) {
            Item item = toItem(addon);
            item.setSubtitle(addonGroup.title);


            if (addonGroup.typeKey != null && !StringUtils.isNullOrEmpty(addonGroup.typeKey)) {
                item.setHelpText(addonGroup.typeKey);
            }

            // The icon comes from typeKey when set, otherwise from the group title, which only
            // gets a specific icon if it equals one of the keys exactly.
            if (addonGroup.typeKey != null && !StringUtils.isNullOrEmpty(addonGroup.typeKey)) {
                item.setIconResId(iconForType(addonGroup.typeKey));
            } else {
                item.setIconResId(iconForType(addonGroup.title));
            }

            items.add(item);
		}

		// Show the items
		((IAvailableAddonsListView)this.view).showItems(items);
	}

    /**
     * Goes to card payment when the addons configuration enables it, otherwise to the generic
     * addon payment screen; that branch neither calls registerView nor checks for a null
     * selection.
     */
    public void proceedToPayment() {
        if (AvailableAddonsConfiguration.getInstance(this.activity).isPaymentViaCard()) {

            navigateToCardPayment();
        } else {
            Item item = selectedItem;

            Bundle bundle = new Bundle();
            bundle.putParcelable("addonsBundleForPayment", item);
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.ADDON_PAYMENT_SCREEN));
        }
    }
	
	public void requestCreditExtension(String type) {
		showLoadingIndicator();

		CustomCreditExtensionRequest request = new CustomCreditExtensionRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
			@Override
			public void onResponse(com.teldenex.umw.response.Response response) {

				view.hideProgress();

				if (response.isStatusSuccess()) {

					showSoftUpdateMessage(response);

					// On success the response's addons are stored on the account before the
					// session response is replaced.
					getAccount().currentAddons = response.getAddons();

					Session.getInstance().updateResponse(response);

					// The list is then rebuilt by onStop from the first group of the new response.
					groupIndex = 0;

					onStop();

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
		}, type);

		request.execute();
	}

	/**
	 * Same flow as requestCreditExtension, except that the account's current addons are left
	 * unchanged.
	 */
	public void requestSosRecharge(String type) {

		showLoadingIndicator();

        CustomSOSRechargeRequest request = new CustomSOSRechargeRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {

                hideLoadingIndicator();

                if (response.isStatusSuccess()) {

                    showSoftUpdateMessage(response);

                    Session.getInstance().updateResponse(response);

                    groupIndex = 0;

                    onStop();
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
        }, type);

		request.execute();
	}
	
	@Override
	public void onItemSelected(Item item) {
		// Stored even when null, so a later payment call sees the cleared selection.
		this.selectedItem = item;

        if (item != null) {
            proceedToPayment();
        } else {
            view.showDefaultError();
        }
	}

    @Override
	public void navigateToDetails(HashMap<String, Item> item) {
		// Registers the view, then posts the map under AddOnDetailsPresenter.addOnKey for the
		// details screen.
		registerView();

        Bundle bundle = new Bundle();
		bundle.putSerializable(AddOnDetailsPresenter.addOnKey, item);

		((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.ADD_ON_DETAILS_SCREEN));
	}
	
	public interface IAvailableAddonsListView extends IView {
		/**
		 * Must return at least two entries: index 0 is the group and index 1 the sub group.
		 */
		int[] getSelectedIndexes();

		void showItems(List<Item> items);
		void requestCallPhonePermission();
	}
}
