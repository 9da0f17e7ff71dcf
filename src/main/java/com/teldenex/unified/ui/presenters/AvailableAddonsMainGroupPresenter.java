/*
 * Drives the top-level addon screen: it fetches the addon groups, shows them with the
 * special-typed group split out as a separate addon list, and opens deeper screens by posting
 * NavigationEvents on the app bus. setLoading starts loadAddonsFromServer, whose success stores
 * the response in the Session and calls onStop. onStop then takes one of three routes. It renders
 * the groups, opens the only visible group directly, or, when a group key was passed in,
 * deep-links through navigateToMatchingGroup into a group, sub group and addon. The open methods
 * clear the deep-link keys, and selectAddonGroup maps a tapped position back into the full groups
 * list.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.AvailableAddonsRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.interfaces.presenters.IAvailableAddonsMainGroupPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class AvailableAddonsMainGroupPresenter extends BasePresenter implements IAvailableAddonsMainGroupPresenter {

    private IAvailableAddonsMainGroupView mainGroupView;
    private Activity activity;
    /**
     * Set by onStop from the Session response; it still includes the special group, which is why
     * selectAddonGroup shifts positions.
     */
    private List<com.teldenex.umw.model.AddonGroup> groups;
    /**
     * Number of groups excluding the special one, as counted by countVisibleGroups.
     */
    private int groupCount;
    /**
     * Set once showSpecialAddons finds a special group; never set back to false here.
     */
    private boolean specialGroupHidden;

    /**
     * Deep-link keys, compared ignoring case against group typeKeys, sub group typeKeys and addon
     * keys; emptied by each open method.
     */
    private String groupKey;
    private String subGroupKey;
    private String addonKey;
    /**
     * True when the group key arrived with the _sidenav marker; passed on to the sub group screen.
     */
    private boolean fromSidenav = false;

    /**
     * The constructor strips the marker from such a key, leaving the group key travelpass.
     */
    public static String travelpassSidenavKey = "travelpass_sidenav";

    public AvailableAddonsMainGroupPresenter(Activity activity, IAvailableAddonsMainGroupView view, String groupKey, String subGroupKey, String addonKey) {

        super(view);
        this.activity = activity;
        this.mainGroupView = view;

        this.groupKey = groupKey;
        this.subGroupKey = subGroupKey;
        this.addonKey = addonKey;

        // The toolbar title is set at once, before any data arrives.
        changeToolbarTitleRes(R.string.available_addons, activity);

        if (!StringUtils.isNullOrEmpty(this.groupKey)) {
            // String.replace removes every occurrence, so "travelpass_sidenav" becomes
            // "travelpass" with fromSidenav true.
            if (this.groupKey.contains("_sidenav")) {
                this.groupKey = this.groupKey.replace("_sidenav", "");
                fromSidenav = true;
            } else {
                fromSidenav = false;
            }
        } else {
            fromSidenav = false;
        }
    }

    /**
     * Shows a copy of the list without the first group whose typeKey equals special ignoring case;
     * the list passed in is not changed. Each typeKey checked before that group must be non-null.
     */
    private void showGroupsWithoutSpecial(List<AddonGroup> groups) {
        List<com.teldenex.umw.model.AddonGroup> newGroups = new ArrayList<>(groups);
        for (com.teldenex.umw.model.AddonGroup item : groups) {
            if (item.typeKey.equalsIgnoreCase("special")) {
                newGroups.remove(item);
                break;
            }
        }
        mainGroupView.showGroups(newGroups);
    }

	@Override
	public void showAddons(HashMap<String, Item> items) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(AddOnDetailsPresenter.addOnKey, items);

		((UnifiedApp) this.activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.ADD_ON_DETAILS_SCREEN));
	}

	/**
	 * On success, the response replaces the session's response and onStop renders it.
	 */
	public void loadAddonsFromServer() {

		showLoadingIndicator();

		new AvailableAddonsRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
			@Override
			public void onResponse(com.teldenex.umw.response.Response response) {

				hideLoadingIndicator();

				if (response.isStatusSuccess()) {

					showSoftUpdateMessage(response);

					Session.getInstance().updateResponse(response);

					onStop();
				} else {
					// Non-success statuses go to the base presenter, and nothing is rendered.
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

    /**
     * Finds the first group whose typeKey matches groupKey ignoring case and opens the deepest
     * screen the keys identify. The sub group and addon loops do not stop at a match, so the last
     * match wins; a key with no match leaves its index at -1.
     */
    private void navigateToMatchingGroup() {
	    boolean hasNavigated = false;

        // Requires a Session response with a non-null groups list, since its size bounds the loop.
        for (int i=0; i < Session.getInstance().getResponse().getAddons().size(); i++) {
            if (Session.getInstance().getResponse().getAddons() != null) {

                if (Session.getInstance().getResponse().getAddons().get(i).typeKey != null) {
                    if (Session.getInstance().getResponse().getAddons().get(i).typeKey.equalsIgnoreCase(this.groupKey)) {

                        // A group with sub groups goes to openAddon; for example, subGroupKey
                        // matching sub group 2 and addonKey matching addon 0 there gives
                        // openAddon(i, 2, 0).
                        if (Session.getInstance().getResponse().getAddons().get(i).addonsSubGroups != null) {
                            List<AddonGroup> addonSubGroups = Session.getInstance().getResponse().getAddons().get(i).addonsSubGroups;
                            int subGroupIndex = -1;
                            int addonIndex = -1;

                            if (addonSubGroups != null && this.subGroupKey != null && !StringUtils.isNullOrEmpty(this.subGroupKey)) {

                                for (int j = 0; j < Session.getInstance().getResponse().getAddons().get(i).addonsSubGroups.size(); j++) {
                                    if (Session.getInstance().getResponse().getAddons().get(i).addonsSubGroups.get(j).typeKey.equalsIgnoreCase(this.subGroupKey)) {
                                        subGroupIndex = j;

                                        if (this.addonKey != null && !StringUtils.isNullOrEmpty(this.addonKey)) {

                                            // The addon search runs only inside a matching sub
                                            // group, so the addon index refers to that sub group's
                                            // addons.
                                            for (int k = 0; k < Session.getInstance().getResponse().getAddons().get(i).addonsSubGroups.get(j).addons.size(); k++) {
                                                if (Session.getInstance().getResponse().getAddons().get(i).addonsSubGroups.get(j).addons.get(k).getKey().equalsIgnoreCase(this.addonKey)) {
                                                    addonIndex = k;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            openAddon(i, subGroupIndex, addonIndex);
                        } else if (Session.getInstance().getResponse().getAddons().get(i).addons != null) {
                            int addonIndex = -1;

                            if (this.addonKey != null && !StringUtils.isNullOrEmpty(this.addonKey)) {
                                for (int k = 0; k < Session.getInstance().getResponse().getAddons().get(i).addons.size(); k++) {
                                    if (Session.getInstance().getResponse().getAddons().get(i).addons.get(k).getKey().equalsIgnoreCase(this.addonKey)) {
                                        addonIndex = k;
                                    }
                                }
                            }

                            openGroupAddon(i, addonIndex);
                        } else {
                            // A matching group with neither sub groups nor addons just shows the
                            // full group list.
                            mainGroupView.showGroups(Session.getInstance().getResponse().getAddons());
                        }
                        hasNavigated = true;
                        break;
                    }
                }
            }
        }

        // With no matching group, the groups other than the special one are shown, plus the special addons.
        if (!hasNavigated) {
            showGroupsWithoutSpecial(Session.getInstance().getResponse().getAddons());

            // Uses the groups field set by onStop, so the special addons come from the list read
            // at the last render.
            showSpecialAddons(this.groups);
        }
    }

	/**
	 * Clears the deep-link keys so a later onStop shows the groups instead of navigating again. A
	 * group with exactly one sub group skips the sub group list and goes straight to the addon
	 * list with sub group 0.
	 */
	public void openAddon(int mainGroupIndex, int subGroupIndex, int specificAddonIndex) {
		resetMainActivity();
		registerView();

		// groups counts every group, special included, so the main panel is shown only when the
		// response holds exactly one group.
		if (groups.size() == 1) {
            showMainPanel();
        }

		groupKey = "";
		addonKey = "";
		subGroupKey = "";
		
		List<com.teldenex.umw.model.AddonGroup> subGroup = Session.getInstance().getResponse().getAddons().get(mainGroupIndex).addonsSubGroups;
		// Only a list of exactly one sub group takes this branch; null, empty or longer lists go
		// to the sub group screen.
		if (subGroup != null && !subGroup.isEmpty() && subGroup.size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("mainGroupIndexNumber", mainGroupIndex);
            bundle.putInt("subGroupIndexNumber", 0);
            bundle.putInt("specificAddonIndexNumber", specificAddonIndex);
            ((UnifiedApp) this.activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.AVAILABLE_ADDONS_LIST_SCREEN));
		} else {
            Bundle bundle = new Bundle();
            bundle.putInt("mainGroupIndexNumber", mainGroupIndex);
            // The sub group screen receives the matched indexes, possibly -1, and uses them to
            // decide whether to open an addon list itself.
            bundle.putInt("subGroupIndexNumber", subGroupIndex);
            bundle.putInt("specificAddonIndexNumber", specificAddonIndex);
            bundle.putBoolean("from_sidenav", this.fromSidenav);
            ((UnifiedApp) this.activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.AVAILABLE_ADDONS_SUB_GROUP_SCREEN));
		}
	}

	/**
	 * Opens a group that has addons but no sub groups; sub group -1 makes the list presenter read
	 * the group's own addons.
	 */
	public void openGroupAddon(int mainGroupIndex, int specificAddonIndex) {
        resetMainActivity();
        registerView();

		if (groups.size() == 1) {
            showMainPanel();
        }

		groupKey = "";
		addonKey = "";
		subGroupKey = "";

        Bundle bundle = new Bundle();
        bundle.putInt("mainGroupIndexNumber", mainGroupIndex);
        bundle.putInt("subGroupIndexNumber", -1);
        bundle.putInt("specificAddonIndexNumber", specificAddonIndex);
        ((UnifiedApp) this.activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.AVAILABLE_ADDONS_LIST_SCREEN));
	}

    /**
     * Sends the same bundle as openGroupAddon but to the top-level list screen, without resetting
     * the activity, pushing this view or showing the main panel.
     */
    public void openMainGroupAddon(int mainGroupIndex, int specificAddonIndex) {
        groupKey = "";
        addonKey = "";
        subGroupKey = "";

        Bundle bundle = new Bundle();
        bundle.putInt("mainGroupIndexNumber", mainGroupIndex);
        bundle.putInt("subGroupIndexNumber", -1);
        bundle.putInt("specificAddonIndexNumber", specificAddonIndex);
        ((UnifiedApp) this.activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.AVAILABLE_ADDONS_LIST_SCREEN_TOP_LEVEL));
	}

	/**
	 * No pending flag guards this, so each call adds the view to the activity's viewStack again.
	 */
	public void registerView() {

        if (this.mainGroupView != null) {
            ((MainActivity) this.activity).viewStack.add(this.mainGroupView);
        }
    }

    /**
     * Acts only when a view is attached; the activity must be a MainActivity for the cast.
     */
    public void resetMainActivity() {
        if (this.mainGroupView != null) {
            ((MainActivity)this.activity).reset();
        }
    }

	@Override
	public void onStop() {
		super.onStop();

		// getResponse() is dereferenced directly, so a Session response must exist before onStop
		// runs.
		if (Session.getInstance().getResponse().getAddons() == null || Session.getInstance().getResponse().getAddons().isEmpty()) {
			mainGroupView.hideKeyboard();
			return;
		}

        changeToolbarTitleRes(R.string.available_addons, this.activity);

		groups = Session.getInstance().getResponse().getAddons();

		this.countVisibleGroups();

		// Example: groups [special, data, sms] count 2, so the special addons and the list [data,
		// sms] are shown; with [special, data] the count is 1 and data opens directly.
		if (StringUtils.isNullOrEmpty(groupKey)) {
			if (groupCount > 1) {
				showSpecialAddons(groups);
				showGroupsWithoutSpecial(groups);
			} else if (groupCount == 1) {
				// A special group at position 0 puts the one visible group at 1; otherwise
				// position 0 is used.
				int index = groups.get(0).typeKey.equalsIgnoreCase("special") ? 1 : 0;
				if (groups.get(index).addonsSubGroups != null) {
					openAddon(index, -1, -1);
				} else if (groups.get(index).addons != null) {
				    openMainGroupAddon(index, -1);
 				} else {
					// With neither sub groups nor addons, or with no visible groups, nothing opens
					// and only the keyboard is hidden.
					mainGroupView.hideKeyboard();
				}
			} else {
				mainGroupView.hideKeyboard();
			}
		} else {
			navigateToMatchingGroup();
		}
	}

	/**
	 * Sends the addons of the first special group to the view; a null or empty list sends null,
	 * and a list without a special group sends nothing.
	 */
	private void showSpecialAddons(List<com.teldenex.umw.model.AddonGroup> addonGroups) {
		if (addonGroups != null && !addonGroups.isEmpty()) {
			for (com.teldenex.umw.model.AddonGroup group : addonGroups) {
				if (group.typeKey.equalsIgnoreCase("special")) {
					mainGroupView.showAddons(group.addons);
					specialGroupHidden = true;
					break;
				}
			}
		} else {
			mainGroupView.showAddons(null);
		}
	}

	/**
	 * Subtracts one when any special group exists, so 4 groups including special give 3; stores
	 * the count in groupCount as well as returning it.
	 */
	int countVisibleGroups() {
		groupCount = Session.getInstance().getResponse().getAddons().size();

		for (com.teldenex.umw.model.AddonGroup addonGroup : Session.getInstance().getResponse().getAddons()) {
			if (addonGroup.typeKey.equalsIgnoreCase("special")) {
				groupCount--;
				break;
			}
		}

		return groupCount;
	}

    public void showMainPanel() {
        if (mainGroupView != null) {
            ((MainActivity)activity).showMainPanel();
        }
    }

    @Override
	public void selectAddonGroup(int position) {
		// Recalculate the position to account for removal of special addons
		if (specialGroupHidden && groups != null) {
			for (int i = 0; i <= position && i < groups.size(); i++) {
				if (groups.get(i).typeKey.equalsIgnoreCase("special")) {
					position++;
					break;
				}
			}
		}

		if (groups != null) {
			// A group with sub groups opens through openAddon and one with only addons through
			// openGroupAddon; a group with neither does nothing.
			if (groups.get(position).addonsSubGroups != null) {
				openAddon(position, -1, -1);
			} else if (groups.get(position).addons != null) {
				openGroupAddon(position, -1);
			}
		}
	}

	@Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);

		// Every setLoading call fetches the groups from the server again.
		loadAddonsFromServer();
	}
	
	public interface IAvailableAddonsMainGroupView extends IView {
		void showGroups(List<com.teldenex.umw.model.AddonGroup> groups);
		void showAddons(List<Addon> addons);
	}
}
