/*
 * Handles the confirm action on the screen shown after a password change. In the native-login case
 * it records "native" as the login method in Session and in the saved preferences, then starts
 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. Otherwise it posts REFRESH_HOME_SCREEN on the
 * application bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;

import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.interfaces.presenters.IChangePasswordConfirmationPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.navigation.NavigationConstants;

public class ChangePasswordConfirmationPresenter extends BasePresenter implements IChangePasswordConfirmationPresenter
{
    public interface IChangePasswordConfirmationView extends IView
    {
    }

    private Activity activity;
    private boolean isNativeLogin;

    public ChangePasswordConfirmationPresenter(Activity activity, IChangePasswordConfirmationView view, boolean isNativeLogin)
    {
        super(view);
        this.activity = activity;
        this.isNativeLogin = isNativeLogin;
    }

    /**
     * Runs onStop after the base setLoading, so each loading change here also runs the base stop
     * logic.
     */
    @Override
    public void setLoading(boolean loading)
    {
        super.setLoading(loading);
        onStop();
    }

    @Override
    public void onConfirmPasswordChange()
    {
        if (isNativeLogin)
        {
            Session.getInstance().setLoginMethod("native");

            AppPreferences appPreferences = AppPreferences.getInstance(activity);
            // The value stored is the login method set just above, so it is "native".
            appPreferences.putValue("login_method_used", Session.getInstance().getLoginMethod());
            // save is needed for the value put above to be stored.
            appPreferences.save();

            Intent myIntent = new Intent(activity, LoginActivity.class);
            // CLEAR_TOP reuses an existing LoginActivity in the task and finishes the activities
            // above it, instead of stacking a second login screen.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(myIntent);
        }
        else
        {
            NavigationEvent event = new NavigationEvent();
            event.setActionId(NavigationConstants.REFRESH_HOME_SCREEN);
            ((UnifiedApp) activity.getApplication()).getBus().post(event);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
