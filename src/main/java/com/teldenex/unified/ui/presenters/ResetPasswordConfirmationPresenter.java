package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.views.IView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter class for the reset password confirmation screen
 */
public class ResetPasswordConfirmationPresenter extends BasePresenter
{
    private Activity activity;
    // keep the data to pass though to the navigation
    private Map<String, String> genericData;
    // keep navigation event here
    private NavigationEvent navigationEvent;
    private IResetPasswordConfirmationView view;

    /**
     * ResetPasswordConfirmationPresenter is the constructor for this presenter
     *
     * @param activity
     * @param view
     */
    public ResetPasswordConfirmationPresenter(Activity activity, IResetPasswordConfirmationView view)
    {
        super(view);
        this.activity = activity;
        this.view = view;
    }

    /**
     * Method that shows the email from the data
     *
     * @param confirmationData
     */
    public void showEmailFromData(Map<String, String> confirmationData)
    {
        // copy the data so it can be passed on with the navigation event
        this.genericData = new HashMap<>(confirmationData);
        // remove the entries that come before the email entry
        Iterator<Map.Entry<String, String>> entryIterator = confirmationData.entrySet().iterator();
        // Removal happens on the caller's map, not the copy: entries visited before "email" are
        // deleted there, in that map's own iteration order. Without an "email" key every entry is
        // removed and showEmail is never called. The map must support removal through its
        // iterator.
        while (entryIterator.hasNext())
        {
            Map.Entry<String, String> entry = entryIterator.next();
            if (entry.getKey().equals("email"))
            {
                String email = entry.getValue().toString();
                view.showEmail(email);
                break;
            }
            entryIterator.remove();
        }
    }

    /**
     * Method that post a navigation event with code to return to loginFragment
     */
    @Override
    public void onStop()
    {
        // genericData is null unless showEmailFromData ran first, and a fresh event is built and
        // posted on every call.
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_SCREEN);
        navigationEvent.setGenericData(genericData);
        UnifiedApp app = (UnifiedApp) activity.getApplication();
        app.getBus().post(navigationEvent);
    }

    /**
     * Interface that defines the view for the Email View
     */
    public interface IResetPasswordConfirmationView extends IView
    {
        void showEmail(String email);
    }
}
