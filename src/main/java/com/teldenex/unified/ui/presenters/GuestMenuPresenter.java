/*
 * Builds the guest menu from the login configuration and turns item taps into navigation events.
 * Each onStop rebuilds the sections list with a single section made from the first entry of the
 * "cards" guest feature, stores it in a field and hands it to the view. onChildClick indexes that
 * same list, so it needs onStop to have run first.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.help.Section;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.interfaces.presenters.IGuestMenuPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.HelpModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GuestMenuPresenter extends BasePresenter implements IGuestMenuPresenter {

    private List<Section> sections;
    private Activity activity;


    public GuestMenuPresenter(Activity activity, IViewGuestMenu view) {
        super(view);
        this.activity = activity;

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // groupPosition and childPosition index the list built in onStop; with a single section,
        // only groupPosition 0 exists.
        NavigationItem navigationItem = sections.get(groupPosition).getItems().get(childPosition);


        if (navigationItem != null) {
            // The nav link is mapped to an action id and posted on the app bus; returning false
            // leaves the click unconsumed.
            int actionId = NavigationConstants.InternalRedirectMapings.lookup(navigationItem.getNavlink());
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(actionId));
        }

        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        L.logTaggedMessage(GuestMenuPresenter.class.getSimpleName(), ".bind()");

        hideLoadingIndicator();
        changeToolbarTitleRes(R.string.guest_payment__menu_title, activity);

        LoginConfiguration loginConfiguration = LoginConfiguration.getInstance(activity);

        HelpModel helpModel = new HelpModel();
        sections = new ArrayList<>();

        Section section = new Section();
        // Only the first card under the "cards" key is used, and its title and items become the
        // section unchanged.
        Card card = (Card) loginConfiguration.getGuestFeatures().get("cards").get(0);
        section.setTitle(card.getTitle());
        section.setItems(card.getItems());
        sections.add(section);

        helpModel.setSections(sections);
        ((IViewGuestMenu) view).showMenu(helpModel);
    }

    public interface IViewGuestMenu extends IView {
        void showMenu(HelpModel helpModel);
    }

}
