package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.data.service.RegistrationRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Registration.Registration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IRegistrationSuccessPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

public class RegistrationSuccessPresenter extends BasePresenter implements IRegistrationSuccessPresenter
{
    private Registration registration;
    private String email = "";
    private RegistrationSuccessPresenterView view;
    private Activity activity;

    /**
     * RegistrationSuccessPresenter constructor
     *
     * @param activity
     * @param view
     * @param email
     */
    public RegistrationSuccessPresenter(Activity activity, RegistrationSuccessPresenterView view, String email)
    {
        super(view);
        this.activity = activity;
        this.view = view;
        // A null or empty email here is replaced in onStop by the confirmation email from the
        // session response.
        this.email = email;
        changeToolbarTitleRes(R.string.key_registration_confirmation_page_title,activity);
    }

    /**
     * Method used to resend the registration request.
     */
    @Override
    public void resendRegistration()
    {
        showLoadingIndicator();

        // Only the email is sent with this request, and none of the other registration fields are
        // resent.
        new RegistrationRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                // Hide loading
                hideLoadingIndicator();
                if (response != null && response.isStatusSuccess())
                {
                    // Check if soft upgrade message needs to be shown and handle it
                    showSoftUpdateMessage(response);
                    if (view != null)
                    {
                        // The email is appended directly to the message text with no separator.
                        view.showResendAlert(activity.getString(R.string.key_registration_resend_alert_title), activity.getString(R.string.key_registration_resend_alert_message) + email);
                    }
                }
                else
                {
                    showErrorMessage(response != null ? response.getStatusUserMessage() : activity.getString(R.string.key_request_error_message_unreachable));
                }
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Hide loading indicator
                hideLoadingIndicator();
                // Show an error message
                showErrorMessage(activity.getString(R.string.key_request_error_message_unreachable));
            }
        }, email).execute();
    }

    /**
     * Method that gets the email for confirmation
     *
     * @return
     */
    String getConfirmationEmail()
    {
        // Returns an empty string, never null, when there is no response, no confirmation data or
        // no email entry.
        String confirmationData = "";
        if (Session.getInstance().getResponse() != null)
        {
            // Do we have confirmation data?
            if (Session.getInstance().getResponse().getConfirmationData() != null)
            {
                // Get the email
                if (Session.getInstance().getResponse().getConfirmationData().get("email") != null)
                {
                    confirmationData = Session.getInstance().getResponse().getConfirmationData().get("email");
                }
            }
        }
        return confirmationData;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // If no email was passed from registration, try to get the confirmation data from the Session
        if (StringUtils.isNullOrEmpty(email))
        {
            email = getConfirmationEmail();
        }

        // The explanation is shown twice with the same text when step three is hidden and step
        // four is not, and not at all when only step four is hidden.
        if (CommonConfiguration.getInstance(activity).getRegistration() != null)
        {
            registration = CommonConfiguration.getInstance(activity).getRegistration();
            if (registration != null && registration.isHideStepOneRegistrationSubtitle())
            {
                view.hideRegistrationSubtitle();
            }
            if (registration != null && registration.isHideStepTwoEmail())
            {
                view.hideEmailStep();
            }
            if (registration != null && registration.isHideStepThreeLogin())
            {
                view.hideLoginStep();
                // If the email is still empty, the text ends with a single trailing space.
                view.showEmailExplanation(activity.getString(R.string.key_registration_confirmation_text_email_explanation) + " " + email);
            }
            if (registration != null && registration.isHideStepFourResend())
            {
                view.hideResendSection();
            }
            else
            {
                view.showEmailExplanation(activity.getString(R.string.key_registration_confirmation_text_email_explanation) + " " + email);
            }
        }
        else
        {
            view.showEmailExplanation(activity.getString(R.string.key_registration_confirmation_text_email_explanation) + " " + email);
        }
    }

    /**
     * Every loading change re-runs onStop, which repeats the email lookup and all the hide and
     * show calls on the view.
     */
    @Override
    public void setLoading(boolean loading)
    {
        super.setLoading(loading);
        onStop();
    }

    /**
     * Interface that defines the view for the email
     */
    public interface RegistrationSuccessPresenterView extends IView
    {
        void showEmailExplanation(String emailExplanation);

        void showResendAlert(String title, String message);

        void hideResendSection();

        void hideRegistrationSubtitle();

        void hideEmailStep();

        void hideLoginStep();
    }
}
