/*
 * Drives the registration screen. onStop, which setLoading also re-runs, reads the registration
 * configuration into the registration field and pushes the field visibility flags and security
 * question texts to the view. getSecurityQuestions later matches the chosen question text against
 * that stored list to build the answer entry sent with the form. submitRegistration shows a
 * loading indicator and sends a RegistrationRequest. Each outcome hides the indicator, logs a
 * "RegistrationSubmitted" analytics event with status, failure source and reason, and then either
 * shows an error or posts navigation to the success screen.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.RegistrationRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Registration.Registration;
import com.teldenex.unified.ui.configuration.Registration.SecurityQuestions;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IRegistrationPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter class for Registration, link with IRegistrationPresenter: responsible for all the registration process
 */
public class RegistrationPresenter extends BasePresenter implements IRegistrationPresenter
{
    private Activity activity;
    private IViewRegistration view;
    /**
     * Holds the configuration's registration section as last read by onStop; getSecurityQuestions
     * reads its question list from here.
     */
    private Registration registration;

    /**
     * RegistrationPresenter constructor
     *
     * @param activity
     * @param view
     */
    public RegistrationPresenter(Activity activity, IViewRegistration view)
    {
        // BasePresenter receives the same view object that this class also keeps under its
        // narrower IViewRegistration type.
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitleRes(R.string.key_registration_page_title,activity);
    }

    /**
     * Returns whether the email address is hidden in the registration configuration.
     *
     * @return
     */
    @Override
    public boolean isEmailAddressHidden()
    {
        // Reads the configuration directly rather than the registration field, so it does not
        // depend on onStop having run.
        return CommonConfiguration.getInstance(activity).getRegistration().isHideEmailAddress();
    }

    /**
     * Builds the security question entry holding the answer for the selected question.
     *
     * @param question
     * @param answer
     * @return
     */
    @Override
    public SecurityQuestions[] getSecurityQuestions(String question, String answer)
    {
        // The array always has length one; its only slot stays null when no configured question
        // text matches.
        SecurityQuestions[] securityQuestionsList = new SecurityQuestions[1];
        // registration is only assigned in onStop, so this method relies on onStop having run
        // first.
        for (int i = 0; i < registration.getSecurityQuestions().size(); i++)
        {
            // Matching ignores case and the first hit wins because of the break. For example, with
            // questions "City?" and "Pet?" and question "pet?", index 1 matches and its key and
            // text are copied with the given answer.
            if (registration.getSecurityQuestions().get(i).getText().equalsIgnoreCase(question))
            {
                SecurityQuestions sQuestion = new SecurityQuestions();
                sQuestion.setKey(registration.getSecurityQuestions().get(i).getKey());
                sQuestion.setText(registration.getSecurityQuestions().get(i).getText());
                sQuestion.setAnswer(answer);
                securityQuestionsList[0] = sQuestion;
                break;
            }
        }
        return securityQuestionsList;
    }

    /**
     * Every loading change re-runs onStop, so the form flags and the question list are pushed to
     * the view again each time.
     */
    @Override
    public void setLoading(boolean loading)
    {
        super.setLoading(loading);
        onStop();
    }

    /**
     * Applies the registration configuration to the view.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        // When the configuration has no registration section, the field keeps its earlier value
        // and the view is left untouched.
        if (CommonConfiguration.getInstance(activity).getRegistration() != null)
        {
            registration = CommonConfiguration.getInstance(activity).getRegistration();
            if (registration != null)
            {
                view.showRegistrationForm(
                    registration.isHideDob(),
                    registration.isHideSecurityQuestions(),
                    registration.getDateFormat(),
                    registration.isHideFirstName(),
                    registration.isHideLastName(),
                    registration.isHideEmailAddress(),
                    registration.isHidePassword(),
                    registration.isHideUsername()
                );
                // With a null or empty question list, showSecurityQuestions is not called, so the
                // view keeps whatever list it showed before.
                if (registration.getSecurityQuestions() != null && !registration.getSecurityQuestions().isEmpty())
                {
                    // Position i holds the text of configured question i, so the text the view
                    // offers can be matched back by getSecurityQuestions.
                    String[] questionTextList = new String[registration.getSecurityQuestions().size()];
                    for (int i = 0; i < registration.getSecurityQuestions().size(); i++)
                    {
                        questionTextList[i] = registration.getSecurityQuestions().get(i).getText();
                    }
                    view.showSecurityQuestions(questionTextList);
                }
            }
        }
    }

    /**
     * Method that navigates to the registration success screen.
     *
     * @param email
     */
    void navigateToRegistrationSuccess(String email)
    {
        Bundle bundle = new Bundle();
        // The email reaches the success screen under this bundle key, inside the NavigationEvent
        // posted on the application's bus.
        bundle.putString("registrationEmailID", email);
        ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.REGISTRATION_SUCCESS_SCREEN));
    }

    @Override
    public void submitRegistration(String fName, String lName, String dob, String username, String password, String answer, String email, SecurityQuestions[] questions)
    {
        // The indicator is shown before the request starts; both the response listener and the
        // error listener hide it again.
        showLoadingIndicator();

        // The request receives both listeners and the eight submitted values in this order, and
        // execute sends it.
        new RegistrationRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                // Hide loading
                hideLoadingIndicator();
                // A response counts as success only by its status flag; the session is updated
                // with it before the success screen is requested.
                if (response.isStatusSuccess())
                {
                    // Save the response
                    Session.getInstance().updateResponse(response);
                    // If any soft upgrade messages should be shown, pass them on
                    showSoftUpdateMessage(response);

                    // Success events carry fixed "not applicable" values so every event has the
                    // same three keys.
                    Map<String, String> localyticsData = new HashMap<>();
                    String localyticsAttribute = "RegistrationSubmitted";
                    localyticsData.put("status", "success");
                    localyticsData.put("failure reason", "not applicable");
                    localyticsData.put("failure source", "not applicable");
                    LocalyticsEvents.getInstance().trackConfiguredEvent(localyticsAttribute, activity, localyticsData);

                    // the fourth submitted value is passed on as the registration email
                    navigateToRegistrationSuccess(username);
                }
                else
                {
                    Map<String, String> localyticsData = new HashMap<>();
                    String localyticsAttribute = "RegistrationSubmitted";
                    localyticsData.put("status", "failure");
                    // "ip" marks a failure reported inside a server response, while the Volley
                    // error path below logs "non-ip".
                    localyticsData.put("failure source", "ip");
                    // Send back any message we may have
                    if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage()))
                    {
                        localyticsData.put("failure reason", response.getStatusUserMessage());
                        LocalyticsEvents.getInstance().trackConfiguredEvent(localyticsAttribute, activity, localyticsData);

                        showErrorMessage(response.getStatusUserMessage());
                    }
                    else
                    {
                        // Without a user message, analytics gets a fixed placeholder reason and
                        // the view gets an empty error string.
                        localyticsData.put("failure reason", "error: no description available");
                        LocalyticsEvents.getInstance().trackConfiguredEvent(localyticsAttribute, activity, localyticsData);

                        showErrorMessage("");
                    }
                }
            }

        }, new Response.ErrorListener()
        {
            // Network or transport failures show the user one fixed unreachable message, whatever
            // the error holds.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Hide loading indicator
                hideLoadingIndicator();

                // Show an error message
                showErrorMessage(activity.getString(R.string.key_request_error_message_unreachable));

                String errorMessage;
                // The error's own message is used only for analytics and only when it is neither
                // null nor empty; otherwise the placeholder reason is logged.
                if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage()))
                {
                    errorMessage = error.getMessage();
                }
                else
                {
                    errorMessage = "error: no description available";
                }

                Map<String, String> localyticsData = new HashMap<>();
                String localyticsAttribute = "RegistrationSubmitted";
                localyticsData.put("status", "failure");
                localyticsData.put("failure source", "non-ip");
                localyticsData.put("failure reason", errorMessage);
                LocalyticsEvents.getInstance().trackConfiguredEvent(localyticsAttribute, activity, localyticsData);
            }
        }, fName, lName, dob, username, password, answer, email, questions).execute();
    }

    /**
     * Interface that defines the view for the Registration View
     */
    public interface IViewRegistration extends IView
    {
        /**
         * The eight values are positional and match the call in onStop, with the date format
         * third among the booleans.
         */
        void showRegistrationForm(boolean hideDob, boolean hideSecurityQuestions, String dateFormat, boolean hideFirstName, boolean hideLastName,
                                  boolean hideEmailAddress, boolean hidePassword, boolean hideUsername);
        /**
         * Receives the question texts in configuration order, and only when at least one question
         * is configured.
         */
        void showSecurityQuestions(String[] questionTextList);
    }
}
