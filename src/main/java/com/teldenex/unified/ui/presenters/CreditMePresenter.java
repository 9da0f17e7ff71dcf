package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.data.service.CreditMeRequest;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ICreditMePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;

/**
 * The phone number may be typed through a line mask from the common configuration and is unmasked
 * before it is sent.
 */
public class CreditMePresenter extends BasePresenter implements ICreditMePresenter
{
    private Activity activity;
    private ICreditMeView creditMeView;
    private CommonConfiguration config;
    String lineMask;
    private boolean creditMeEnabled;

    public CreditMePresenter(Activity activity, ICreditMeView creditMeView)
    {
        super(creditMeView);
        this.activity = activity;
        this.creditMeView = creditMeView;
        creditMeEnabled = false;
        changeToolbarTitleRes(R.string.key_credit_me_page_title, activity);
    }

    /**
     * Only checks READ_CONTACTS and never requests it; the view decides what to do with either
     * result.
     */
    @Override
    public void pickContact()
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            creditMeView.requestContactsPermission();
        else
            creditMeView.showContactPicker();
    }

    /**
     * Every change of loading state re-runs onStop.
     */
    @Override
    public void setLoading(boolean loading)
    {
        super.setLoading(loading);
        onStop();
    }

    @Override
    public void requestCredit(String phoneNumber)
    {
        // A non-empty mask from the config replaces lineMask. The number is sent as typed when no
        // config is loaded or no mask is set; otherwise it goes through MaskedUtils.unmask.
        String unMaskedString;
        if (config != null && config.getLineMask() != null &&
                !StringUtils.isNullOrEmpty(config.getLineMask()))
        {
            lineMask = config.getLineMask();
        }
        if (config == null || TextUtils.isEmpty(lineMask))
        {
            unMaskedString = phoneNumber;
        }
        else
        {
            unMaskedString = MaskedUtils.unmask(phoneNumber);
        }
        setRefreshing(true);
        new CreditMeRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                // Both branches show the server's message; success and failure differ only in
                // status.
                if (response.isStatusSuccess())
                {
                    creditMeView.showResult(response.getStatusUserMessage());
                }
                else
                {
                    creditMeView.showResult(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, unMaskedString).execute();
    }

    /**
     * creditMeEnabled works as a one-shot skip: when set, the next onStop clears it without
     * reloading the mask. Otherwise the config is reloaded and its mask is shown.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (creditMeEnabled)
        {
            creditMeEnabled = false;
        }
        else
        {
            config = CommonConfiguration.getInstance(activity);
            lineMask = config.getLineMask();
            creditMeView.showLineMask(lineMask);
        }
    }

    @Override
    public void setSuppressBind(boolean enabled)
    {
        creditMeEnabled = enabled;
    }

    public interface ICreditMeView extends IView
    {
        void showResult(String response);

        void requestContactsPermission();

        void showLineMask(String lineMask);

        void showContactPicker();
    }
}
