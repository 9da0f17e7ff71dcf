package com.teldenex.unified.navigation.controllers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.fragments.AboutFragment;
import com.teldenex.unified.ui.fragments.AccountLinkingCodeActivationFragment;
import com.teldenex.unified.ui.fragments.AccountLinkingFragment;
import com.teldenex.unified.ui.fragments.BaseFragment;
import com.teldenex.unified.ui.fragments.ChangePasswordConfirmationFragment;
import com.teldenex.unified.ui.fragments.ChangePasswordFragment;
import com.teldenex.unified.ui.fragments.CommonWebViewFragment;
import com.teldenex.unified.ui.fragments.ComplaintsAndSuggestionFragment;
import com.teldenex.unified.ui.fragments.ConfirmationFragment;
import com.teldenex.unified.ui.fragments.GuestMenuFragment;
import com.teldenex.unified.ui.fragments.HelpFAQAnswerFragment;
import com.teldenex.unified.ui.fragments.HelpFAQuestionFragment;
import com.teldenex.unified.ui.fragments.HelpMenuFragment;
import com.teldenex.unified.ui.fragments.LoginFragment;
import com.teldenex.unified.ui.fragments.LoginOptionFragment;
import com.teldenex.unified.ui.fragments.LoginRedirectWebFragment;
import com.teldenex.unified.ui.fragments.LoginWebFragment;
import com.teldenex.unified.ui.fragments.NetworkLoginConfirmationFragment;
import com.teldenex.unified.ui.fragments.RegistrationFragment;
import com.teldenex.unified.ui.fragments.RegistrationSuccessFragment;
import com.teldenex.unified.ui.fragments.ResetPasswordConfirmationFragment;
import com.teldenex.unified.ui.fragments.ResetPasswordFragment;
import com.teldenex.unified.ui.fragments.SMSLoginActivateCodeFragment;
import com.teldenex.unified.ui.fragments.StoreLocatorFragment;
import com.teldenex.unified.ui.fragments.TeaserFragment;
import com.teldenex.unified.ui.fragments.TermsConditionsFragment;
import com.teldenex.unified.ui.fragments.TopUpWebViewFragment;
import com.teldenex.unified.utils.L;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Listens on the application bus for navigation events and turns each action id into a fragment
 * change or an activity switch on the login screen.
 */
public class LoginNavigationController {
    public static final String CONFIRMATION_TEXT_KEY = "CONFIRMATION TEXT KEY";
    /**
     * Static, so the duplicate check in navigate spans every controller instance, not just this
     * one.
     */
    public static NavigationEvent lastEvent;
    private final String GUEST_FEATURE_CLICKED = "GuestFeatureClicked";
    public static final String USER_ID = "userID";
    private Activity mContext;

    /**
     * Neither registers on the bus nor sets mContext, while navigate and the helpers dereference
     * mContext.
     */
    public LoginNavigationController() {
    }

    /**
     * Registers at once, so the instance receives bus events as soon as it is constructed;
     * unRegister undoes this.
     */
    public LoginNavigationController(Activity context) {
        mContext = context;
        ((UnifiedApp) context.getApplication()).getBus().register(this);
    }

    /**
     * Only the first guest card is inspected. If it holds exactly one item, that item's navlink is
     * mapped to an action id and posted as a new event; otherwise the guest menu lists the
     * choices.
     */
    private void navigateToGuestFeature(LoginActivity loginActivity) {
        LocalyticsEvents.getInstance().trackConfiguredEvent(GUEST_FEATURE_CLICKED, mContext, null);
        List<Card> cards = LoginConfiguration.getInstance(mContext).getGuestFeatures().get("cards");
        final Card card = cards.get(0);
        if (card != null && card.getItems().size() == 1) {
            int action = NavigationConstants.InternalRedirectMapings.lookup(card.getItems().get(0).getNavlink());
            ((UnifiedApp) mContext.getApplication()).getBus().post(new NavigationEvent(action));
        } else {
            loginActivity.addFragment(new GuestMenuFragment());
        }
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, opens the web listing
     * for the same package instead.
     */
    private void openPlayStore() {
        final String appPackageName = mContext.getPackageName();
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void log() {
        Log.v(LoginNavigationController.class.getSimpleName(), mContext.getClass()
                .getCanonicalName());
    }

    private void openUrlInBrowser(String linkUrl) {
        // Null or empty URLs start nothing.
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            mContext.startActivity(intent);
        }
    }

    /**
     * Called by the bus for each posted NavigationEvent. An action id with no case does nothing,
     * but is still recorded in lastEvent.
     */
    @Subscribe
    public void navigate(NavigationEvent event) {
        // Handled before the duplicate check, so removals are never dropped as duplicates and
        // never change lastEvent. Generic data must be a BaseFragment.
        if (event.getActionId() == 36) {
            ((LoginActivity) mContext).removeFragment((BaseFragment) event.getGenericData());
            return;
        }
        // An event equal to the previous one is dropped once and lastEvent is cleared, so the next
        // equal event goes through again. Example: events A, A, A navigate, skip, navigate.
        if (lastEvent != null && lastEvent.equals(event)) {
            L.logMessage(" Duplicate event Navigate=>" + event.hashCode() + " NavEvent hashcode=" + event.hashCode() + " controller=" + LoginNavigationController.class.getName() + " controller hashcode =" + this.hashCode());
            lastEvent = null;
            return;
        } else {
            L.logMessage("Navigate =>" + event.hashCode() + " NavEvent hashcode=" + event.hashCode() + " controller=" + LoginNavigationController.class.getName() + " controller hashcode =" + this.hashCode());
        }
        lastEvent = event;
        int action = event.getActionId();
        LoginActivity loginActivity = (LoginActivity) mContext;
        // Every fragment transaction below targets the page container.
        loginActivity.setContainerId(R.id.page_container);
        switch (action) {
            case 2: {
                final LoginFragment loginFragment = new LoginFragment();
                // Uri data becomes a redirect target and String data a preset user id; data of any
                // other type is ignored.
                if (event.hasGenericData()) {
                    Object data = event.getGenericData();
                    if (data instanceof Uri) {
                        loginFragment.setRedirectUri((Uri) data);
                    }
                    if (data instanceof String) {
                        loginFragment.setPresetUserId((String) data);
                    }
                }
                // Becomes the top-level fragment; action 157 instead stacks a login screen with a
                // back button.
                loginActivity.setTopLevelFragment(loginFragment, action);
                break;
            }
            case 4: {
                // the main screen is only opened while the login activity is in the foreground
                BaseActivity.ActivityState state = loginActivity.state;
                if (state != BaseActivity.ActivityState.RESUMED && state != BaseActivity.ActivityState.CREATED) {
                    // In any other state the move is postponed through the activity instead of
                    // starting MainActivity now.
                    loginActivity.deferNavigation();
                    break;
                }
                Intent intent = new Intent(loginActivity, MainActivity.class);
                // Clears the existing task so MainActivity starts as its only activity, without a
                // transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Non-Uri generic data passes nothing on. The event action is used only when there
                // is no generic data, and must then be a Uri.
                if (event.hasGenericData()) {
                    Object data = event.getGenericData();
                    if (data instanceof Uri) {
                        intent.setData((Uri) data);
                    }
                } else if (event.getAction() != null) {
                    intent.setData((Uri) event.getAction());
                } else {
                    // With neither data nor action, an empty extras bundle is attached.
                    intent.putExtras(new Bundle());
                }
                loginActivity.startActivity(intent);
                // Finishing and unregistering keeps this controller from handling further events
                // for a login activity that is going away.
                loginActivity.finish();
                unRegister();
                break;
            }
            case 20: {
                final LoginOptionFragment loginOptionFragment = new LoginOptionFragment();
                // Non-Uri generic data still shows the configured fragment, just without a
                // redirect.
                if (event.hasGenericData()) {
                    Object data = event.getGenericData();
                    if (data instanceof Uri) {
                        loginOptionFragment.setRedirectUri((Uri) data);
                    }
                    loginActivity.setTopLevelFragment(loginOptionFragment, action);
                    break;
                }
                loginActivity.setTopLevelFragment(new LoginOptionFragment(), action);
                break;
            }
            case 94: {
                loginActivity.addFragment(new HelpMenuFragment());
                break;
            }
            case 194: {
                loginActivity.addFragment(new ComplaintsAndSuggestionFragment());
                break;
            }
            case 60: {
                loginActivity.addFragment(new AboutFragment());
                break;
            }
            case 69: {
                loginActivity.addFragment(new StoreLocatorFragment());
                break;
            }

            case 7: {
                loginActivity.showFragment(new TermsConditionsFragment());
                break;
            }
            case 3: {
                loginActivity.addFragment(new RegistrationFragment());
                break;
            }
            case 29: {
                final TopUpWebViewFragment topUpWebViewFragment = new TopUpWebViewFragment();
                Bundle arguments = new Bundle();
                // Flags the top-up view for quick top-up mode.
                arguments.putBoolean("quickTopUp", true);
                topUpWebViewFragment.setArguments(arguments);
                loginActivity.addFragment(topUpWebViewFragment);
                break;
            }
            case 64: {
                loginActivity.addFragment(new ChangePasswordFragment());
                break;
            }
            case 163: {
                final Fragment fragment = new ChangePasswordFragment();
                Bundle args = new Bundle();
                // Same screen as action 64, flagged as reached from login.
                args.putBoolean("via_login", true);
                fragment.setArguments(args);
                loginActivity.addFragment(fragment);
                break;
            }
            case 10: {
                final Fragment fragment = new ResetPasswordFragment();
                // Generic data here must be a String; it is passed on as the user login.
                if (event.hasGenericData()) {
                    Bundle args = new Bundle();
                    args.putString("userLogin", (String) event.getGenericData());
                    fragment.setArguments(args);
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case 45: {
                final Fragment fragment = new HelpFAQuestionFragment();
                if (event.hasGenericData()) {
                    // Generic data must be a Bundle here and in the other cases that cast it; any
                    // other type throws ClassCastException.
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case 46: {
                final Fragment fragment = new HelpFAQAnswerFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case 11: {
                final Fragment confirmationFragment = new ConfirmationFragment();
                if (event.hasGenericData()) {
                    confirmationFragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(confirmationFragment);
                break;
            }
            case 16: {
                final Fragment newFragment = new TeaserFragment();
                Bundle argument = new Bundle();
                // Mode 0 is added to the stack, while action 17 shows mode 1 through showFragment.
                argument.putInt("teaser_mode_extra", 0);
                newFragment.setArguments(argument);
                loginActivity.addFragment(newFragment);
                break;
            }
            case 17: {
                final Fragment newFragment = new TeaserFragment();
                Bundle argument = new Bundle();
                argument.putInt("teaser_mode_extra", 1);
                newFragment.setArguments(argument);
                loginActivity.showFragment(newFragment);
                break;
            }
            case 144: {
                final Fragment registrationSuccessFragment = new RegistrationSuccessFragment();
                if (event.hasGenericData()) {
                    registrationSuccessFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(registrationSuccessFragment);
                } else {
                    loginActivity.addFragment(registrationSuccessFragment);
                }
                break;
            }
            case 66: {
                LoginWebFragment loginWebFragment = new LoginWebFragment();
                // Tests for null rather than hasGenericData; non-null data must be a Uri. The web
                // login replaces the current fragment.
                if (event.getGenericData() != null) {
                    loginWebFragment.setRedirectUri((Uri) event.getGenericData());
                }
                loginActivity.replaceFragment(loginWebFragment, true);
                break;
            }
            case 68: {
                LoginRedirectWebFragment loginRedirectWebFragment = new LoginRedirectWebFragment();
                if (event.getGenericData() != null) {
                    loginRedirectWebFragment.setRedirectUri((Uri) event.getGenericData());
                }
                loginActivity.replaceFragment(loginRedirectWebFragment, true);
                break;
            }
            case 57: {

                // Without data nothing is shown, unlike action 158, which shows the terms screen
                // either way.
                if (event.hasGenericData()) {
                    final Fragment termsAndConditionFragment = new TermsConditionsFragment();
                    termsAndConditionFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(termsAndConditionFragment);
                }
                break;
            }
            case 158: {
                final Fragment termsAndConditionFragment = new TermsConditionsFragment();
                if (event.hasGenericData()) {
                    termsAndConditionFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(termsAndConditionFragment);
                } else {
                    loginActivity.addFragment(termsAndConditionFragment);
                }
                break;
            }
            case 157: {
                LoginFragment loginFragment = new LoginFragment();
                // Stacked above the current screen with a back button; data handling matches
                // action 2.
                loginFragment.markShowBackButton();
                if (event.hasGenericData()) {
                    Object data = event.getGenericData();
                    if (data instanceof Uri) {
                        loginFragment.setRedirectUri((Uri) data);
                    }
                    if (data instanceof String) {
                        loginFragment.setPresetUserId((String) data);
                    }
                }
                loginActivity.addFragment(loginFragment);
                break;
            }
            case 166: {
                final Fragment confirmationFragment = new NetworkLoginConfirmationFragment();
                if (event.hasGenericData()) {
                    confirmationFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(confirmationFragment);
                } else {
                    loginActivity.addFragment(confirmationFragment);
                }
                break;
            }
            case 65: {
                final Fragment fragment = new ResetPasswordConfirmationFragment();
                if (event.hasGenericData()) {
                    Bundle args = new Bundle();
                    // The data is stored under CONFIRMATION_TEXT_KEY and must be Serializable.
                    args.putSerializable(CONFIRMATION_TEXT_KEY, (Serializable) event.getGenericData());
                    fragment.setArguments(args);
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case 160: {
                final Fragment fragment = new ChangePasswordConfirmationFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case 143: {
                // May post a new event instead of adding a fragment.
                navigateToGuestFeature(loginActivity);
                break;
            }
            case 120: {
                Bundle argument = new Bundle();
                // The web view cases differ only in the identifier and the header string resource.
                argument.putString("webViewIdentifier", "registrationWebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.custom_registration_title));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 105: {
                // Only the browser_url entry is read, and no fragment is added.
                if (event.hasGenericData()) {
                    final Bundle data = (Bundle) event.getGenericData();
                    String url = data.getString("browser_url");
                    openUrlInBrowser(url);
                }
                break;
            }
            case 9: {
                if (event.hasGenericData()) {
                    final Bundle data = (Bundle) event.getGenericData();
                    if (data != null && data.containsKey("error_code")) {
                        // A mandatory-update error opens the store first; the activation screen
                        // below is added in every case.
                        if (data.getInt("error_code") == StatusCode.STATUS_APP_MANDATORY_UPDATE
                                .getCode()) {
                            openPlayStore();
                        }
                    }
                }
                // falls through to the account linking code activation screen
            }
            case 146: {
                final Fragment fragment = new AccountLinkingCodeActivationFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(fragment);
                } else {
                    loginActivity.addFragment(fragment);
                }
                break;
            }

            case 173: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help1WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help1WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 174: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help2WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help2WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 175: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help3WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help3WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 176: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help4WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help4WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 177: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help5WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help5WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 183: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "login1WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.login1WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 184: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "login2WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.login2WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 185: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "login3WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.login3WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case 156: {
                final Fragment fragment = new SMSLoginActivateCodeFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case 195:{
                final Bundle bundle = new Bundle();
                // Only the actiovation_plan flag is copied from the incoming Bundle and is false
                // when absent; isAccountLinkingFirst is always true.
                if(event.hasGenericData() && event.getGenericData() instanceof Bundle){
                    Bundle genericData = (Bundle) event.getGenericData();
                    bundle.putBoolean("actiovation_plan",
                            genericData.getBoolean(
                                    "actiovation_plan"));
                }
                final Fragment accountLinkingFragment = new AccountLinkingFragment();
                bundle.putBoolean("isAccountLinkingFirst",true);
                accountLinkingFragment.setArguments(bundle);
                loginActivity.addFragment(accountLinkingFragment);
                break;
            }
        }
    }

    /**
     * Otto throws IllegalArgumentException for a subscriber that is not registered; it is logged
     * here, so repeated calls do not crash.
     */
    public void unRegister() {
        try {
            ((UnifiedApp) mContext.getApplication()).getBus().unregister(this);
        } catch (IllegalArgumentException e) {
            L.logFormattedMessage(LoginNavigationController.class.getSimpleName(), "Error unregistering navigation controller", Arrays.toString(e.getStackTrace()));
        }
    }
}
