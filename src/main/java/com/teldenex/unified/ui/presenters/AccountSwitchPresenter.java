package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Selectable;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.events.ChangeLineEvent;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;
import com.teldenex.unified.utils.L;

import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Class used to implement the presentation logic of the account switch screen
 *
 */
public class AccountSwitchPresenter extends BasePresenter {

    Activity            activity;
    ISwitchAccountView  switchAccountView;

    /**
     * view must implement ISwitchAccountView, or the cast throws ClassCastException.
     */
    public AccountSwitchPresenter(Activity activity, IView view) {
        super(view);
        this.activity = activity;
        switchAccountView = (ISwitchAccountView) view;
        hideLoadingIndicator();
    }

    @Override
    public void onStart() {
        super.onStart();
        changeToolbarTitleRes(R.string.account_switch_title, activity);
        // onStop is called directly so the account list is filled each time the screen starts.
        onStop();
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
        L.logTaggedMessage( getClass().getSimpleName() , ".bind()");

        // Nothing is shown while the session has no response.
        if( Session.getInstance().getResponse() != null ) {

            List<FlattenAccountNavigationItem> acctNavItemList = Session.getInstance().getFlattenedAccountNavigation();
            L.logMessage("Current selected sidenav value: " + Session.getInstance().getSelectedMsisdn());
            // Always passes 0 as the selected index, whatever the current selection is.
            switchAccountView.showAccounts(acctNavItemList, 0);
        }
    }

    public void switchAccount(String keyValue, String displayValue) {
        if(Session.getInstance().getResponse() != null) {
            // Keys compare ignoring case. A different key posts ChangeLineEvent. The current key
            // hides the keyboard and posts action REMOVE_SELF carrying switchAccountView. With no current account or no
            // session response, nothing happens.
            Selectable currentAcc = Session.getInstance().getCurrentAccount();
            // Post an event that the user has switched to another account
            // and the app views should be updated with new account/sub-account details
            if( currentAcc != null
                    && !keyValue.equalsIgnoreCase(currentAcc.getKey()) ) {
                ((UnifiedApp) activity.getApplicationContext()).getBus().post(new ChangeLineEvent(keyValue, displayValue));
            }
            else if(currentAcc != null && (keyValue.equalsIgnoreCase(currentAcc.getKey())) ){
                //hide the keyboard
                if(((MainActivity) activity) != null){
                    ((MainActivity)activity).hideSoftKeyboard();
                }
                // The user has chosen the currently selected account
                NavigationEvent navigationEvent = new NavigationEvent();
                navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
                navigationEvent.setGenericData(switchAccountView);
                ((UnifiedApp)activity.getApplicationContext()).getBus().post(navigationEvent);
            }
        }
    }

    public interface ISwitchAccountView extends IView {

        void showAccounts( List<FlattenAccountNavigationItem> acctNavItemList, int selectedIndex);
    }

}
