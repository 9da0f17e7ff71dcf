/*
 * Shows the phone number detected for a network login and lets the user accept it, decline it or
 * open the terms. onCreateView reads the login response from the arguments, and initPresenter
 * hands it to the presenter, which fills the screen through showInformation and hideTerms.
 * Accepting stores the response in the session and posts a home-screen navigation event on the
 * application bus. Declining posts a login-options event instead. Both record the same analytics
 * event with a yes or no attribute.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.NetworkLoginConfirmationPresenter;

import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class NetworkLoginConfirmationFragment extends BaseFragment implements NetworkLoginConfirmationPresenter.INetworkLoginConfirmationView {

    @BindView(R.id.network_login_info)
    MaTextView mPhoneNumber;
    @BindView(R.id.terms_condition_layout)
    LinearLayout mTermsAndConditionLayout;
    @BindView(R.id.terms_condition_link)
    MaTextView mTermsAndConditionLink;

    /**
     * Null when the fragment has no arguments or the key is absent. initPresenter passes it on as
     * is, so the presenter only receives it if onCreateView ran first.
     */
    private Response loginResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_network_login_confirmation, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if(bundle!=null){
            loginResponse = bundle.getParcelable("networkLoginResponse");
        }

        // Wraps the second string in bold and underline tags so that Html.fromHtml below renders
        // it as styled text after the plain first part.
        String termsAndCondition = getString(R.string.key_login_options_terms_and_conditions_part1)
                + " "
                + "<b><u>"
                + getString(R.string.key_login_options_terms_and_conditions_part2)
                + "<u><b>";
        mTermsAndConditionLink.setText(Html.fromHtml(termsAndCondition));
        LocalyticsEvents.getInstance().trackConfiguredEvent("NetworkLoginConfirmationScreenViewed", getContext(), null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        this.presenter = new NetworkLoginConfirmationPresenter(getActivity(), this, loginResponse);
        ((NetworkLoginConfirmationPresenter) presenter).setLoading(initialized);
    }

    @Override
    public void showInformation(String msg){
        mPhoneNumber.setText(msg);
    }

    @Override
    public void hideTerms() {
        mTermsAndConditionLayout.setVisibility(View.GONE);
    }

    @OnClick
    public void navigateToHomeScreen(){
        // Skipped when the fragment is detached, since the bus is reached through the activity's
        // application.
        if (getActivity() != null) {
            Map<String, String> attributeMap = new HashMap<>();
            // The accept and decline handlers report under the same event name and are told apart
            // only by this attribute.
            attributeMap.put("option selected", "yes");
            LocalyticsEvents.getInstance().trackConfiguredEvent("ContinueWithDetectedNumber", getContext(), attributeMap);
            // Only the accept path writes the response to the session, and it does so before the
            // navigation event is posted.
            Session.getInstance().updateResponse(loginResponse);
            ((UnifiedApp) getActivity().getApplication()).getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
        }
    }

    @OnClick
    public void navigateToLoginOptionScreen(){
        if (getActivity() != null) {
            Map<String, String> attributeMap = new HashMap<>();
            attributeMap.put("option selected", "no");
            LocalyticsEvents.getInstance().trackConfiguredEvent("ContinueWithDetectedNumber", getContext(), attributeMap);
            ((UnifiedApp) getActivity().getApplication()).getBus().post(new NavigationEvent(NavigationConstants.LOGIN_OPTION_SCREEN));
        }
    }

    @OnClick
    public void navigateToTermsAndCondition(){
        if (getActivity() != null) {
            // The terms screen is opened with an empty bundle.
            Bundle bundle = new Bundle();
            ((UnifiedApp) getActivity().getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.LOGIN_TERMS_CONDTION_SCREEN));
        }
    }
}
