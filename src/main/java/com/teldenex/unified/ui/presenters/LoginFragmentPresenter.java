/*
 * Runs the login screen. It binds the configured help button, tabs, checkboxes, buttons and links
 * to an ILoginView, turns link clicks into navigation events, and sends the login request,
 * handling both success and failure. Every navigation builds a NavigationEvent, keeps it in a
 * field and posts it on the application's bus. performLogin may SHA-1 hash the password, then
 * builds a LoginRequest whose listener branches on the status code into success, account linking,
 * verification, password change or error. On success it fills the Session, AES-encrypts remembered
 * or touch credentials into preferences, and goes to terms, then the teaser, then home, in that
 * order of precedence.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.RequestManager;
import com.teldenex.unified.data.service.LoginRequest;
import com.teldenex.unified.data.service.LoginRequestFactory;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.GoogleAnalyticsEvents;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.global.TouchUsernameAndPassword;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.Login.Button;
import com.teldenex.unified.ui.configuration.Login.Checkbox;
import com.teldenex.unified.ui.configuration.Login.Link;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.Login.Tab;
import com.teldenex.unified.ui.events.TouchUserListWritePermissionEvent;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.ui.interfaces.presenters.ILoginPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.AESCrypt;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.SHA;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Login fragment presenter containing logic to perform login
 * and perform navigation once a login
 */
public class LoginFragmentPresenter extends BasePresenter implements ILoginPresenter {

    /**
     * Host activity. Its application supplies the bus and preferences, and it is cast to
     * BaseActivity when a mandatory-update status arrives, so it must be one in that case.
     */
    private Activity activity;
    /**
     * Holds the most recent event; each navigate method replaces it with a fresh event before
     * posting.
     */
    private NavigationEvent navigationEvent;

    /**
     * Fetched once in the constructor and read for view binding, password hashing and link lookup
     * by index.
     */
    private LoginConfiguration loginConfiguration;

    /**
     * Rebuilt as a new list on every getSavedUsernames call.
     */
    private List<String> usernames;
    /**
     * Map of username to encrypted password from the touch credential store. It stays null until
     * getSavedUsernames finds stored credentials, and getSavedPassword returns null while it is
     * null.
     */
    private Map<String,String> savedPasswords;

    /**
     * Set by getSavedPassword to the stored value, then overwritten with its decrypted form when
     * that value is not empty.
     */
    private String savedPassword;
    /**
     * The last non-empty username passed to getSavedPassword, also used as the decryption key
     * there.
     */
    private String selectedUsername;

    /**
     * Written by performLogin and read by navigateToHome; when non-null the home event carries
     * this URI.
     */
    private Uri loginUri;

    /**
     * Registers the presenter on the application's bus, so the bus holds a reference to it from
     * construction on. It also enables auto pay in the shared session each time a presenter is
     * built.
     */
    public LoginFragmentPresenter(Activity activity, ILoginView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        loginConfiguration = LoginConfiguration.getInstance(activity);
        ((UnifiedApp) activity.getApplicationContext()).getBus().register(this);
        Session.getInstance().setAutoPayEnabled(true);
    }

    /**
     * Forgot password link clicked login screen, so inform the
     * navigation event handler is required
     */
    private void navigateToForgotPassword() {
        // The analytics event is sent before the navigation event is posted.
        LocalyticsEvents.getInstance().trackConfiguredEvent("ForgotPasswordLinkClicked", activity, null);
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.RESET_PASSWORD_SCREEN);

        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    private void navigateToTerms() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.T_AND_C_SCREEN);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    private void navigateToLinkTopUp() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.TOPUP_WEBVIEW_SCREEN);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    /**
     * True only when the configuration enables a post-login teaser and the "show_post_teaser"
     * preference does not read as true.
     */
    private boolean shouldShowPostLoginTeaser() {

        // This local shadows the field but comes from the same getInstance call.
        LoginConfiguration loginConfiguration = LoginConfiguration.getInstance(activity);

        if(loginConfiguration.getTeaser().isShowPostLogin()) {
            AppPreferences preferences = AppPreferences.getInstance(activity);

            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing (null)
            // or other value gives false, so an unset preference lets the teaser show.
            boolean teaserAlreadyShown = Boolean.parseBoolean(preferences.getValue("show_post_teaser"));
            return !teaserAlreadyShown;
        }
        else {
            return false;
        }

    }

    /**
     * Same rule as the teaser. The configuration flag must be on and "show_terms" must not parse
     * as true, so an unset preference means the terms screen is shown.
     */
    private boolean shouldShowTerms() {

        if(!loginConfiguration.isShowPostTermAndConditions()) {
            return false;
        }

        AppPreferences preferences = AppPreferences.getInstance(activity.getApplication());
        boolean termsAlreadyShown = Boolean.parseBoolean(preferences.getValue("show_terms"));

        return !termsAlreadyShown;
    }


    /**
     * @return - whether the list already contains a guest features link
     */
    boolean hasGuestFeaturesLink(List<Link> linkList) {

        // Matching ignores case, so a type of "Guest_Features" counts as present. A link whose
        // type is null makes equalsIgnoreCase throw here.
        for(int i = 0; i < linkList.size(); i++) {
            if(linkList.get(i).getLinkType().equalsIgnoreCase("guest_features")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The URI given to performLogin is forwarded so the home screen receives it; without one, the
     * plain constructor is used.
     */
    private void navigateToHome() {

        if(loginUri != null) {
            navigationEvent = new NavigationEvent(NavigationConstants.HOME_SCREEN, loginUri);
        } else {
            navigationEvent = new NavigationEvent(NavigationConstants.HOME_SCREEN);
        }
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    /**
     * Post event to nav handler if account linking registration is attempted.
     * A second variant of {@link #navigateToRegistration()}.
     */
    private void navigateToAccountLinkingRegistration() {

        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_ACCOUNT_LINKING_SCREEN);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);

        // Records the same "RegistrationClicked" event as the other registration paths, after the
        // event is posted.
        LocalyticsEvents.getInstance().trackConfiguredEvent("RegistrationClicked", activity, null);
    }

    private void navigateToLogin1Webview() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_1_WEB_VIEW_LOCATION);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    /**
     * Maps the type of a clicked login link to its navigation.
     * "reset" navigates to forgot password, "forgot" does nothing.
     *
     * @param linkType - the type of link clicked on login screen
     */
    private void handleLinkType(String linkType) {

        // Two-stage dispatch: the string picks an index, then the switch acts on it. An unknown
        // type keeps -1, matches no case and does nothing. For example, "linkTopUp" gives 7 and
        // leads to navigateToLinkTopUp. The comparisons are case-sensitive, and a null linkType
        // throws at the first equals call.
        int linkLogin = -1;

        if(linkType.equals("reset")) {
            linkLogin = 0;
        }
        else if(linkType.equals("forgot")) {
            linkLogin = 1;
        }
        else if(linkType.equals("register")) {
            linkLogin = 2;
        }
        else if(linkType.equals("numberHelp")) {
            linkLogin = 3;
        }
        else if(linkType.equals("custom_registration")) {
            linkLogin = 4;
        }
        else if(linkType.equals("guest_features")) {
            linkLogin = 5;
        }
        else if(linkType.equals("accountLinkingFirstRegistrationFlow")) {
            linkLogin = 6;
        }
        else if(linkType.equals("linkTopUp")) {
            linkLogin = 7;
        }
        else if(linkType.equals("login1WebviewLocation")) {
            linkLogin = 8;
        }
        else if(linkType.equals("login2WebviewLocation")) {
            linkLogin = 9;
        }
        else if(linkType.equals("login3WebviewLocation")) {
            linkLogin = 10;
        }

        switch (linkLogin) {

            case 0:
                navigateToForgotPassword();
                break;

            case 1:
                break;
            case 2:
                navigateToRegistration();
                break;

            case 3:
                // The view can be null once the presenter is detached; the help call is skipped
                // then.
                if(view != null) {
                    ((ILoginView)view).showNumberHelp();

                }
                break;

            case 4:
                navigateToCustomRegistration();
                break;

            case 5:
                navigateToGuestFeatures();
                break;

            case 6:
                navigateToAccountLinkingRegistration();
                break;

            case 7:
                navigateToLinkTopUp();
                break;
            case 8:
                navigateToLogin1Webview();
                break;
            case 9:
                navigateToLogin2Webview();
                break;
            case 10:
                navigateToLogin3Webview();
                break;
        }
    }

    private void navigateToLogin2Webview() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_2_WEB_VIEW_LOCATION);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    private void navigateToLogin3Webview() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_3_WEB_VIEW_LOCATION);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    private void navigateToPostTeaser() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.POST_LOGIN_TEASER_SCREEN);

        UnifiedApp unifiedApp = (UnifiedApp)activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    /**
     * Util function to post event to nav handler if registration is attempted
     */
    private void navigateToRegistration() {
        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REGISTER_SCREEN);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);

        LocalyticsEvents.getInstance().trackConfiguredEvent("RegistrationClicked", activity, null);
    }

    /**
     * Unlike navigateToRegistration, the analytics event here is tracked before the event is
     * posted.
     */
    private void navigateToCustomRegistration() {

        navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.CUSTOM_REGISTRATION_SCREEN);
        LocalyticsEvents.getInstance().trackConfiguredEvent("RegistrationClicked", activity, null);
        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);

    }

    /**
     * @return the username saved for touch login
     */
    @Override
    public String getSavedUsername() {

        // Reads the key that handleLoginSuccess writes on a touch login; it returns null when no
        // touch login has been stored.
        AppPreferences preferences = AppPreferences.getInstance(activity);

        String savedUsername = preferences.getValue("touch_username");

        if(savedUsername != null) {
            return savedUsername;
        } else {
            return null;
        }
    }

    @Override
    public void navigateToRegistrationSuccess() {
        // Public entry for the view; no analytics are recorded on this path.
        this.navigationEvent = new NavigationEvent();
        this.navigationEvent.setActionId(NavigationConstants.REGISTRATION_SUCCESS_SCREEN);

        UnifiedApp unifiedApp = (UnifiedApp)activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    @Override
    public void openHelp() {
        // Logs out any current session before the help menu opens from the login screen.
        Session.getInstance().logout();

        //set navigation event
        this.navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.HELP_MENU_ON_LOGIN_SCREEN);
        UnifiedApp unifiedApp = (UnifiedApp)activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls onStop right after super.onStart, so the configuration binding in onStop runs each
        // time the presenter starts. onStop does its own null check on the view.
        onStop();
    }

    @Override
    public List<String> getSavedUsernames() {

        // Returns an empty list, never null, when nothing is stored. In that case savedPasswords
        // keeps whatever map an earlier call left there.
        usernames = new ArrayList<>();
        Map<String,String> userPassPairs;

        if (TouchUsernameAndPassword.getInstance(activity).getCredentials() != null) {
            userPassPairs = TouchUsernameAndPassword.getInstance(activity).getCredentials();

            // Caches the map so that getSavedPassword can look up entries; callers must run this
            // method first.
            savedPasswords = userPassPairs;

            // Names come out in the map's key iteration order.
            for (String entry : userPassPairs.keySet()) {
                usernames.add(entry);
            }
            return usernames;
        }

        return usernames;
    }

    @Override
    public String getSavedPassword(String username) {

        // Returns null for an empty username, for a username that is absent from the cached map,
        // or when getSavedUsernames has not filled the map.
        if (username != null && !StringUtils.isNullOrEmpty(username)
                && this.savedPasswords != null) {

            this.selectedUsername = username;

            savedPassword = this.savedPasswords.get(username);

            if (!StringUtils.isNullOrEmpty(savedPassword)) {
                // The key is the username, matching how handleLoginSuccess encrypts touch
                // credentials, so an entry saved for one user only decrypts with that same name.
                // The plaintext is the password as performLogin sent it, hashed when the
                // configuration hashes. A caller reusing it should pass passwordIsHashed as true
                // so it is not hashed twice.
                AESCrypt crypt = new AESCrypt(selectedUsername, activity);

                // The assignment inside the return also replaces the field with the decrypted
                // value.
                return savedPassword = crypt.decrypt(savedPassword);
            }
        }
        return null;
    }

    @Override
    public void openTermsAndConditions() {

        // An empty bundle is sent; the event carries only the screen constant.
        Bundle bundle = new Bundle();

        UnifiedApp unifiedApp = (UnifiedApp)activity.getApplication();
        unifiedApp.getBus().post(new NavigationEvent(bundle, NavigationConstants.LOGIN_TERMS_CONDTION_SCREEN));
    }

    /**
     * Used when account linking is required but the response has no web view location. It targets
     * the same screen as account-linking registration, but with a boolean flag under the key
     * spelled exactly as "actiovation_plan".
     */
    public void navigateToActivationPlan() {

        //set navigation event
        this.navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.LOGIN_ACCOUNT_LINKING_SCREEN);
        Bundle bundle = new Bundle();

        bundle.putBoolean("actiovation_plan", true);
        navigationEvent.setGenericData(bundle);

        UnifiedApp unifiedApp = (UnifiedApp) activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    /**
     * Reached from the login listener on a password-change-required status, after the response has
     * been stored in the session.
     */
    void navigateToPasswordChange() {
        //set navigation event
        this.navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.CHANGE_PASSWORD_AFTER_LOGIN);

        UnifiedApp unifiedApp = (UnifiedApp)activity.getApplication();
        unifiedApp.getBus().post(navigationEvent);
    }

    /**
     * Binds the login configuration (help button, tabs, checkboxes,
     * buttons, links and terms) to the view.
     */
    @Override
    public void onStop() {
        // The superclass runs first, before the view null check.
        super.onStop();

        // Once the view is gone, all binding is skipped, including the view's setupTextFields.
        if(view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        //1. Prepare tabs if any
        ((ILoginView)view).setHelpButtonVisible(loginConfiguration.isShowHelpButton());
        // Only the first tab is bound; a non-null but empty list would throw at get(0).
        List<Tab> tabs = loginConfiguration.getTabs();
        if(tabs != null)
            ((ILoginView)view).showTab(tabs.get(0));

        //2. Prepare checkboxes if needed
        List<Checkbox> checkboxes = loginConfiguration.getCheckboxes();
        if(checkboxes != null)
            ((ILoginView)view).showCheckboxes(checkboxes);

        //3. Prepare buttons
        List<Button> buttons = loginConfiguration.getButtons();
        if(buttons != null)
            ((ILoginView)view).showButtons(buttons);

        //4. Prepare links
        List<Link> links = loginConfiguration.getLinks();
        ((ILoginView)view).setupTextFields();

        // When the configuration has no links, showLinks is never called and no guest features
        // link is added, even if guest features are enabled.
        if (links != null) {

            // A guest link is added only when guest features are enabled, a guest configuration
            // exists, and no link of that type is already in the list.
            if (loginConfiguration.isEnableGuestFeatures() && (loginConfiguration.getGuestFeatures() !=
                    null)) {

                //only add guestfeatures if it is not included in com.teldenex.unified.ui.configuration.Login.Link List
                if (!hasGuestFeaturesLink(links)) {

                    // The list returned by the configuration is changed in place, with the new
                    // link appended after the configured ones.
                    Link guestFeatureLink = new Link();
                    guestFeatureLink.setTitle("key_login_guest_features");
                    guestFeatureLink.setLinkType("guest_features");
                    links.add(guestFeatureLink);
                }
            }

            ((ILoginView)view).showLinks(links);
        }

        //5. Prepare terms and condition
        ((ILoginView)view).setTermsHidden(loginConfiguration.isHideTermsAndCondition());
    }

    public void navigateToGuestFeatures() {
        // The session is logged out and then marked initialized, in that order, before the guest
        // menu opens.
        Session.getInstance().logout();
        Session.getInstance().setInitialized(true);

        this.navigationEvent = new NavigationEvent();
        this.navigationEvent.setActionId(NavigationConstants.GUEST_MENU_SCREEN);

        UnifiedApp application = (UnifiedApp) activity.getApplication();
        application.getBus().post(navigationEvent);
    }

    /**
     * Handle response received from the login request.
     *
     * @param response
     */
    private void handleLoginSuccess(Response response, String enteredUsername, String enteredPassword, boolean rememberMe, String loginName, String encryptedPassword, boolean touchLogin) {

        // The indicator is hidden first, so a non-success response leaves nothing else changed
        // here.
        hideLoadingIndicator();

        //If response was successful in any way
        if (response.isStatusSuccess()) {

            // Stores the soft-update text; the performLogin listener sets it again after this
            // method returns.
            if(response.getStatusCode() == StatusCode.STATUS_APP_SOFT_UPDATE) {
                Session.getInstance().setSoftUpdateMessage(response.getStatusUserMessage());
            }

            L.logMessage(response.getStatusMessage());

            //Save auth-token as credentials in session object
            Session.Credentials credentials = new Session.Credentials();
            credentials.onMessage(response.getAuthToken());
            credentials.setPassword(loginName);
            Session.getInstance().setCredentials(credentials);

            // Update Response Object
            Session.getInstance().updateResponse(response);

            // As we login , save refresh token.
            Session.getInstance().setRefreshToken(loginName);

            // Runs after updateResponse so the account chosen from the fresh response is
            // persisted.
            Session.getInstance().saveSelectedAccount();

            AppPreferences p = AppPreferences.getInstance(activity);

            //Continue here, save username and password, if checked
            if (rememberMe) {

                p.putValue("username", loginName);
                // The value saved is the password performLogin passed in, hashed or plain as
                // configured, encrypted with AESCrypt keyed by loginName. Reading it back needs
                // that same name.
                p.putValue("password",new AESCrypt(loginName, activity).encrypt(encryptedPassword));

                String pName;

                //Use pName to display user name to user (usually the registered name) and use a different identifer for  other purposes
                try {
                    // If the persons map or its default-key entry is missing, the
                    // NullPointerException is caught and logged. Login then continues without a
                    // welcome name.
                    pName = response.getPersons().get(response.getDefaultAccountKey()).getShortName();

                    p.putValue("welcome_username", pName);

                } catch (NullPointerException err) {
                    L.logMessage(err.getMessage());
                }
            }

            if(touchLogin) {

                // getSavedUsername reads this key to offer the last touch user.
                p.putValue("touch_username", loginName);

                ////--- save user credentials in list, for touch login

                AESCrypt crypt = new AESCrypt(loginName, activity);

                // The parameter is reassigned, so only the encrypted form goes into the touch list
                // below.
                encryptedPassword = crypt.encrypt(encryptedPassword);

                // The credential is added through a write-permission event carrying the activity,
                // the name and the ciphertext.
                TouchUsernameAndPassword.saveUserToList(new TouchUserListWritePermissionEvent(activity, loginName, encryptedPassword));

                String pName = null;

                try {
                    pName = response.getPersons().get(response.getDefaultAccountKey()).getShortName();

                    p.putValue("welcome_username", pName);

                } catch (NullPointerException err) {
                    L.logMessage(err.getMessage());
                }

            }

            // Preferences are saved, then the touch list is written out through the activity, and
            // then p.save runs again afterwards.
            p.save();

            TouchUsernameAndPassword.getInstance(activity).saveToPreferences(activity);

            p.save();

            // Terms win over the teaser, and the teaser wins over home. For example, with terms
            // enabled and "show_terms" unset, the terms screen opens even if the teaser is also
            // due.
            if(shouldShowTerms()) {
                navigateToTerms();
            }
            else if(shouldShowPostLoginTeaser()) {
                navigateToPostTeaser();
            }
            else {
                navigateToHome();
            }
        }
    }

    /**
     * Handles a click on one of the configured login links
     *
     * @param buttonId - id of the clicked link
     */
    @Override
    public void onLinkClicked(int buttonId, String message) {

        // The three fixed view ids map to configured links at indexes 0, 1 and 2. The list must
        // hold at least index + 1 entries, or get throws. Any other id is ignored.
        switch (buttonId) {

            case R.id.link1:
                handleLinkType(loginConfiguration.getLinks().get(0).getLinkType());
                break;

            case R.id.link2:
                handleLinkType(loginConfiguration.getLinks().get(1).getLinkType());
                break;

            case R.id.link3:
                handleLinkType(loginConfiguration.getLinks().get(2).getLinkType());
                break;
        }
    }

    /**
     * Display error message to the user
     *
     * @param response - networkResponse received from the server
     */
    public void handleLoginError(Response response, boolean touchLogin, boolean rememberMe) {


        // With no view, nothing happens here: no toast, no tracking and no clearing of stored
        // data.
        if (view != null) {
            //Prepare response message
            if (response.getStatusCode() == StatusCode.STATUS_FORM_ERROR) {

                // Assumes the form-error response has at least one field error; only the first one
                // is shown and tracked.
                view.showToast(response.getFieldErrors().get(0).getText());

                if(response.getFieldErrors().get(0).getText() != null && !StringUtils.isNullOrEmpty(response.getFieldErrors().get(0).getText())) {
                    LocalyticsEvents.getInstance().trackLoginFailure("native", response.getFieldErrors().get(0).getText(), touchLogin, rememberMe, "ip", activity);
                }
                else {
                    LocalyticsEvents.getInstance().trackLoginFailure("native", "", touchLogin, rememberMe, "ip", activity);
                }

                // Removes the remembered identity, password, token and account keys, then clears
                // and resets the session, then saves. After this, a rejected login leaves no
                // stored credentials.
                AppPreferences p = AppPreferences.getInstance(activity);

                p.remove("msisdn");
                p.remove("username");
                p.remove("guest_session");
                p.remove("guest_username");
                p.remove("password");
                p.remove("auth_token");
                p.remove("opaque_data");
                p.remove("selected_account_key_object");

                Session.getInstance().clearSession();
                Session.getInstance().reset();

                p.save();

            }
            else {
                // A mandatory update only shows the dialog; stored preferences and the session are
                // left as they are.
                if(response.getStatusCode() == StatusCode.STATUS_APP_MANDATORY_UPDATE) {

                    ((BaseActivity) activity).showForceUpdateDialog(response.getStatusUserMessage());
                }
                else {

                    view.showToast(response.getStatusUserMessage());

                    AppPreferences p = AppPreferences.getInstance(activity);

                    p.remove("msisdn");
                    p.remove("username");
                    p.remove("guest_session");
                    p.remove("guest_username");
                    p.remove("password");
                    p.remove("auth_token");
                    p.remove("opaque_data");
                    p.remove("selected_account_key_object");

                    Session.getInstance().clearSession();
                    Session.getInstance().reset();

                    p.save();
                }

                // This failure tracking runs for both the mandatory-update and the generic error
                // branch.
                if(response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                    LocalyticsEvents.getInstance().trackLoginFailure("native", response.getStatusUserMessage(), touchLogin, rememberMe, "ip", activity);
                }
                else {
                    LocalyticsEvents.getInstance().trackLoginFailure("native", "", touchLogin, rememberMe, "ip", activity);
                }
            }
        }
    }

    @Override
    public void performLogin(final String usernameStr, final String passwordStr, boolean rememberMe, final Uri loginUriEntered, final boolean touchLogin, boolean passwordIsHashed) {

        // Kept in a field because navigateToHome runs later, from the request callback.
        loginUri = loginUriEntered; //will carry this over to navigateToHome

        showLoadingIndicator();

        // The session cache is cleared before every attempt, before the request is built.
        Session.clearCache(activity);

        final boolean rememberLogin = rememberMe;

        final String hashedPassword;

        // Hashes only when the configuration asks for it and the caller has not hashed already.
        // sha1Hex turns any input into a 40-character hex digest, so a stored hashed value must
        // come with passwordIsHashed true.
        if (loginConfiguration.isHashThePassword() && !passwordIsHashed) {
            hashedPassword = SHA.sha1Hex(passwordStr);
        } else {
            hashedPassword = passwordStr;
        }

        final IRefreshListener refreshListener = new IRefreshListener() {
            @Override
            public void onSuccess(Object result) {

                Response response = (Response) result;

                // A null result shows an error with an empty message and changes no state.
                if (response == null) {
                    showErrorMessage("");
                }
                else {

                    if (response.isStatusSuccess()) {

                        // Fetched before handleLoginSuccess runs. When another component has
                        // registered a listener on RequestManager, it receives the same result and
                        // the manager is reset. Otherwise the response is written to the session
                        // here as well.
                        IRefreshListener secondaryListener = RequestManager.getInstance().getRefreshListener();

                        // usernameStr serves as both the entered name and the login name;
                        // hashedPassword is the value that gets encrypted and stored.
                        handleLoginSuccess(response, usernameStr, passwordStr, rememberMe, usernameStr, hashedPassword, touchLogin);

                        if (secondaryListener != null) {

                            secondaryListener.onSuccess(result);

                            RequestManager.getInstance().reset();
                        } else {
                            Session.getInstance().updateResponse(response);
                        }

                        if (response.getStatusCode() == StatusCode.STATUS_APP_SOFT_UPDATE) {
                            Session.getInstance().setSoftUpdateMessage(response.getStatusUserMessage());
                        }

                        LocalyticsEvents.getInstance().tagSubscriptionAttributes();

                        // The customer ID goes to both analytics services only when it is
                        // non-empty.
                        if (response.getHashedCustomerId() != null && !StringUtils.isNullOrEmpty(response.getHashedCustomerId())) {
                            LocalyticsEvents.getInstance().setCustomerId(response.getHashedCustomerId());
                            GoogleAnalyticsEvents.getInstance().trackLoginComplete(response.getHashedCustomerId());
                        }

                        LocalyticsEvents.getInstance().trackCustomerLogin("native", touchLogin, rememberLogin);

                        LocalyticsEvents.getInstance().trackLoginSuccess("native", touchLogin, rememberLogin, activity);

                        // Reset after all tracking, whether or not a secondary listener was
                        // present.
                        RequestManager.getInstance().reset();

                        Session.getInstance().setLoginMethod("native");

                    }
                    else if(response.getStatusCode() == StatusCode.STATUS_ACCOUNT_LINKING_REQUIRED) {

                        hideLoadingIndicator();

                        // Stored first because the URL below is read back from the session's
                        // response.
                        Session.getInstance().updateResponse(response);

                        if (response.getWebViewLocations() != null && !response.getWebViewLocations().isEmpty()) {

                            // Uses the first web view location; the non-empty check above
                            // guarantees index 0 exists.
                            String urlToLoad = Session.getInstance().getResponse().getWebViewLocations().get(0).getUrl();
                            Bundle urlBundle = new Bundle();
                            urlBundle.putString("urlToLoad", urlToLoad);
                            urlBundle.putString("header_title", activity.getString(R.string.key_account_linking_page_title));

                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtras(urlBundle);
                            // Starts MainActivity with the URL and page title as extras and a
                            // fixed integer under "extra_load_single_fragment".
                            intent.putExtra("extra_load_single_fragment", 55);
                            activity.startActivity(intent);
                        } else {
                            navigateToActivationPlan();
                        }
                    }
                    else if (response.getStatusCode() == StatusCode.STATUS_VERIFICATION_REQUIRED) {
                        LocalyticsEvents.getInstance().trackConfiguredEvent("UnverifiedLogin", activity, null);
                        Session.getInstance().updateResponse(response);

                        hideLoadingIndicator();

                        // The response is already stored in the session before the view, if still
                        // attached, is asked to show verification.
                        if (view != null) {
                            ((ILoginView) view).showVerificationRequired();
                        }
                    } else if (response.getStatusCode() == StatusCode.STATUS_PASSWORD_CHANGE_REQUIRED) {
                        Session.getInstance().updateResponse(response);

                        hideLoadingIndicator();

                        //navigate to change password screen
                        navigateToPasswordChange();

                    } else {
                        // Any other status, including form errors and mandatory updates, goes to
                        // handleLoginError.
                        hideLoadingIndicator();
                        handleLoginError(response, touchLogin, rememberLogin);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {

                // The indicator is hidden for every failure type before branching.
                hideLoadingIndicator();

                // A Response delivered as a failure is handled like a non-success status from
                // onSuccess.
                if (error instanceof Response) {

                    Response response = (Response) error;

                    handleLoginError(response, touchLogin, rememberLogin);

                } else if (error instanceof VolleyError) {

                    // Network errors show the unreachable message. They are tracked as "non-ip",
                    // while response-based failures use "ip". The reason text comes from
                    // getMessage, then getLocalizedMessage, then an empty string.
                    if (view != null) {
                        view.showError(activity.getString(R.string.key_request_error_message_unreachable));
                    }

                    VolleyError helper = (VolleyError) error;

                    if (helper.getMessage() != null && !StringUtils.isNullOrEmpty(helper.getMessage())) {
                        LocalyticsEvents.getInstance().trackLoginFailure("native", helper.getMessage(), touchLogin, rememberLogin, "non-ip", activity);
                    } else if (helper.getLocalizedMessage() != null && !StringUtils.isNullOrEmpty(helper.getLocalizedMessage())) {
                        LocalyticsEvents.getInstance().trackLoginFailure("native", helper.getLocalizedMessage(), touchLogin, rememberLogin, "non-ip", activity);
                    } else {
                        LocalyticsEvents.getInstance().trackLoginFailure("native", "", touchLogin, rememberLogin, "non-ip", activity);
                    }
                } else {
                    // Errors of any other type only show the message and are not tracked.
                    if (view != null) {
                        view.showError(activity.getString(R.string.key_request_error_message_unreachable));
                    }
                }
            }
        };

        // The request carries the hashed or plain password, chosen above, together with the
        // rememberMe flag.
        LoginRequest request = LoginRequestFactory.execute(activity.getApplication(), refreshListener, usernameStr, hashedPassword, rememberMe);


        // The request is handed to RequestManager, whose refresh listener and reset are used again
        // in the success callback.
        RequestManager.getInstance().setLoginRequest(request);
    }

    /**
     * ILoginView (login fragment)
     */
    public interface ILoginView extends IView {

        /**
         * Receives the configured links, plus the guest features link when onStop appended it.
         */
        void showLinks(List<Link> links);

        void setupTextFields();

        void showButtons (List<Button> buttons);

        void showCheckboxes (List<Checkbox> checkboxes);

        /**
         * Called for the "numberHelp" link type.
         */
        void showNumberHelp();

        /**
         * Called on a verification-required status, after the response is stored in the session.
         */
        void showVerificationRequired();

        /**
         * Only the first configured tab is passed.
         */
        void showTab(Tab tab);

        void setHelpButtonVisible(boolean showHelpButton);

        /**
         * True hides the terms; the value comes straight from the configuration.
         */
        void setTermsHidden(boolean hidden);
    }
}
