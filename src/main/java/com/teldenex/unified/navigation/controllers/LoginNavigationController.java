/*
 * Routes navigation events posted on the application's Otto bus to screens inside LoginActivity.
 * The Activity constructor registers the instance on the bus, and navigate is the subscriber.
 * navigate first handles removal requests, then drops a repeat of the previous event, then
 * switches on the action id. Each case builds a fragment, fills its arguments from the event's
 * generic data, and adds, shows, replaces or sets it as the top-level screen; a few cases open the
 * browser, the Play Store or MainActivity instead. The home path finishes the activity and
 * unregisters the controller. The helpers and navigate all go through mContext, so they need the
 * Activity constructor.
 */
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

public class LoginNavigationController {
    /**
     * Public key under which the RESET_CONFIRMATION_SCREEN case stores the event's Serializable
     * data in the fragment arguments.
     */
    public static final String CONFIRMATION_TEXT_KEY = "CONFIRMATION TEXT KEY";
    /**
     * Static, so it is shared by every controller instance: each handled event is stored here, and
     * it is cleared when a duplicate is dropped. For the events A, A, A, the first is handled, the
     * second is dropped and resets this to null, and the third is handled again.
     */
    public static NavigationEvent lastEvent;
    /**
     * Event name passed to the analytics call when the guest feature is opened.
     */
    private final String GUEST_FEATURE_CLICKED = "GuestFeatureClicked";
    public static final String USER_ID = "userID";
    /**
     * Must be a LoginActivity, because navigate casts it to one for every action and would throw
     * ClassCastException otherwise.
     */
    private Activity mContext;

    public LoginNavigationController() {
    }

    /**
     * From here until unRegister, the bus delivers every posted NavigationEvent to navigate.
     */
    public LoginNavigationController(Activity context) {
        mContext = context;
        ((UnifiedApp) context.getApplication()).getBus().register(this);
    }

    /**
     * Reads the configured guest "cards" and looks only at the first card. If that card has
     * exactly one item, the item's navlink is mapped to an action id and posted as a new event,
     * which comes back through the bus into navigate. Otherwise the guest menu screen is added.
     * The list must hold at least one entry, since get(0) throws on an empty list.
     */
    private void navigateToGuestFeature(LoginActivity loginActivity) {
        LocalyticsEvents.getInstance().trackConfiguredEvent(GUEST_FEATURE_CLICKED, mContext, null);
        List<Card> cards = LoginConfiguration.getInstance(mContext).getGuestFeatures().get("cards");
        final Card card = cards.get(0);
        // A null first card, or one with zero or several items, falls through to the menu.
        if (card != null && card.getItems().size() == 1) {
            int action = NavigationConstants.InternalRedirectMapings.lookup(card.getItems().get(0).getNavlink());
            ((UnifiedApp) mContext.getApplication()).getBus().post(new NavigationEvent(action));
        } else {
            loginActivity.addFragment(new GuestMenuFragment());
        }
    }

    /**
     * Tries the store app's market URI first. If no activity handles it, the
     * ActivityNotFoundException switches to the web store URL; that second start is not guarded.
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

    /**
     * Writes the host activity's canonical class name at verbose level under this class's simple
     * name.
     */
    public void log() {
        Log.v(LoginNavigationController.class.getSimpleName(), mContext.getClass()
                .getCanonicalName());
    }

    /**
     * Null or empty URLs are ignored. Otherwise the system picks the handler, and startActivity is
     * not guarded against a URI nothing can open.
     */
    private void openUrlInBrowser(String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            mContext.startActivity(intent);
        }
    }

    @Subscribe
    public void navigate(NavigationEvent event) {
        // Removal is handled before the duplicate check, so it is never suppressed and leaves
        // lastEvent untouched.
        if (event.getActionId() == NavigationConstants.REMOVE_SELF) {
            ((LoginActivity) mContext).removeFragment((BaseFragment) event.getGenericData());
            return;
        }
        // Relies on NavigationEvent.equals, so an equal event that arrives straight after the
        // previous one is logged and skipped.
        if (lastEvent != null && lastEvent.equals(event)) {
            L.logMessage(" Duplicate event Navigate=>" + event.hashCode() + " NavEvent hashcode=" + event.hashCode() + " controller=" + LoginNavigationController.class.getName() + " controller hashcode =" + this.hashCode());
            lastEvent = null;
            return;
        } else {
            L.logMessage("Navigate =>" + event.hashCode() + " NavEvent hashcode=" + event.hashCode() + " controller=" + LoginNavigationController.class.getName() + " controller hashcode =" + this.hashCode());
        }
        // Stored before the switch, so action ids with no matching case still count as the last
        // event.
        lastEvent = event;
        int action = event.getActionId();
        LoginActivity loginActivity = (LoginActivity) mContext;
        // Every fragment below is placed into page_container, so the container is reset on each
        // event.
        loginActivity.setContainerId(R.id.page_container);
        switch (action) {
            case NavigationConstants.LOGIN_SCREEN: {
                final LoginFragment loginFragment = new LoginFragment();
                // Uri data becomes a redirect target and String data pre-fills the user id; any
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
                // Becomes the top-level fragment; action LOGIN_SCREEN_WITH_BACK_BUTTON instead stacks a login screen with a
                // back button.
                loginActivity.setTopLevelFragment(loginFragment, action);
                break;
            }
            case NavigationConstants.HOME_SCREEN: {
                // the main screen is only opened while the login activity is in the foreground
                BaseActivity.ActivityState state = loginActivity.state;
                // In any state other than RESUMED or CREATED, the activity is asked to defer, and
                // MainActivity is not started.
                if (state != BaseActivity.ActivityState.RESUMED && state != BaseActivity.ActivityState.CREATED) {
                    loginActivity.deferNavigation();
                    break;
                }
                Intent intent = new Intent(loginActivity, MainActivity.class);
                // These flags clear the existing task, so MainActivity starts as the root of a new
                // task without animation, and back cannot return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Uri generic data becomes the intent data, and non-Uri generic data leaves the
                // intent bare. Without generic data, event.getAction() is cast to Uri, so it must
                // be one. With neither, an empty Bundle is attached as extras.
                if (event.hasGenericData()) {
                    Object data = event.getGenericData();
                    if (data instanceof Uri) {
                        intent.setData((Uri) data);
                    }
                } else if (event.getAction() != null) {
                    intent.setData((Uri) event.getAction());
                } else {
                    intent.putExtras(new Bundle());
                }
                // Start, then finish, then unregister, so this controller stops receiving events
                // once its activity is gone.
                loginActivity.startActivity(intent);
                loginActivity.finish();
                unRegister();
                break;
            }
            case NavigationConstants.LOGIN_OPTION_SCREEN: {
                final LoginOptionFragment loginOptionFragment = new LoginOptionFragment();
                // With generic data, a Uri becomes the redirect on the prepared fragment. Without
                // data, a fresh plain fragment is set instead.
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
            case NavigationConstants.HELP_MENU_ON_LOGIN_SCREEN: {
                loginActivity.addFragment(new HelpMenuFragment());
                break;
            }
            case NavigationConstants.HELP_REPORT_COMPLAINT: {
                loginActivity.addFragment(new ComplaintsAndSuggestionFragment());
                break;
            }
            case NavigationConstants.ABOUT_SCREEN: {
                loginActivity.addFragment(new AboutFragment());
                break;
            }
            case NavigationConstants.HELP_STORE_LOCATOR_SCREEN: {
                loginActivity.addFragment(new StoreLocatorFragment());
                break;
            }

            case NavigationConstants.T_AND_C_SCREEN: {
                // Uses showFragment rather than addFragment, unlike the terms cases further down.
                loginActivity.showFragment(new TermsConditionsFragment());
                break;
            }
            case NavigationConstants.REGISTER_SCREEN: {
                loginActivity.addFragment(new RegistrationFragment());
                break;
            }
            case NavigationConstants.TOPUP_WEBVIEW_SCREEN: {
                final TopUpWebViewFragment topUpWebViewFragment = new TopUpWebViewFragment();
                Bundle arguments = new Bundle();
                // Opens the top-up web view in its quick mode from the login side.
                arguments.putBoolean("quickTopUp", true);
                topUpWebViewFragment.setArguments(arguments);
                loginActivity.addFragment(topUpWebViewFragment);
                break;
            }
            case NavigationConstants.CHANGE_PASSWORD: {
                loginActivity.addFragment(new ChangePasswordFragment());
                break;
            }
            case NavigationConstants.CHANGE_PASSWORD_AFTER_LOGIN: {
                final Fragment fragment = new ChangePasswordFragment();
                Bundle args = new Bundle();
                // Same screen as action CHANGE_PASSWORD, flagged as reached from login.
                args.putBoolean("via_login", true);
                fragment.setArguments(args);
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.RESET_PASSWORD_SCREEN: {
                final Fragment fragment = new ResetPasswordFragment();
                if (event.hasGenericData()) {
                    Bundle args = new Bundle();
                    // The generic data must be a String login, or the cast throws
                    // ClassCastException.
                    args.putString("userLogin", (String) event.getGenericData());
                    fragment.setArguments(args);
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.FAQ_QUESTION_SCREEN: {
                final Fragment fragment = new HelpFAQuestionFragment();
                if (event.hasGenericData()) {
                    // For this and the other Bundle-based cases, the generic data must be a
                    // Bundle; it is passed through unchanged as the fragment arguments.
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.FAQ_ANSWER_SCREEN: {
                final Fragment fragment = new HelpFAQAnswerFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.CONFIRMATION_SCREEN: {
                final Fragment confirmationFragment = new ConfirmationFragment();
                if (event.hasGenericData()) {
                    confirmationFragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(confirmationFragment);
                break;
            }
            case NavigationConstants.PRE_LOGIN_TEASER_SCREEN: {
                final Fragment newFragment = new TeaserFragment();
                Bundle argument = new Bundle();
                // Mode 0 is added to the stack, while action POST_LOGIN_TEASER_SCREEN shows mode 1 through showFragment.
                argument.putInt("teaser_mode_extra", 0);
                newFragment.setArguments(argument);
                loginActivity.addFragment(newFragment);
                break;
            }
            case NavigationConstants.POST_LOGIN_TEASER_SCREEN: {
                final Fragment newFragment = new TeaserFragment();
                Bundle argument = new Bundle();
                argument.putInt("teaser_mode_extra", 1);
                newFragment.setArguments(argument);
                loginActivity.showFragment(newFragment);
                break;
            }
            case NavigationConstants.REGISTRATION_SUCCESS_SCREEN: {
                final Fragment registrationSuccessFragment = new RegistrationSuccessFragment();
                if (event.hasGenericData()) {
                    registrationSuccessFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(registrationSuccessFragment);
                } else {
                    loginActivity.addFragment(registrationSuccessFragment);
                }
                break;
            }
            case NavigationConstants.LOGIN_WEB_SCREEN: {
                LoginWebFragment loginWebFragment = new LoginWebFragment();
                // Checks getGenericData() for null rather than hasGenericData, and any data must
                // be a Uri. replaceFragment swaps the current screen instead of stacking.
                if (event.getGenericData() != null) {
                    loginWebFragment.setRedirectUri((Uri) event.getGenericData());
                }
                loginActivity.replaceFragment(loginWebFragment, true);
                break;
            }
            case NavigationConstants.LOGIN_REDIRECT_WEBVIEW_SCREEN: {
                LoginRedirectWebFragment loginRedirectWebFragment = new LoginRedirectWebFragment();
                if (event.getGenericData() != null) {
                    loginRedirectWebFragment.setRedirectUri((Uri) event.getGenericData());
                }
                loginActivity.replaceFragment(loginRedirectWebFragment, true);
                break;
            }
            case NavigationConstants.HELP_TERMS_SCREEN: {

                // Without data nothing is shown, unlike action LOGIN_TERMS_CONDTION_SCREEN, which shows the terms screen
                // either way.
                if (event.hasGenericData()) {
                    final Fragment termsAndConditionFragment = new TermsConditionsFragment();
                    termsAndConditionFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(termsAndConditionFragment);
                }
                break;
            }
            case NavigationConstants.LOGIN_TERMS_CONDTION_SCREEN: {
                final Fragment termsAndConditionFragment = new TermsConditionsFragment();
                if (event.hasGenericData()) {
                    termsAndConditionFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(termsAndConditionFragment);
                } else {
                    loginActivity.addFragment(termsAndConditionFragment);
                }
                break;
            }
            case NavigationConstants.LOGIN_SCREEN_WITH_BACK_BUTTON: {
                LoginFragment loginFragment = new LoginFragment();
                // Stacked above the current screen with a back button; data handling matches
                // action LOGIN_SCREEN.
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
            case NavigationConstants.NETWORK_LOGIN_CONFIRMATON_SCREEN: {
                final Fragment confirmationFragment = new NetworkLoginConfirmationFragment();
                if (event.hasGenericData()) {
                    confirmationFragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(confirmationFragment);
                } else {
                    loginActivity.addFragment(confirmationFragment);
                }
                break;
            }
            case NavigationConstants.RESET_CONFIRMATION_SCREEN: {
                final Fragment fragment = new ResetPasswordConfirmationFragment();
                if (event.hasGenericData()) {
                    Bundle args = new Bundle();
                    // The data may be any Serializable; it is wrapped under CONFIRMATION_TEXT_KEY
                    // instead of being passed as a Bundle.
                    args.putSerializable(CONFIRMATION_TEXT_KEY, (Serializable) event.getGenericData());
                    fragment.setArguments(args);
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.CHANGE_PASSWORD_CONFIRMATION_SCREEN: {
                final Fragment fragment = new ChangePasswordConfirmationFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.GUEST_MENU_SCREEN: {
                // May end up posting another event that re-enters navigate; see
                // navigateToGuestFeature.
                navigateToGuestFeature(loginActivity);
                break;
            }
            case NavigationConstants.CUSTOM_REGISTRATION_SCREEN: {
                Bundle argument = new Bundle();
                // Shows the shared web view with a fixed identifier and a localized header title;
                // the help and login web view cases below follow the same pattern.
                argument.putString("webViewIdentifier", "registrationWebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.custom_registration_title));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.BROWSER_SCREEN: {
                if (event.hasGenericData()) {
                    // The URL is read from "browser_url". A missing key gives null, which
                    // openUrlInBrowser ignores.
                    final Bundle data = (Bundle) event.getGenericData();
                    String url = data.getString("browser_url");
                    openUrlInBrowser(url);
                }
                break;
            }
            case NavigationConstants.LOGOUT: {
                // The Play Store opens only for the mandatory-update error code. Every LOGOUT then
                // reaches the next case, which reuses the same Bundle as the fragment arguments.
                if (event.hasGenericData()) {
                    final Bundle data = (Bundle) event.getGenericData();
                    if (data != null && data.containsKey("error_code")) {
                        if (data.getInt("error_code") == StatusCode.STATUS_APP_MANDATORY_UPDATE
                                .getCode()) {
                            openPlayStore();
                        }
                    }
                }
                // falls through to the account linking code activation screen
            }
            case NavigationConstants.ACCOUNT_LINKING_CODE_ACTIVATION_SCREEN: {
                final Fragment fragment = new AccountLinkingCodeActivationFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                    loginActivity.addFragment(fragment);
                } else {
                    loginActivity.addFragment(fragment);
                }
                break;
            }

            // Each numbered help and login web view case differs only in its identifier string and
            // title resource.
            case NavigationConstants.HELP_1_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help1WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help1WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.HELP_2_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help2WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help2WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.HELP_3_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help3WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help3WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.HELP_4_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help4WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help4WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.HELP_5_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "help5WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.help5WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.LOGIN_1_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "login1WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.login1WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.LOGIN_2_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "login2WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.login2WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.LOGIN_3_WEB_VIEW_LOCATION: {
                Bundle argument = new Bundle();
                argument.putString("webViewIdentifier", "login3WebviewLocation");
                argument.putString("header_title", mContext.getString(R.string.login3WebviewLocation));
                Fragment commonWebViewFragment = new CommonWebViewFragment();
                commonWebViewFragment.setArguments(argument);
                loginActivity.addFragment(commonWebViewFragment);
                break;
            }
            case NavigationConstants.SMS_LOGIN_CODE_SCREEN: {
                final Fragment fragment = new SMSLoginActivateCodeFragment();
                if (event.hasGenericData()) {
                    fragment.setArguments((Bundle) event.getGenericData());
                }
                loginActivity.addFragment(fragment);
                break;
            }
            case NavigationConstants.LOGIN_ACCOUNT_LINKING_SCREEN:{
                final Bundle bundle = new Bundle();
                // Copies only the "actiovation_plan" flag, which defaults to false when absent,
                // and ignores data that is not a Bundle.
                if(event.hasGenericData() && event.getGenericData() instanceof Bundle){
                    Bundle genericData = (Bundle) event.getGenericData();
                    bundle.putBoolean("actiovation_plan",
                            genericData.getBoolean(
                                    "actiovation_plan"));
                }
                final Fragment accountLinkingFragment = new AccountLinkingFragment();
                // Always set, so the fragment knows it was opened first from the login flow.
                bundle.putBoolean("isAccountLinkingFirst",true);
                accountLinkingFragment.setArguments(bundle);
                loginActivity.addFragment(accountLinkingFragment);
                break;
            }
        }
    }

    /**
     * The bus throws IllegalArgumentException for an object that is not registered, for example on
     * a second call after the home path has already unregistered. The error is logged and
     * swallowed.
     */
    public void unRegister() {
        try {
            ((UnifiedApp) mContext.getApplication()).getBus().unregister(this);
        } catch (IllegalArgumentException e) {
            L.logFormattedMessage(LoginNavigationController.class.getSimpleName(), "Error unregistering navigation controller", Arrays.toString(e.getStackTrace()));
        }
    }
}
