/*
 * Shows the login-options screen: a line-number field with a submit button, plus optional user-ID,
 * guest, network-login and terms rows whose visibility the presenter sets through
 * updateLoginOptions. onCreateView inflates and binds the views. onActivityCreated then builds a
 * LoginOptionPresenter with any redirectUri set beforehand, asks it to show the options, and
 * pre-fills the field from the "PopulateFlag" argument. Clicks are forwarded to the presenter,
 * which calls back through showSmsTab, showToast and showError. The submit button is enabled only
 * while the typed length equals the maxLength taken from the SMS tab.
 */
package com.teldenex.unified.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Login.Property;
import com.teldenex.unified.ui.configuration.Login.Tab;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.fragments.loginWeb.ScrollViewControlPresenter;
import com.teldenex.unified.ui.interfaces.presenters.IKeyboardPresenter;
import com.teldenex.unified.ui.interfaces.presenters.ILoginOptionPresenter;
import com.teldenex.unified.ui.presenters.LoginOptionPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginOptionFragment extends BaseFragment implements LoginOptionPresenter.ILoginOptionView {

    @BindView(R.id.enter_line_edit_text)
    MaEditText mInputField;

    @BindView(R.id.submit_button)
    Button mSubmitButton;

    @BindView(R.id.quick_login_enter_line_text)
    TextView mInstructionsText;

    @BindView(R.id.v_keyboard_space)
    View mStubKeyboardFix;

    @BindView(R.id.sv_scroll_container)
    ScrollView mScrollContainer;

    @BindView(R.id.ll_login_container)
    LinearLayout mLoginContainer;

    @BindView(R.id.user_id_option)
    LinearLayout mUserIDOption;

    @BindView(R.id.guest_feature_option)
    LinearLayout mGuestFeatureOption;

    @BindView(R.id.terms_condition_link)
    MaTextView mTermsAndConditionText;

    @BindView(R.id.terms_condition_layout)
    LinearLayout mTermsAndConditionLayout;

    @BindView(R.id.login_container)
    LinearLayout mSMSLayoutContainer;

    @BindView(R.id.network_login_option)
    LinearLayout mNetworkLoginOption;

    /**
     * Created at the end of initPresenter over the root view, scroll container, login container
     * and the spacer view mStubKeyboardFix, and set up right after.
     */
    private IKeyboardPresenter keyboardPresenter;

    /**
     * Holds the text last passed to submitSmsLineNumber; only submit writes it.
     */
    private String enteredText;
    /**
     * The "maxLength" property found in showSmsTab. It stays null until then, and while it is null
     * getInputLength falls back to the current field length.
     */
    private Property maxLengthProperty;

    private Uri redirectUri;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here rather than in onCreate because initPresenter needs both getActivity() and
        // the rootView set in onCreateView, and both exist by this point.
        initPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to AppCompatActivity, and the action bar is hidden only when that host
        // actually has a support action bar.
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_quick_login_enter_line, container,
                false);
        ButterKnife.bind(this, rootView);


        if (getActivity() != null) {
            // Keeps the keyboard hidden when the screen opens, and resizes the window instead of
            // covering it when the keyboard appears.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The button starts disabled. The watcher below re-checks it after every edit, including
        // the setText calls made in initPresenter.
        disableSubmitButton();
        mInputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // With maxLength "10", typing the tenth character enables the button and deleting
                // one disables it again. Without a maxLength property both sides are the same
                // value, so any length, even empty, enables it.
                if(mInputField.length() == getInputLength())
                    enableSubmitButton();
                else
                    disableSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Joins the two text parts with a space and wraps the second part in bold and underline
        // tags for Html.fromHtml.
        String termsAndCondition = getString(R.string.key_login_options_terms_and_conditions_part1) + " " +
                "<b><u>"+getString(R.string.key_login_options_terms_and_conditions_part2)+ "<u><b>";
        mTermsAndConditionText.setText(Html.fromHtml(termsAndCondition));

        return rootView;
    }

    void disableSubmitButton() {
        mSubmitButton.setEnabled(false);
    }

    void enableSubmitButton() {
        mSubmitButton.setEnabled(true);
    }

    // Falls back to the current input length when no max length is configured
    int getInputLength() {
        if (maxLengthProperty != null) {
            // The configured string is parsed again on every call, and a non-numeric value throws
            // NumberFormatException.
            return Integer.parseInt(maxLengthProperty.getValue());
        } else {
            return mInputField.length();
        }
    }

    @Override
    public void initPresenter() {
        // redirectUri is whatever setRedirectUri stored before onActivityCreated, or null if it
        // was never called.
        presenter = new LoginOptionPresenter(getActivity(),this,redirectUri);
        ((ILoginOptionPresenter) presenter).showLoginOptions();

        Bundle bundle = getArguments();
        // Without arguments the field is left untouched. With arguments, a missing "PopulateFlag"
        // clears it. Either setText fires the watcher, so the button state follows the pre-filled
        // text.
        if (bundle != null) {
            String personalId = bundle.getString("PopulateFlag");
            if (personalId != null) {
                mInputField.setText(personalId);
            } else {
                mInputField.setText("");
            }
        }

        // Resets the terms-accepted flag in the shared Session each time the presenter is set up.
        Session.getInstance().setTermsAccepted(false);
        presenter.setLoading(initialized);
        keyboardPresenter = new ScrollViewControlPresenter(getActivity(), (ViewGroup) rootView, mScrollContainer, mLoginContainer, mStubKeyboardFix);
        keyboardPresenter.setUp();
    }

    /**
     * No ids are given here; LoginOptionFragment_ViewBinding attaches the click listeners that
     * call these handlers.
     */
    @OnClick
    public void navigateToUserIDScreen() {
        ((ILoginOptionPresenter) presenter).openUserIdLogin();
    }

    @OnClick
    public void navigateToGuestFeatureScreen() {
        ((ILoginOptionPresenter) presenter).openGuestFeatures();
    }

    @OnClick
    public void navigateToTermsAndCondition() {
        ((ILoginOptionPresenter) presenter).openTermsAndConditions();
    }

    @OnClick
    public void navigateToHelp() {
        ((ILoginOptionPresenter) presenter).openHelp();
    }

    @OnClick
    public void loginUsingNetwork() {
        Map<String, String> data = new HashMap<>();
        // Both branches record the same "NetworkLoginClicked" event and differ only in the "user
        // on network" value. Only on a mobile network does network login start; otherwise the
        // wireless-settings dialog is offered.
        if (((ILoginOptionPresenter) presenter).isOnMobileNetwork()) {
            data.put("user on network", "yes");
            LocalyticsEvents.getInstance().trackConfiguredEvent("NetworkLoginClicked", getContext(), data);
            ((ILoginOptionPresenter) presenter).startNetworkLogin(true);
        } else {
            data.put("user on network", "no");
            LocalyticsEvents.getInstance().trackConfiguredEvent("NetworkLoginClicked", getContext(), data);
            showNetworkSettingsDialog();
        }
    }

    @OnClick
    public void submit() {
        // Sends the raw field text. Its length is held to the configured value only because the
        // button is disabled at any other length.
        enteredText = mInputField.getText().toString();
        ((ILoginOptionPresenter) presenter).submitSmsLineNumber(enteredText);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateLoginOptions(boolean showUserId, boolean showGuestFeature,boolean isTermsAndCondition, boolean showNeworkLogin,boolean smsLoginEnabled) {
        // Each flag only ever shows its row, or for the terms flag hides the layout. A false flag
        // leaves the current visibility, so the layout's initial visibility is the default.
        if (showUserId)
            mUserIDOption.setVisibility(View.VISIBLE);
        if (showGuestFeature)
            mGuestFeatureOption.setVisibility(View.VISIBLE);
        if (showNeworkLogin)
            mNetworkLoginOption.setVisibility(View.VISIBLE);
        if(smsLoginEnabled)
            mSMSLayoutContainer.setVisibility(View.VISIBLE);

        if(isTermsAndCondition)
            mTermsAndConditionLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSmsTab(Tab smsTab) {
        // Only the first text field of the tab is inspected, and only its first property named
        // "maxLength", ignoring case. That property drives getInputLength and caps typing with a
        // LengthFilter that replaces any earlier filters; "10" allows at most ten characters. With
        // no text fields, maxLengthProperty keeps its previous value.
        if (smsTab.getTextFields() != null && smsTab.getTextFields().size() != 0) {
            List<Property> propertyList = smsTab.getTextFields().get(0).getProperties();
            for (Property property : propertyList) {
                if (property.getName().equalsIgnoreCase("maxLength")) {
                    maxLengthProperty = property;
                    mInputField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(Integer.parseInt(property.getValue()))});
                    break;
                }
            }
        }
        ((ILoginOptionPresenter) presenter).showSmsTabTitle();
    }
    public void showNetworkSettingsDialog() {
        // Builds a dialog with a settings button as button1 and a cancel button as button3.
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putString("messageText", getString(R.string.key_network_login_dialog_network_connection_info));
        args.putInt("button1id", R.string.key_network_login_dialog_settings_button);
        args.putInt("button3id", R.string.key_network_login_dialog_cancel_button);
        dialog.setArguments(args);
        dialog.setListener((requestTag, buttonClicked) -> {
            // Only button1 opens the system wireless settings; any button press dismisses the
            // dialog.
            if (buttonClicked == DialogInterface.BUTTON1) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
            dialog.dismiss();
        });
        dialog.show(getChildFragmentManager(), "Credit card payment Confirmation");
    }

    @Override
    public void showError(String errorText) {
        // Errors on this screen go to the inherited header rather than to a dialog.
        super.showHeader(errorText);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the presenter is asked to show the SMS tab title
        // again. This assumes initPresenter has already run.
        if (isVisibleToUser) {
            ((ILoginOptionPresenter) presenter).showSmsTabTitle();
        }
    }

    /**
     * This must be called before onActivityCreated, because initPresenter then passes the value to
     * the presenter.
     */
    public void setRedirectUri(Uri redirectUri) {
        this.redirectUri = redirectUri;
    }
}
