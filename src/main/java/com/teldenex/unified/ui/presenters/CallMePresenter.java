/*
 * Drives the call-me-back screen. onStop loads the common configuration, reads its line mask and
 * has the view show it, unless setSuppressBind(true) asked to skip that single pass. pickContact
 * checks the contacts read permission and either asks the view to request it or opens the contact
 * picker. requestCallBack removes the mask from the entered number when a mask is configured,
 * sends it in a CallMeRequest, and shows the server's status message in the view.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.data.service.CallMeRequest;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ICallMePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;

public class CallMePresenter extends BasePresenter implements ICallMePresenter
{

    private Activity activity;
    /**
     * Package-visible line mask; set by onStop and refreshed from config in requestCallBack.
     */
    String lineMask;

    /**
     * Null until the first onStop that is not suppressed. Until then, requestCallBack sends the
     * number exactly as entered.
     */
    private CommonConfiguration config;

    private ICallMeView callMeView;

    /**
     * One-shot flag: onStop clears it while skipping, so only the next onStop is skipped.
     */
    private boolean suppressBind;

    public CallMePresenter(final Activity activity, final ICallMeView view)
    {
        super(view);

        this.activity = activity;
        this.callMeView = view;
        this.suppressBind = false;

        changeToolbarTitleRes(R.string.key_call_me_page_title, activity);
    }

    @Override
    public void pickContact()
    {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED)
        {
            callMeView.requestContactsPermission();
        }
        else
        {
            callMeView.showContactPicker();
        }
    }

    @Override
    public void setLoading(boolean isLoading)
    {
        super.setLoading(isLoading);
        // After the base handling, onStop re-reads the configuration and pushes the line mask to
        // the view again.
        onStop();
    }

    @Override
    public void requestCallBack(String callMePhoneNumber)
    {
        // A non-empty mask from the configuration replaces the cached one; an empty one leaves the
        // cached value untouched.
        if (config != null && config.getLineMask() != null && !StringUtils.isNullOrEmpty(config.getLineMask()))
        {
            lineMask = config.getLineMask();
        }

        // Unmasking needs both a loaded configuration and a non-empty mask. Without either, the
        // view's formatted text is sent unchanged.
        if (config != null && !TextUtils.isEmpty(lineMask))
        {
            callMePhoneNumber = MaskedUtils.unmask(callMePhoneNumber);
        }
        setRefreshing(true);

        CallMeRequest callMeRequest = new CallMeRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();

                // Either status shows the server's user message; only a network error goes to
                // handleRequestError.
                if (response.isStatusSuccess())
                {
                    callMeView.showResponseMessage(response.getStatusUserMessage());
                }
                else
                {
                    callMeView.showResponseMessage(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(final VolleyError error)
            {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, callMePhoneNumber);
        // Initiate the service call
        callMeRequest.execute();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Skipping the rest leaves config and lineMask at their earlier values for the next
        // requestCallBack.
        if (suppressBind)
        {
            suppressBind = false;
            return;
        }

        config = CommonConfiguration.getInstance(activity);
        lineMask = config.getLineMask();
        callMeView.showLineMask(lineMask);
    }

    @Override
    public void setSuppressBind(boolean suppressBind)
    {
        this.suppressBind = suppressBind;
    }

    public interface ICallMeView extends IView
    {
        void showLineMask(String lineMask);

        void requestContactsPermission();

        void showContactPicker();

        void showResponseMessage(String message);

    }
}
