/*
 * Shows the sub groups of one addon group and opens an addon list for a chosen sub group.
 * setLoading calls onStop, which reads the group at groupIndex from the Session response, sets its
 * title and passes its sub groups to the view. When the group, sub group and addon index are all
 * at or above 0, onStop opens that addon list once, which completes a deep link from the main
 * group screen. openAddon pushes this view onto the activity's viewStack and posts the indexes on
 * the app bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.teldenex.umw.model.AddonGroup;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.interfaces.presenters.IAvailableAddonsSubGroupPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;

import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class AvailableAddonsSubGroupPresenter extends BasePresenter implements IAvailableAddonsSubGroupPresenter {
	
	private IAvailableAddonsSubGroupView subGroupView;
	private Activity activity;
	private List<com.teldenex.umw.model.AddonGroup> subGroups;
	private int groupIndex;
	private int subGroupIndex;
	/**
	 * Index of the addon to open; -1 turns off the automatic opening in onStop.
	 */
	private int addonIndex;
	/**
	 * True until registerView adds the view; this also keeps onStop from opening the deep-linked
	 * addon a second time.
	 */
	private boolean registrationPending;
	
	public AvailableAddonsSubGroupPresenter(Activity activity, IAvailableAddonsSubGroupView view, int groupIndex, int subGroupIndex, int addonIndex) {

		super(view);
		this.activity = activity;
		this.subGroupView = view;
		this.registrationPending = true;
		this.groupIndex = groupIndex;
		this.subGroupIndex = subGroupIndex;
		this.addonIndex = addonIndex;
	}
	
	@Override
	public void openAddon(int groupIndex, int subGroupIndex, int addonIndex) {

		registerView();

        Bundle bundle = new Bundle();
        // The group comes from this presenter's field rather than the groupIndex argument; the sub
        // group and addon come from the arguments.
        bundle.putInt("mainGroupIndexNumber", this.groupIndex);
        bundle.putInt("subGroupIndexNumber", subGroupIndex);
        bundle.putInt("specificAddonIndexNumber", addonIndex);
        ((UnifiedApp) this.activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.AVAILABLE_ADDONS_LIST_SCREEN));
	}

	@Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		
		onStop();
	}
	
	public void registerView() {
		if (this.registrationPending) {
			if (this.subGroupView != null) {
                ((MainActivity) this.activity).viewStack.add(this.subGroupView);
				this.registrationPending = false;
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();

		// A Session response must exist, as getResponse() is used without a check.
		if (Session.getInstance().getResponse().getAddons() == null || Session.getInstance().getResponse().getAddons().isEmpty()) {
			this.subGroupView.hideKeyboard();
			return;
		}
		
		if (Session.getInstance().getResponse().getAddons().get(groupIndex).addonsSubGroups != null && !Session.getInstance().getResponse().getAddons().get(groupIndex).addonsSubGroups.isEmpty()) {

			changeToolbarTitle(Session.getInstance().getResponse().getAddons().get(groupIndex).title, this.activity);

            subGroups = Session.getInstance().getResponse().getAddons().get(groupIndex).addonsSubGroups;

			subGroupView.showSubGroups(subGroups);
		} else {
			// A group without sub groups shows nothing and skips the deep link.
			this.subGroupView.hideKeyboard();
            return;
		}
		
		// Example: a presenter built with (2, 1, 0) opens sub group 1 with addon 0 on its first
		// onStop; registration then clears the flag, so later onStop calls only show the sub
		// groups.
		if ((groupIndex > -1) && (subGroupIndex > -1) && (addonIndex > -1)) {
            if (registrationPending) {
                openAddon(groupIndex, subGroupIndex, addonIndex);
            }
		}
	}
	
	public interface IAvailableAddonsSubGroupView extends IView {
		
		void showSubGroups(List<com.teldenex.umw.model.AddonGroup> addonSubGroups);
	}
}
