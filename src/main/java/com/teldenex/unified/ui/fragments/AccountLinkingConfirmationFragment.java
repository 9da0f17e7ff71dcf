/*
 * Shows a confirmation message after account linking, with one button whose label and destination
 * can come from the arguments. onCreateView binds the views and reads the message into
 * confirmationText. initPresenter then hands it to the presenter, which calls
 * showConfirmationText. A tap goes to LoginActivity, to the home screen, or to a mapped action id
 * posted on the app bus.
 */
package com.teldenex.unified.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.AccountLinkingConfirmationPresenter;
import com.teldenex.unified.utils.StringUtils;

public class AccountLinkingConfirmationFragment extends BaseFragment implements AccountLinkingConfirmationPresenter.IAccountLinkingConfirmationPresenterView {

    @BindView(R.id.registration_confirmation_text) MaTextView mConfirmationText;
    @BindView(R.id.button_go_to_login) Button button;
    /**
     * This id comes from the Stripe library's R class rather than the app's, so the inflated
     * layout must use that id.
     */
    @BindView(com.stripe.android.R.id.image) ImageView image;
    /**
     * It stays null when there are no arguments or the key is missing, and the presenter receives
     * that null.
     */
    String confirmationText;

    @Override
    public void showConfirmationText(String text) {
        mConfirmationText.setText(text);
        // With no arguments or no key this gives "", which keeps the layout's label.
        String buttonText = getArguments() != null ? getArguments().getString("accountLinkingButtonText", "") : "";
        // The label changes only for non-empty text. INVISIBLE hides the image but keeps its
        // space.
        if (!StringUtils.isNullOrEmpty(buttonText)) {
            button.setText(buttonText);
            image.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new AccountLinkingConfirmationPresenter(getActivity(), this, confirmationText);
        // Passes the inherited initialized flag to setLoading.
        presenter.setLoading(initialized);
    }

    @OnClick(R.id.button_go_to_login)
    public void goToLoginPage() {
        // An empty or missing action keeps the default: LoginActivity when the intent carries
        // extra_load_single_fragment, otherwise navigation action HOME_SCREEN on the app bus.
        String target = getArguments() != null ? getArguments().getString("accountLinkingButtonAction", "") : "";
        if (StringUtils.isNullOrEmpty(target)) {
            // Only the presence of the extra is checked, not its value.
            if (getActivity().getIntent().hasExtra("extra_load_single_fragment")) {
                // Starts LoginActivity; the current activity is not finished here.
                Intent newIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(newIntent);
            } else {
                NavigationEvent navigationEvent = new NavigationEvent();
                navigationEvent.setActionId(NavigationConstants.HOME_SCREEN);
                // The application context must be UnifiedApp for this cast to succeed.
                UnifiedApp unifiedApp = (UnifiedApp) getActivity().getApplicationContext();
                unifiedApp.getBus().post(navigationEvent);
            }
        } else {
            NavigationEvent navigationEvent = new NavigationEvent();
            // A non-empty action string is turned into an action id by
            // InternalRedirectMapings.lookup and posted on the same bus.
            navigationEvent.setActionId(NavigationConstants.InternalRedirectMapings.lookup(target));
            UnifiedApp unifiedApp = (UnifiedApp) getActivity().getApplicationContext();
            unifiedApp.getBus().post(navigationEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_account_linking_confirmation, container, false);
        ButterKnife.bind(this, rootView);
        Bundle b = getArguments();

        if (b != null) {
            confirmationText = b.getString("accountLinkingConfirmationText");
        }
        return rootView;
    }
}
