/*
 * Builds the profile menu. onStop, which setLoading also reaches, sets the title and looks up the
 * menu sections from ProfileConfiguration by the account's typeKey, using "prepaid" when there is
 * no account or type. It then passes those sections to the view. openMenuItem turns a menu id into
 * a navigation target and posts it on the app bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Profile.ProfileConfiguration;
import com.teldenex.unified.ui.configuration.help.Section;
import com.teldenex.unified.ui.interfaces.presenters.IProfilePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.ProfileModel;

import java.util.List;
import java.util.Map;

public class ProfilePresenter extends BasePresenter implements IProfilePresenter {

	private IProfileView view;
	private Activity activity;
	private String accountTypeKey;
	private List<Section> menuSections;
	private ProfileConfiguration profileConfiguration;

	public ProfilePresenter(Activity activity, IProfileView view) {
		super(view);
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		// The flag only reaches the base class; every call rebuilds the menu.
		onStop();
	}

	@Override
	public void onStop() {
		super.onStop();
		changeToolbarTitleRes(R.string.key_sidebar_group_title_profile, activity);
		profileConfiguration = ProfileConfiguration.getInstance(activity);
		ProfileModel model = new ProfileModel();
		Map<String, List<Section>> menuItems = profileConfiguration.getMenuItems();
		Account account = getAccount();
		if (account != null && account.typeKey != null)
			accountTypeKey = account.typeKey;
		else
			accountTypeKey = "prepaid";

		// A typeKey with no entry in the map gives null sections, which reach the view unchanged.
		menuSections = menuItems.get(accountTypeKey);
		model.setSections(menuSections);
		view.showProfile(model);
	}

	/**
	 * The id is mapped through InternalRedirectMapings.lookup, and the resulting event goes to the
	 * application's bus.
	 */
	@Override
	public void openMenuItem(String menuId) {
		((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.InternalRedirectMapings.lookup(menuId)));
	}

	public interface IProfileView extends IView {
		void showProfile(ProfileModel profileModel);
	}
}
