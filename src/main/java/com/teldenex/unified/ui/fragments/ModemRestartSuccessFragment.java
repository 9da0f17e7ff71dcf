/*
 * Shows follow-up options after a modem restart: a manual-restart guide and a call to customer
 * care, which showOptions shows or hides. The customer-care number comes from the arguments in
 * onCreateView. The manual-restart option posts a NavigationEvent on the application's bus with a
 * web view identifier and a screen title.
 */
package com.teldenex.unified.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.ModemRestartSuccessPresenter;

/**
 * Fragment for fragment modem_restart_success_layout.xml
 */
public class ModemRestartSuccessFragment extends BaseFragment implements ModemRestartSuccessPresenter.IModemRestartSuccess {

    @BindView(R.id.restart_modem_manually)
    LinearLayout mRestartModemManuallyLayout;

    @BindView(R.id.call_customer_care_layout)
    LinearLayout mCallCustomerCareLayout;

    @BindView(R.id.modem_restart_extra_option_title)
    MaTextView mExtraOptionTitle;

    /**
     * Null when there are no arguments or no "customerCareNumber" key, and then showOptions hides
     * the call option.
     */
    private String msisdn;

    private ModemRestartSuccessPresenter restartPresenter;

    /**
     * Layouts are only ever hidden here, never shown again. For example, restartManually=false,
     * callCustomerCare=true and msisdn=null hides both option layouts, but the title stays visible
     * because one flag is true.
     */
    @Override
    public void showOptions (boolean restartManually, boolean callCustomerCare) {

        if (!restartManually) {
            mRestartModemManuallyLayout.setVisibility (View.GONE);
        }
        // The call option stays visible only when the flag is true and msisdn is non-null.
        if (callCustomerCare) {
            if (msisdn == null)
                mCallCustomerCareLayout.setVisibility (View.GONE);
        }
        else
            mCallCustomerCareLayout.setVisibility (View.GONE);

        if (!(restartManually || callCustomerCare)) {
            mExtraOptionTitle.setVisibility (View.GONE);
        }

    }

    @Override
    public void initPresenter () {
        restartPresenter = new ModemRestartSuccessPresenter (getActivity (), this);
        restartPresenter.setLoading (initialized);
    }

    @OnClick
    public void callCustomerCare () {
        Intent intent = new Intent (Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        intent.setData (Uri.parse ("tel:" + msisdn));
        startActivity (intent);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView (inflater, container, savedInstanceState);
        rootView = inflater.inflate (R.layout.modem_restart_success_layout, container, false);
        Bundle intentData = getArguments ();
        if (intentData != null) {
            msisdn = intentData.getString ("customerCareNumber");
        }
        ButterKnife.bind (this, rootView);
        return rootView;
    }

    @OnClick
    public void restartModemManually () {
        final Bundle extras = new Bundle ();
        extras.putString ("webViewIdentifier", "manualDeviceRestart");
        // getActivity() must be non-null and the application context must be a UnifiedApp.
        // Navigation happens wherever this NavigationEvent is received.
        extras.putString ("header_title", getActivity ().getString (R.string.device_restart_screen_title));
        ((UnifiedApp) getActivity ().getApplicationContext ()).getBus ().post (new NavigationEvent (extras, 55));
    }

}
