/*
 * Lists the account's current add-ons and removes the ones the view selects. fetchAddons sends two
 * requests at once: one for the current add-ons, stored on the account, and one for the available
 * add-ons, passed to the Session. Whichever success callback arrives second calls onStop, which
 * builds the grouped model and shows it. The view supplies its selection through setAddonsList,
 * and removeSelectedAddons turns that list back into Addon objects with collectAddons before
 * sending the removal. A Session flag is cleared in the constructor and set in onStop, which lets
 * onStart and setLoading rebind from stored data instead of fetching again.
 */
package com.teldenex.unified.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.AvailableAddonsRequest;
import com.teldenex.unified.data.service.DeactivateAddonRequest;
import com.teldenex.unified.data.service.MyAddonsRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.ui.interfaces.presenters.IMyAddonsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.MyAddonsModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class MyAddonsPresenter extends BasePresenter implements IMyAddonsPresenter {

	/**
	 * Selected items, set only through setAddonsList; collectAddons reads this list and
	 * clearSelection empties it.
	 */
	protected List<Item> items;

	protected Activity activity;

	private MyAddonsModel model;
	/**
	 * Flat list rebuilt by onStop, with a null entry marking the start of each group followed by
	 * that group's items; groups with two and one add-ons give [null, a1, a2, null, b1].
	 */
	private List<Item> addonItems;
	/**
	 * Completion flags for the two requests in fetchAddons. Each success callback sets its own
	 * flag and calls onStop only if the other is already set. Error callbacks set neither, so
	 * after one failure the other's success does not bind.
	 */
	private boolean myAddonsLoaded = false;
	private boolean availableAddonsLoaded = false;
	/**
	 * Name and key of the first collected add-on, used in the removal analytics event. They start
	 * empty and keep their old value when the first add-on has none.
	 */
	private String addonName;
	private String addonKey;

	/**
	 * Constructor.
	 * @param context is Activity
	 * @param view is {@link IMyAddonsView}
	 */
	public MyAddonsPresenter(Activity context, IMyAddonsView view) {
		super(view);
		activity = context;
		this.view = view;
		
		//Initialize addon name and addon ID
		this.addonName = "";
		this.addonKey = "";

		changeToolbarTitleRes(R.string.addons, activity);

		// Reset the add-ons-loaded flag so the screen fetches in onStart
		Session.getInstance().setAddonsLoaded(false);
	}

	/**
	 * Returns the currently selected add-on items.
	 * @return List<Item>
	 */
	@Override
	public List<Item> getSelectedAddons(){
		return this.items;

	}

	/**
	 * Resets the amounts of all listed add-ons and clears the selection.
	 */
	@Override
	public void clearSelection(){
		// Requires the model built by onStop. It is only created when the account has current
		// add-ons.
		for(GroupItem group:model.getGroups()){
			for(Item item:group.getItems()){
				item.setAmount(0.0);
			}
		}
		if(this.items != null){
			this.items.clear();
		}
	}

	@Override
	public void removeSelectedAddons(){

		showProgressMessage(activity.getString(R.string.key_removeaddon_removing));

		// collectAddons runs while the request is built, before execute, so addonName and addonKey
		// are already set when the success callback tracks the removal.
		new DeactivateAddonRequest(
				activity,
				new Response.Listener<com.teldenex.umw.response.Response>() {
					@Override
					public void onResponse(com.teldenex.umw.response.Response response) {
						hideLoadingIndicator();

						if (response.isStatusSuccess()) {

							LocalyticsEvents.getInstance().trackAddOnRemoved(addonName, addonKey);

							showSoftUpdateMessage(response);

							((IMyAddonsView)view).showSuccess(response.getStatusUserMessage());
						} else {

							// A confirmation-required status only shows the server message and
							// keeps the selection, while any other failure except login-required
							// clears the selection first.
							if(response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED){
								view.showHeader(response.getStatusUserMessage());
							} else if(response.getStatusCode() == StatusCode.STATUS_LOGIN_REQUIRED) {

								// A login-required status resets the analytics dimensions,
								// restarts at the splash screen with the task cleared, and
								// finishes this activity.
								LocalyticsEvents.getInstance().resetCustomDimensions();
								//Re-direct user to the splash screen
								Intent intent = new Intent(activity, SplashActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								activity.startActivity(intent);
								activity.finish();
							} else {
								clearSelection();
								view.showHeader(response.getStatusUserMessage());
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// A network error shows the unreachable message as a header and leaves the
						// selection as it is; nothing is shown once the view is gone.
						if (view != null) {
							hideLoadingIndicator();
							view.showHeader(activity.getString(R.string.key_request_error_message_unreachable));
						}
					}
				},
				collectAddons()
		).execute();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The constructor clears the add-ons-loaded flag and onStop sets it. So a new presenter
		// fetches, while later starts rebind from the Session data.
		if (!Session.getInstance().isAddonsLoaded()) {
			fetchAddons();
		} else {
			onStop();
		}

	}

	/**
	 * Invokes two service calls to fetch the current and the available addons.
	 */
	public void fetchAddons() {

		if (view != null) {
			((IMyAddonsView)view).showProgress();
		}

		changeToolbarTitleRes(R.string.addons, activity);

		new MyAddonsRequest(
				activity,
				new Response.Listener<com.teldenex.umw.response.Response>() {
					@Override
					public void onResponse(com.teldenex.umw.response.Response response) {

						myAddonsLoaded = true;

						if (response.isStatusSuccess()) {

							showSoftUpdateMessage(response);

							if (getAccount() != null) {
								// Current add-ons are kept on the account rather than in the
								// Session response, and onStop reads them from there.
								getAccount().currentAddons = response.getAddons();
							}
						} else {
							handleResponseStatus(response);
						}


						if (availableAddonsLoaded) { //Second service request (AvailableAddonsRequest)
							//call has already completed
							if (view != null) {
								((IMyAddonsView)view).hideProgress();

								onStop();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (view != null) {
							((IMyAddonsView)view).hideProgress();

							view.showError(activity.getString(R.string.key_request_error_message_unreachable));
						}
					}
				}).execute();

		//Clear the Available Add-ons list
		Session.getInstance().getResponse().setAddons(null);


		// The Session's available list is cleared just before this request, so until it succeeds
		// onStop finds no available groups. A success passes the response to
		// Session.updateResponse, while a failed status is not handled here, unlike in the other
		// request.
		new AvailableAddonsRequest(
				activity,
				new Response.Listener<com.teldenex.umw.response.Response>() {
					@Override
					public void onResponse(com.teldenex.umw.response.Response response) {

						availableAddonsLoaded = true;

						if (response.isStatusSuccess()) {

							Session.getInstance().updateResponse(response);
						}

						if (myAddonsLoaded) {
							//call has already completed
							if (view != null) {
								((IMyAddonsView)view).hideProgress();

								onStop();
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (view != null) {
					((IMyAddonsView)view).hideProgress();

					view.showError(activity.getString(R.string.key_request_error_message_unreachable));
				}
			}
		}).execute();


		// Reset after both requests are queued. Their callbacks set the flags when the responses
		// arrive, and the pairing works only if those callbacks run after this reset.
		myAddonsLoaded = false;
		availableAddonsLoaded = false;

	}

	protected String getNoAvailableAddonsMessage() {
		return activity.getString(R.string.addon_no_available_addons_error);
	}

	/**
	 * Binds the current add-ons to the view, or shows an error when there are none.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onStop(){

			// Binding stops when the view is gone. Otherwise the Session is marked loaded first,
			// even if no add-ons turn up, so later starts skip the fetch.
			if (view == null) {
			L.logMessage("bind() called after onStop(). Ignoring.");
			return;
		}

		Session.getInstance().setAddonsLoaded(true);

		List<AddonGroup> addonGroups = getAccount().currentAddons;
		List<AddonGroup> allGroups = Session.getInstance().getResponse().getAddons();

		if (allGroups != null && allGroups.size() > 0) {
			((IMyAddonsView)view).showList();
		}

		boolean noAddons = true;


		// A group counts when it has add-ons or subgroups. A group with only subgroups still
		// yields an empty item list below, since subgroups are not turned into items.
		if (addonGroups != null && addonGroups.size() >= 1) {
			for (AddonGroup g : addonGroups) {
				if (g.addons != null && g.addons.size() > 0) {
					noAddons = false;
				}

				if (g.addonsSubGroups != null && g.addonsSubGroups.size() > 0) {
					noAddons = false;
				}
			}
		}

		if (noAddons) {
			// With no current add-ons the message depends on what is available: no available
			// groups gives the no-available-add-ons text, and otherwise the no-data text is shown.
			if (allGroups == null || allGroups.size() == 0) {
				view.showError(getNoAvailableAddonsMessage());
			} else {
				view.showError(getNoDataMessage());
			}
		} else {

			model = new MyAddonsModel();

			List<GroupItem> ourAddons = new ArrayList<GroupItem>();

			addonItems = new ArrayList<Item>();
			for (AddonGroup g : addonGroups) {
				addonItems.add(null);

				GroupItem groupItem = new GroupItem();
				List<Item> itemList = new ArrayList<Item>();

				groupItem.setName(g.title);

				// A group with null add-ons is treated as empty, so it still gets a named
				// GroupItem with no items.
				for (Addon a : g.addons != null ? g.addons : new ArrayList<Addon>()) {
					Item item = new Item();
					if (!StringUtils.isNullOrEmpty(g.title)) {
						item.setSubtitle(g.title);
					}
					// The item's code is the add-on name, or its description when the name is null
					// or empty; collectAddons later reads that code back as the name.
					if (!StringUtils.isNullOrEmpty(a.name)) {
						item.setCode(a.name);
					} else {
						item.setCode(a.description);
					}
					item.setLabel(a.getKey());
					if (a.expiryDate != null)
                    {
                        item.setName(a.expiryDate.getText());
                    }
                    else
                    {
                        item.setName("");
                    }
                    if (a.costText != null)
                    {
                        item.setHint(a.costText);
                    }
                    else
                    {
                        item.setHint("");
                    }
					if(a.description != null){
						item.setUnit(a.description);
					} else {
						item.setUnit("");
					}
					if(a.additionalFields != null){
						item.setFields(a.additionalFields);
					} else {
						item.setFields(null);
					}
					// clearSelection later resets this amount to 0.0.
					item.setAmount(a.costLongNumeric);
					if(a.currencyCode != null && !StringUtils.isNullOrEmpty(a.currencyCode)){
						item.setSummary(a.currencyCode);
					}
					// The icon comes from the group's typeKey, or from its title when the key is
					// null or empty.
					if(g.typeKey != null && !StringUtils.isNullOrEmpty(g.typeKey)){
						item.setIconResId(AvailableAddonsListPresenter.iconForType(g.typeKey));
					} else {
						item.setIconResId(AvailableAddonsListPresenter.iconForType(g.title));
					}
					// removable drives expanded and required, hideDetails drives visible,
					// renewable drives editable, isAutomaticRenewable drives selectable and
					// renewableSelected drives enabled; the if blocks below set required and
					// editable to the same values again.
					item.setExpanded(a.removable);
					item.setRequired(a.removable);
					item.setVisible(a.hideDetails);
					item.setEditable(a.renewable);
					item.setSelectable(a.isAutomaticRenewable);
					item.setEnabled(a.renewableSelected);
					if(a.removable){
						item.setRequired(true);
					} else{
						item.setRequired(false);
					}
					if(a.renewable){
						item.setEditable(true);
					} else {
						item.setEditable(false);
					}
					item.setAttributes(a.getOpaqueData());
					if(g.typeKey != null && !StringUtils.isNullOrEmpty(g.typeKey)){
						item.setHelpText(g.typeKey);
					}
					if(a.iconUrl != null && !StringUtils.isNullOrEmpty(a.iconUrl)){
						item.setPlaceholder(a.iconUrl);
					} else {
						item.setPlaceholder("");
					}
					if(a.automaticRenewalFrequencyDescription != null && !StringUtils.isNullOrEmpty(a.automaticRenewalFrequencyDescription)){
						item.setErrorText(a.automaticRenewalFrequencyDescription);
					}
					itemList.add(item);
					addonItems.add(item);
				}

				groupItem.setItems(itemList);
				ourAddons.add(groupItem);
			}
			model.setGroups(ourAddons);

			((IMyAddonsView)view).showAddons(model);
		}
	}

	protected String getNoDataMessage() {
		return activity.getString(R.string.addon_no_data_available_error);
	}

	/**
	 * Collects the "selected" Add‐Ons in order to be submitted with the service call.
	 * @return List<Addon>
	 */
	protected List<Addon> collectAddons() {
		// Reverses the mapping used in onStop: code becomes name, label becomes key and
		// attributes become opaque data. items must already be set.
		List<Addon> result = new ArrayList<Addon>();

		for (Item addonItem : this.items) {
			Addon a = new Addon();
			a.name = addonItem.getCode();
			a.setKey(addonItem.getLabel());
			a.setOpaqueData(addonItem.getAttributes());
			result.add(a);
		}

		// Only the first collected add-on names the analytics event. If its name or key is empty,
		// the value from an earlier call, or the initial empty string, stays.
		if(!result.isEmpty()){
			if(result.get(0).name != null && !StringUtils.isNullOrEmpty(result.get(0).name)){
				addonName = result.get(0).name;
			}

			if(result.get(0).getKey() != null && !StringUtils.isNullOrEmpty(result.get(0).getKey())){
				addonKey = result.get(0).getKey();
			}
		}

		return result;
	}

	/**
	 * The argument is ignored. When the add-ons are loaded, this rebinds without refetching.
	 */
	@Override
	public void setLoading(boolean loading) {
		//reload the add-ons
		onStart();
	}

	@Override
	public void openAddonDetails(HashMap<String, Item> items){
		// Fire off a NavigationEvent to load the next screen
		Bundle params = new Bundle();
		// The selected items go to the details screen as one serializable map under
		// AddOnDetailsPresenter's key.
		params.putSerializable(AddOnDetailsPresenter.addOnKey, items);

		((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(params, NavigationConstants.ADD_ON_DETAILS_SCREEN));
	}

	@Override
	public void setAddonsList(List<Item> items){
		// The list is kept by reference, so clearing it in clearSelection empties the caller's list
		// too.
		this.items = items;
	}

	/**
	 * Interface for MyAddonsPresenter.
	 */
	public interface IMyAddonsView extends IView {
		/**
		 * Receives the server's user message after a successful removal.
		 */
		void showSuccess(String successMessage);
		void showAddons(MyAddonsModel currentAddons);
		void showList();
	}
}
