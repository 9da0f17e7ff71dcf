/*
 * Handles the confirmation screen. Confirming sets the session login method to "native", saves it
 * in app preferences under "login_method_used" and opens the login screen. onStop marks the
 * profile as loaded in the session and hands the view its button list, and showConfirmationMessage
 * forwards only non-null text.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;

import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.configuration.Login.Button;
import com.teldenex.unified.ui.interfaces.presenters.IConfirmationPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationPresenter extends BasePresenter implements IConfirmationPresenter
{
    private IConfirmationView confirmationView;
    private Activity activity;

    public ConfirmationPresenter(Activity activity, IConfirmationView confirmationView)
    {
        super(confirmationView);
        this.activity = activity;
        this.confirmationView = confirmationView;
    }

    @Override
    public void onConfirmClicked()
    {
        Session.getInstance().setLoginMethod("native");
        AppPreferences appPreferences = AppPreferences.getInstance(activity);
        // The value is read back from the session after being set, so the preference holds
        // whatever the session reports rather than a literal.
        appPreferences.putValue("login_method_used", Session.getInstance().getLoginMethod());
        appPreferences.save();
        Intent i = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP closes any activities above an existing LoginActivity in this task instead of
        // stacking another copy on top of them.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    @Override
    public void showConfirmationMessage(String message) {
        if (message != null) {
            confirmationView.showConfirmationText(message);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // The profile-loaded flag is set in the shared Session on each onStop, before the buttons
        // are handed to the view.
        Session.getInstance().setProfileLoaded(true);

        List<Button> buttons = new ArrayList<Button>();

        for (Button button : buttons) {
            button.setTitle("change_password_confirmation_screen_button");
        }
        confirmationView.showButtons(buttons);
    }

    public interface IConfirmationView extends IView
    {
        void showButtons(List<Button> buttons);

        void showConfirmationText(String message);
    }
}
