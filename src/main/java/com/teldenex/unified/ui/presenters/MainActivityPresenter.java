/*
 * Drives the main screen. It loads home data for the selected account through network requests and
 * waits for both the home response and a loan configuration before passing the result to the
 * attached view. It also turns deep links and push links into navigation events or account
 * reloads. State is split between fields in this class (pending redirect key, push number,
 * pending-binding flag) and the Session singleton and stored preferences. The view can detach
 * through unbindView and reattach through attachView, and a success that arrives while it is
 * detached is replayed on attach. A login-required failure retries login with stored credentials;
 * otherwise tokens are cleared and a dialog leads to the login screen.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Selectable;
import com.teldenex.umw.response.LoanConfigResponse;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.RequestManager;
import com.teldenex.unified.data.service.HomeRequest;
import com.teldenex.unified.data.service.LoanConfigRequest;
import com.teldenex.unified.data.service.LoginRequestFactory;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.GoogleAnalyticsEvents;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.controllers.MainActivityNavController;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.configuration.Login.LoginWebConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.events.ChangeLineEvent;
import com.teldenex.unified.ui.events.HomeRefreshEvent;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;
import com.teldenex.unified.utils.AESCrypt;
import com.teldenex.unified.utils.DecryptHashedMSISDN;
import com.teldenex.unified.utils.GPSTracker;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivityPresenter implements IRefreshListener {

    /**
     * Set to true whenever handleDeepLink consumes a push or configured link. It is static, so the
     * value is shared by every instance, and nothing in this class sets it back to false.
     */
    public static boolean deepLinkHandled = false;
    /**
     * The same object is also held in view, cast in the constructor; the view field is nulled by
     * unbindView, while this reference stays.
     */
    Activity activity;
    /**
     * Every UI call is guarded by a null check on this field, because network callbacks can arrive
     * after unbindView.
     */
    IMainView view;
    /**
     * Last home response given to onSuccess; flushPendingResponse will not show home until this is
     * non-null.
     */
    private Response homeResponse;
    /**
     * Reused as the request account; it is replaced by the Session's current account whenever a
     * selected account exists, otherwise it stays the empty Account made in the constructor.
     */
    private Account account;
    /**
     * Passed to showHome; set in handleDeepLink for links that arrive without a session and
     * cleared at the end of every flush that passes its gate.
     */
    private boolean redirectPending = false;
    /**
     * Recomputed on each handleDeepLink call from the Session login state.
     */
    private boolean noSession;
    /**
     * Set when a success arrives with no view attached; attachView consumes it and clears it.
     */
    private boolean pendingBinding;
    /**
     * Set true by onSuccess and never cleared here, so after the first success the flush gate
     * depends only on the loan flag and homeResponse.
     */
    private boolean responseReceived;
    /**
     * Opaque data carried across Session.reset; it is copied back into the session response after
     * each success when it is non-empty.
     */
    private Map<String, String> opaqueData;
    private CommonConfiguration commonConfig;
    private HomeConfiguration homeConfig;
    /**
     * Network country ISO code while roaming, otherwise empty; refresh reuses the last detected
     * value.
     */
    private String travelCountry;

    /**
     * The activity must implement IMainView and its application context must be UnifiedApp,
     * otherwise the casts throw ClassCastException.
     */
    public MainActivityPresenter(Activity activity) {
        this.activity = activity;
        view = (IMainView) activity;
        ((UnifiedApp) activity.getApplicationContext()).getBus().register(this);
        commonConfig = CommonConfiguration.getInstance(this.activity);
        account = new Account();
    }


    /**
     * Deep-link path or push key handed to showHome as the pending path; it is set back to ""
     * after each showHome in flushPendingResponse.
     */
    private String pendingKey;
    /**
     * Set only when a push link carries three or more tokens; it makes flushPendingResponse
     * compare the decoded number with the selected account before showing home.
     */
    private boolean pushPending;
    /**
     * Holds the raw push token until flushPendingResponse replaces it with the value decoded by
     * DecryptHashedMSISDN.
     */
    private String msisdn;
    private DecryptHashedMSISDN hashedMsisdn;

    /**
     * Does nothing while no view is attached. It detects the travel country and then goes through
     * loadAccountData with loadAccount false, so the cached-response shortcut there can apply.
     */
    public void loadData(Account account) {
        L.logMessage("MainActivityPresenter loadData " + account);
        if (view != null) {
            L.logMessage("MainActivityPresenter loadData mView != null");
            view.showProgress();
            travelCountry = detectTravelCountry();
            loadAccountData(account, this, false, travelCountry);
        }
    }


    /**
     * Reached from the home request error path when a line change is running; it only stops the
     * progress indicator and marks content ready, without showing any error.
     */
    public void onViewBound(Object response) {
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        view.hideProgress();
        view.onContentReady();
    }

    /**
     * Removes every stored login key and then persists once with save(), so the removals take
     * effect together. It also marks accounts as loaded in the Session. Its only caller is logout.
     */
    private static void clearSavedCredentials(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.remove("msisdn");
        preferences.remove("username");
        preferences.remove("guest_session");
        preferences.remove("guest_username");
        preferences.remove("password");
        preferences.remove("auth_token");
        preferences.remove("opaque_data");
        Session.getInstance().setAccountsLoaded(true);
        preferences.save();
    }

    /**
     * Posts a home refresh event for the selected account.
     */
    public void postHomeRefresh() {
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(new HomeRefreshEvent(Session.getInstance().getSelectedAccountKey(), this));
    }

    @Override
    public void onSuccess(Object response) {
        responseReceived = true;
        loanConfigLoaded = false;
        Response objResponse = (Response) response;
        Session.getInstance().updateResponse(objResponse);
        homeResponse = objResponse;
        Session.getInstance().setProfileLoaded(false);
        checkLocationPermission();
        if (HomeConfiguration.getInstance(activity).isEnableLoans()) {
            requestLoanConfig(Session.getInstance().getCurrentAccount());
        } else {
            loanConfigLoaded = true;
        }
        // Runs after updateResponse has replaced the session response, so the opaque data is
        // attached to the new response.
        if (opaqueData != null && !opaqueData.isEmpty()) {
            Session.getInstance().getResponse().setOpaqueData(opaqueData);
        }
        // With no view, the success is parked for attachView; the loan callback may still call
        // flushPendingResponse later, which checks the view before each showHome.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            pendingBinding = true;
            return;
        }
        flushPendingResponse();
    }


    /**
     * Acts only once a response has arrived, the loan step has finished and homeResponse is set.
     * It is called from onSuccess and from both loan callbacks, so whichever finishes last
     * triggers the display. Example with loans enabled: onSuccess calls it while loanConfigLoaded
     * is false and nothing happens; the loan response then sets the flag and this call shows home.
     */
    public void flushPendingResponse() {
        if (responseReceived && loanConfigLoaded && homeResponse != null) {
            // Push case: if the decoded number differs from the selected key, home is reloaded for
            // that number. The flags are cleared just below, so when the reload's success flushes
            // again it takes the plain branch and shows home with the pending key.
            if (pushPending) {
                hashedMsisdn = new DecryptHashedMSISDN(msisdn);
                msisdn = hashedMsisdn.getMsisdn();
                if (!Session.getInstance().getSelectedAccountKey().equalsIgnoreCase(msisdn)) {
                    if (!StringUtils.isNullOrEmpty(msisdn)) {
                        if (Session.getInstance().getSelectedAccount() != null) {
                            account = Session.getInstance().getCurrentAccount();
                        }
                        account.setKey(msisdn);
                        loadData(account);
                    } else if (view != null) {
                        view.showHome(homeResponse, false, "");
                        setPendingKey("");
                    }
                } else {
                    // The number already matches the selected account, so no reload is needed; the
                    // pending key is kept only if it resolves to a configured link.
                    resetPendingKey();
                    if (view != null) {
                        view.showHome(homeResponse, redirectPending, pendingKey);
                        setPendingKey("");
                    }
                }
            } else {
                resetPendingKey();
                if (view != null) {
                    view.showHome(homeResponse, redirectPending, pendingKey);
                    setPendingKey("");
                }
            }
            // Cleared after every pass through the gate, including the branch that starts a
            // reload.
            redirectPending = false;
            pushPending = false;
        }
    }

    /**
     * Blanks pendingKey only when it is non-empty and the deep-link lookup resolves it to nothing.
     * An empty or null key is left as it is.
     */
    public void resetPendingKey() {
        if (!StringUtils.isNullOrEmpty(pendingKey) && StringUtils.isNullOrEmpty(resolveDeepLink(pendingKey))) {
            pendingKey = "";
        }
    }

    public void setPendingKey(String pendingKey) {
        this.pendingKey = pendingKey;
    }

    /**
     * Replays the Session's current response rather than homeResponse, using the current redirect
     * flag and pending key, and does not clear either of them.
     */
    public void attachView(final IMainView view) {
        L.logMessage("MainActivityPresenter register ");
        this.view = view;
        if (pendingBinding) {
            L.logMessage("MainActivityPresenter mPendingBinding == true ");
            Response response = Session.getInstance().getResponse();
            this.view.showHome(response, redirectPending, pendingKey);
            pendingBinding = false;
        }
    }


    /**
     * Part of the flush gate. onSuccess sets it false, and it becomes true from either loan
     * callback or at once when loans are disabled.
     */
    private boolean loanConfigLoaded;

    /**
     * Both the success and the error listener mark the loan step finished and flush, so a failed
     * loan request does not block the home screen. Only a success stores the loan configuration in
     * the Session.
     */
    public void requestLoanConfig(Account account) {
        LoanConfigRequest loanConfigRequest = new LoanConfigRequest(activity,
                new com.android.volley.Response.Listener<LoanConfigResponse>() {
                    @Override
                    public void onResponse(LoanConfigResponse response) {
                        loanConfigLoaded = true;
                        Session.getInstance().setLoanConfig(response.getLoanConfig());
                        flushPendingResponse();
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loanConfigLoaded = true;
                        flushPendingResponse();
                        Log.d("MainActivityPresenter", error.toString());
                    }
                }, account);
        loanConfigRequest.execute();
    }

    /**
     * Returns true when the link was consumed here: a reload was started, navigation was routed,
     * or a logout was posted. It returns false otherwise, including for push links with three or
     * more tokens, whose handling waits for flushPendingResponse.
     */
    public boolean handleDeepLink(final Intent i, final Activity activity) {
        final Uri path = i.getData();
        i.getStringExtra("line_number");

        if (!Session.getInstance().isLoggedIn()) {
            noSession = true;
        } else {
            noSession = false;
        }

        // When a session exists but no view is bound, it binds to the passed activity so that
        // later loads can report to it.
        if (!noSession && view == null) {
            this.activity = activity;
            view = (IMainView) activity;
        }

        if (path != null) {
            if (path != null && !StringUtils.isNullOrEmpty(path.getPath())) {

                // Check whether deep link is for Push notifications or not
                if (path.getPath().contains(",Push MSISDN number,")) {
                    String key = null;
                    String msisdn = null;
                    // The marker is replaced by a space and the result is split on whitespace. For
                    // example, "A,Push MSISDN number,B" becomes "A B", which gives two tokens: key
                    // A and number B.
                    String[] numbers = path.getPath().replaceAll(",Push MSISDN number,", " ").split("\\s+");
                    // At least two tokens are needed, and at least one of the first two must be
                    // non-empty.
                    if (numbers.length > 1 && (!StringUtils.isNullOrEmpty(numbers[0]) || !StringUtils.isNullOrEmpty(numbers[1]))) {
                        // Three or more tokens: the key and raw number are stored and the method
                        // returns false. The number is decoded later in flushPendingResponse, once
                        // the current load finishes.
                        if (numbers.length > 2) {
                            pushPending = true;
                            key = numbers[0];
                            setPendingKey(key);
                            this.msisdn = numbers[1];
                            return false;
                        } else {
                            key = numbers[0];
                            setPendingKey(key);
                            msisdn = numbers[1];

                            // Two tokens: the raw second token is used directly as the account key
                            // and a reload starts immediately, without decoding.
                            if (Session.getInstance().getSelectedAccount() != null) {
                                account = Session.getInstance().getCurrentAccount();
                            }
                            account.setKey(msisdn);
                            loadData(account);
                            deepLinkHandled = true;
                            return true;
                        }
                    }
                }

                // Check whether the deep link is configured or not
                CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(this.activity);
                // A non-empty resolved URL from DeepLinkCheck is treated as a configured link.
                DeepLinkCheck deepLinkCheck = new DeepLinkCheck(commonConfiguration, path.getPath(), this.activity, null);
                // Session-expired paths continue even when they do not resolve.
                if (!StringUtils.isNullOrEmpty(deepLinkCheck.getResolvedUrl()) || path.getPath().contains("sessionExpiredPath_")) {
                    int index;

                    //If request has session expired path then strip off the prefix and extract deep link
                    if (path.getPath().contains("sessionExpiredPath_")) {
                        // The prefix is stripped and the remainder is looked up directly. The
                        // stored contact number is cleared.
                        index = NavigationConstants.InternalRedirectMapings.lookup(path.getPath().replaceAll("sessionExpiredPath_", ""));
                        Session.getInstance().setContactNumber("");
                    } else {
                        index = NavigationConstants.InternalRedirectMapings.lookup(deepLinkCheck.getResolvedUrl());
                    }

                    // Only positive mapping indices are handled; any other index falls through to
                    // return false.
                    if (index > 0) {
                        L.logMessage("Deeplink found ->" + path.getPath());
                        String accountKey = Session.getInstance().getSelectedAccountKey();

                        // If the Session holds no selected key, it falls back to the key of the
                        // selected account object.
                        if (accountKey == null) {
                            Selectable selectable = Session.getInstance().getSelectedAccount();
                            if (selectable != null) {
                                accountKey = selectable.getKey();
                            }
                        }

                        if (accountKey != null) {
                            // Without a session, the method cannot navigate yet, so it reloads
                            // home for the account. redirectPending records whether the path
                            // resolves or is a session-expired path.
                            if (noSession) {
                                if (!StringUtils.isNullOrEmpty((resolveDeepLink(path.getPath())))) {
                                    redirectPending = true;
                                } else if (path.getPath().contains("sessionExpiredPath_")) {
                                    redirectPending = true;
                                } else {
                                    redirectPending = false;
                                }
                                if (Session.getInstance().getSelectedAccount() != null) {
                                    account = Session.getInstance().getCurrentAccount();
                                }

                                if (account == null) {
                                    account = Session.getInstance().getSelectedAccount();
                                }

                                Selectable selectable = account;
                                if (selectable != null) {
                                    selectable.setKey(accountKey);
                                    loadData(account);
                                    deepLinkHandled = true;
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                // Logged in: navigation is posted immediately through routeIntent.
                                routeIntent(i);
                                deepLinkHandled = true;
                                return true;
                            }
                        } else {
                            ((UnifiedApp) this.activity.getApplicationContext()).getBus().post(new NavigationEvent(NavigationConstants.LOGOUT, path));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Shows a non-cancelable dialog with a single OK button. Any result cleans up navigation
     * state, restarts LoginActivity in a fresh task and finishes this activity. The activity must
     * be a BaseActivity for the fragment manager cast.
     */
    public void showErrorDialog(String message) {
        CustomDialogFragment errorDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putString("titletext", activity.getString(R.string.key_loginrequired_title));
        args.putString("messageText", message);
        args.putInt("button1id", R.string.ok);

        errorDialog.setArguments(args);
        errorDialog.setCancelable(false);

        errorDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int buttonId) {
                MainActivityNavController.cleanup(activity);

                Intent i = new Intent(activity, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                activity.finish();
            }
        });

        errorDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "Error");
    }

    /**
     * Grab the latest device location and store off.
     */
    public void saveLocation() {
        // create class object
        GPSTracker gps = new GPSTracker(activity);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            // Latitude and longitude are stored as strings under "lat" and "long". When the
            // tracker cannot get a location, the preferences are left unchanged.
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            AppPreferences preferences = AppPreferences.getInstance(activity);
            preferences.putValue("lat", String.valueOf(latitude));
            preferences.putValue("long", String.valueOf(longitude));
            preferences.save();
        }
    }

    @Override
    public void onFailure(Object response) {

        if (null == view) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        AppPreferences preferences = AppPreferences.getInstance(activity);
        preferences.remove("auth_token");
        preferences.remove("opaque_data");
        preferences.save();
        view.hideProgress();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.getActiveNetworkInfo();
        if (response instanceof com.teldenex.umw.response.Response) {
            com.teldenex.umw.response.Response objResponse
                    = (com.teldenex.umw.response.Response) response;
            // Login required: the method tries a silent re-login before falling back to the login
            // dialog.
            if (objResponse.getStatusCode() == StatusCode.STATUS_LOGIN_REQUIRED) {
                L.logMessage("BasePresenter STATUS_LOGIN_REQUIRED");
                LocalyticsEvents.getInstance().resetCustomDimensions();

                // Try logging in with the stored credentials when a password is saved or a web login URL is configured
                boolean tryStoredLogin = new CheckSavedCredentials(activity).hasSavedPassword()
                        || !StringUtils.isNullOrEmpty(LoginWebConfiguration.getInstance(activity).getUrl());
                // Progress is shown while the re-login request runs.
                if (tryStoredLogin) {
                    view.showProgress();

                    String password = AppPreferences.getInstance(activity).getValue("password");
                    String userName = AppPreferences.getInstance(activity).getValue("username");

                    // The stored password is decrypted by AESCrypt, which is built with the stored
                    // user name.
                    String decryptPasswd = new AESCrypt(userName, activity).decrypt(password);

                    // On success, the listener updates the Session, tags analytics, resets
                    // RequestManager and then forwards to the presenter's onSuccess, so the normal
                    // loan and flush path continues.
                    IRefreshListener eventListener
                            = new IRefreshListener() {
                        @Override
                        public void onSuccess(Object response) {
                            Response objResponse = (Response) response;
                            showSoftUpdateMessage(objResponse);

                            Session.getInstance().updateResponse(objResponse);

                            // Send tagSubscriptionAttributes
                            LocalyticsEvents.getInstance().tagSubscriptionAttributes();

                            if (objResponse.getHashedCustomerId() != null && !StringUtils.isNullOrEmpty(objResponse.getHashedCustomerId())) {
                                LocalyticsEvents.getInstance().setCustomerId(objResponse.getHashedCustomerId());
                                GoogleAnalyticsEvents.getInstance().trackLoginComplete(objResponse.getHashedCustomerId());
                            }

                            LocalyticsEvents.getInstance().trackCustomerLogin("native", false, true);
                            LocalyticsEvents.getInstance().trackLoginSuccess("native", false, true, activity);
                            RequestManager.getInstance().reset();
                            Session.getInstance().setLoginMethod("native");
                            MainActivityPresenter.this.onSuccess(response);
                        }

                        @Override
                        public void onFailure(Object response) {
                            // On a failed re-login, everything stored is cleared through logout
                            // and the failure reason is recorded. The label is "ip" for a status
                            // response and "non-ip" for a VolleyError. The login-required dialog
                            // follows.
                            view.hideProgress();
                            MainActivityPresenter.logout(activity);
                            if (response instanceof com.teldenex.umw.response.Response) {
                                com.teldenex.umw.response.Response objResponse
                                        = (com.teldenex.umw.response.Response) response;

                                if (objResponse.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(objResponse.getStatusUserMessage())) {
                                    LocalyticsEvents.getInstance().trackLoginFailure("native", objResponse.getStatusUserMessage(), false, true, "ip", activity);
                                } else {
                                    LocalyticsEvents.getInstance().trackLoginFailure("native", "", false, true, "ip", activity);
                                }
                            } else if (response instanceof VolleyError) {
                                VolleyError objError = (VolleyError) response;

                                if (objError.getMessage() != null && !StringUtils.isNullOrEmpty(objError.getMessage())) {
                                    LocalyticsEvents.getInstance().trackLoginFailure("native", objError.getMessage(), false, true, "non-ip", activity);
                                } else if (objError.getLocalizedMessage() != null && !StringUtils.isNullOrEmpty(objError.getLocalizedMessage())) {
                                    LocalyticsEvents.getInstance().trackLoginFailure("native", objError.getLocalizedMessage(), false, true, "non-ip", activity);
                                } else {
                                    LocalyticsEvents.getInstance().trackLoginFailure("native", "", false, true, "non-ip", activity);
                                }
                            }


                            MainActivityPresenter.this.showErrorDialog(activity.getString(R.string.key_loginrequired_message));
                        }
                    };

                    LoginRequestFactory.execute(activity, eventListener, userName, decryptPasswd, true);
                } else {
                    // No stored login is available: tokens are cleared again, and the server's
                    // user message is shown if present, otherwise a default message.
                    AppPreferences appPreferences = AppPreferences.getInstance(this.activity);
                    appPreferences.remove("auth_token");
                    appPreferences.remove("opaque_data");
                    appPreferences.save();

                    if (objResponse.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(objResponse.getStatusUserMessage())) {
                        showErrorDialog(objResponse.getStatusUserMessage());
                    } else {
                        showErrorDialog(activity.getString(R.string.key_loginrequired_message));
                    }
                }
            } else if (objResponse.getStatusCode() == StatusCode.STATUS_APP_MANDATORY_UPDATE) {
                if (view != null) {
                    view.showUpdateRequired(objResponse.getStatusUserMessage());
                }
            } else if (objResponse.getStatusCode() == StatusCode.STATUS_ERROR) {
                view.showErrorMessage(objResponse.getStatusUserMessage());
            } else {
                // Any other status clears the tokens and leads to the login dialog.
                AppPreferences appPreferences = AppPreferences.getInstance(this.activity);
                appPreferences.remove("auth_token");
                appPreferences.remove("opaque_data");
                appPreferences.save();
                showErrorDialog(activity.getString(R.string.key_loginrequired_message));
            }
        } else {
            // Any failure that is not a Response, such as a VolleyError from the home request,
            // shows an unreachable alert whose OK button ends the app process.
            AlertDialog noInternetAlert = new AlertDialog.Builder(activity).create();
            noInternetAlert.setTitle(activity.getString(R.string.key_request_error_title_unreachable));

            noInternetAlert.setMessage(activity.getString(R.string.key_request_error_no_internet));
            noInternetAlert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

            noInternetAlert.show();
        }

    }

    /**
     * The stored map is copied into the session response on the next onSuccess if it is non-empty.
     */
    public void setOpaqueData(Map<String, String> opaqueData2) {
        this.opaqueData = opaqueData2;
    }

    /**
     * After this call, a success sets pendingBinding and any failure is ignored until attachView
     * runs.
     */
    public void unbindView() {
        view = null;
    }

    /**
     * Does nothing without a view. An empty account leaves the Session's selected key alone, but
     * the request account still receives the given key and keyLine as its type key. Passing
     * loadAccount true makes loadAccountData always send a fresh home request.
     */
    public void changeLine(String account, String keyLine) {
        L.logMessage("change line " + account);
        if (view != null) {
            view.showProgress();
            if (account != null && account.length() > 0) {
                Session.getInstance().setSelectedAccountKey(account);
            }
            travelCountry = detectTravelCountry();
            if (Session.getInstance().getSelectedAccount() != null) {
                this.account = Session.getInstance().getCurrentAccount();
            }
            this.account.setKey(account);
            this.account.typeKey = keyLine;
            Session.getInstance().saveSelectedAccount();
            loadAccountData(this.account, this, true, travelCountry);
        }
    }

    /**
     * Returns the network ISO code only when the travel card is enabled and that code differs from
     * the SIM code, ignoring case; in that case roaming is also set on the Session. For example,
     * network "fr" with SIM "gb" returns "fr". Every other case returns "" and leaves the roaming
     * flag unchanged.
     */
    public String detectTravelCountry() {
        homeConfig = HomeConfiguration.getInstance(activity);
        String selfCareCountryIso = "";
        if (homeConfig.isHasTravelCard()) {
            // Get the network country code:
            TelephonyManager teleMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            selfCareCountryIso = teleMgr.getNetworkCountryIso();

            // ... and the ISO from the SIM card:
            String simCountryIso = teleMgr.getSimCountryIso();

            if (!selfCareCountryIso.equalsIgnoreCase(simCountryIso)) {
                Session.getInstance().setRoaming(true);
                return selfCareCountryIso;
            }
        }
        return "";
    }

    @Subscribe
    public void refresh(HomeRefreshEvent event) {
        if (Session.getInstance().getSelectedAccount() != null) {
            this.account = Session.getInstance().getCurrentAccount();
        }
        if (this.account != null) {
            this.account.setKey(event.getTitle());
            if (this.view != null) {
                this.view.setRefreshing(true);
            } else {
                view = (IMainView) activity;
            }

            loadData(account, this, false, travelCountry);
        }
    }

    @Subscribe
    public void onChangeLineEvent(ChangeLineEvent event) {
        changeLine(event.getLineNumber(), event.getLineName());
    }

    /**
     * Chooses between a fresh home request and reusing the Session response. A fresh request is
     * sent when loadAccount is true, when configuration says home data is not returned with login,
     * or when the current account has no type key. Otherwise the cached response is reused when
     * the flattened navigation is non-empty and the attempt count is exactly 1. Failing that, the
     * account selector is shown once, on first use.
     */
    public void loadAccountData(Account account, IRefreshListener eventListener, final boolean loadAccount, final String travelCountry) {
        boolean isTypeKeyatSwitch = true;

        // Stays true, forcing a fresh request, unless the current account exists and has a type
        // key.
        if (Session.getInstance().getCurrentAccount() != null && Session.getInstance().getCurrentAccount().typeKey != null) {
            isTypeKeyatSwitch = false;
        }

        List<FlattenAccountNavigationItem> flattenedAccountNavigationItems = Session.getInstance().getFlattenedAccountNavigation();
        if (loadAccount || commonConfig.isHomeResponseReturnedInLoginResponse() == false || isTypeKeyatSwitch) {
            L.logMessage("loadData refreshData");
            loadData(account, eventListener, loadAccount, travelCountry);
        } else {

            if (flattenedAccountNavigationItems != null && !flattenedAccountNavigationItems.isEmpty() && Session.getInstance().getAttempts() == 1) {
                // Registers as RequestManager's refresh listener. The cached response is fed to
                // onSuccess only when no login request is outstanding; otherwise nothing more
                // happens in this method.
                RequestManager.getInstance().setRefreshListener(this);
                if (RequestManager.getInstance().getLoginRequest() == null) {
                    Session.getInstance().setLoggedIn(true);
                    this.onSuccess(Session.getInstance().getResponse());
                }
            } else {
                SharedPreferences sharedPreferences = activity.getSharedPreferences(
                        "profile_prefs", Context.MODE_PRIVATE);
                // The flag is written with commit(), which writes synchronously, so the selector
                // is shown only on the first pass while this preference is stored.
                boolean profileSelected = sharedPreferences.getBoolean("account_selected", false);
                if (!profileSelected) {
                    // first time user
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("account_selected", true);
                    editor.commit();
                    view.showAccountSelector();
                } else {
                    RequestManager.getInstance().setRefreshListener(this);
                    if (RequestManager.getInstance().getLoginRequest() == null) {
                        Session.getInstance().setLoggedIn(true);
                        this.onSuccess(Session.getInstance().getResponse());
                    }
                    L.logMessage("loadData setComplete");
                }
            }
        }
    }


    /**
     * Get data for default or user selected account number
     */
    public void loadData(Account account,
                         IRefreshListener eventListener,
                         boolean loadAccount,
                         String travelCountry) {
        // Records the account key as the selected key before requesting. If the Session has no
        // response, the app restarts at SplashActivity in a new task and this activity finishes.
        if (account != null && account.getKey() != null) {
            Session.getInstance().setSelectedAccountKey(account.getKey());
        }
        final Response currentHomeResponse = Session.getInstance().getResponse();
        if (currentHomeResponse == null) {
            Intent i = new Intent(activity, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(i);
            activity.finish();
            return;
        }
        if (view != null) {
            view.showProgress();
        }
        // One last local variable that can be passed into the request to ensure
        // the value can be accessed from within the inner class.
        final boolean runRefresh = loadAccount;
        HomeRequest homeRequest = new HomeRequest(activity,
                new com.android.volley.Response.Listener<Response>() {
                    @Override
                    public void onResponse(Response objResponse) {
                        // A non-success status goes to the listener's onFailure. On success, the
                        // previous response's opaque data is captured before Session.reset clears
                        // it, the login flag is set, and the response is passed to the listener.
                        if (!objResponse.isStatusSuccess()) {
                            eventListener.onFailure(objResponse);
                        } else {
                            showSoftUpdateMessage(objResponse);
                            opaqueData = new HashMap<>();
                            if (Session.getInstance().getResponse() != null &&
                                    Session.getInstance().getResponse().getOpaqueData() != null &&
                                    !Session.getInstance().getResponse().getOpaqueData().isEmpty()) {
                                opaqueData = Session.getInstance().getResponse()
                                        .getOpaqueData();
                            }
                            Session.getInstance().reset();
                            Session.getInstance().setLoggedIn(true);
                            eventListener.onSuccess(objResponse);
                        }
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // For line changes, request errors only end the progress indicator through
                        // onViewBound. Other errors go to the listener's onFailure, which for this
                        // presenter shows the unreachable alert, because a VolleyError is not a
                        // Response.
                        if (runRefresh) {
                            onViewBound(error);
                            Log.d("MainActivityPresenter", error.toString());
                        } else {
                            eventListener.onFailure(error);
                        }
                    }
                }, account, travelCountry);
        homeRequest.execute();
    }

    /**
     * Saves the device location when the location permission is granted.
     */
    public void checkLocationPermission() {
        // From API 23, where location is a runtime permission, the location is saved only when
        // fine location has been granted, and location monitoring is enabled when an app key is
        // configured. Below API 23 the location is saved directly.
        int locationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                saveLocation();
                if (Configuration.peekInstance().hasLlAppKey()) {
                    Localytics.setLocationMonitoringEnabled(true);
                }
            }
        } else {
            saveLocation();
        }
    }

    /**
     * Session-expired paths are looked up by their stripped text; other paths are first resolved
     * by DeepLinkCheck. Paths containing "addon_specific." in any case go to openAddonSpecific
     * with the same index. The intent's data is cleared after posting when the path equals
     * "update_app".
     */
    public void routeIntent(Intent intent) {
        String url;
        Uri path = intent.getData();
        if (path != null) {
            if (path.getPath().contains("sessionExpiredPath_")) {
                url = path.getPath().replaceAll("sessionExpiredPath_", "");
            } else {
                CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(activity);
                DeepLinkCheck deepLinkCheck = new DeepLinkCheck(commonConfiguration, path.getPath(), activity, null);
                url = deepLinkCheck.getResolvedUrl();
            }
            int index = NavigationConstants.InternalRedirectMapings.lookup(url);

            if (path.getPath().toLowerCase().contains("addon_specific.")) {
                openAddonSpecific(path.getPath(), index);
            } else {
                ((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(index, path));
            }

            if (path.getPath().equalsIgnoreCase("update_app")) {
                intent.setData(null);
            }
        }
    }

    private void openAddonSpecific(String navUrl, int navigationId) {
        Bundle bundle = new Bundle();
        // Lower-cases the path, strips "addon_specific." and splits on dots. For example,
        // "addon_specific.data.roam.x1" gives type "data", sub-type "roam" and addon "x1";
        // "addon_specific.data.x1" gives type and addon only. Parts beyond the third are ignored.
        String[] splits = navUrl.toLowerCase().replaceAll("addon_specific\\.", "").split("\\.");
        if (splits.length == 1) {
            bundle.putString("typeKey", splits[0]);
        } else if (splits.length == 2) {
            bundle.putString("typeKey", splits[0]);
            bundle.putString("specificAddonKey", splits[1]);
        } else if (splits.length >= 3) {
            bundle.putString("typeKey", splits[0]);
            bundle.putString("subTypeKey", splits[1]);
            bundle.putString("specificAddonKey", splits[2]);
        }
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(bundle, navigationId));
    }

    public void navigateToPath(Intent i, String url) {
        // The URL is resolved to a mapping index, but the raw URL, not the resolved one, is
        // carried in the posted navigation event.
        CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(activity);
        DeepLinkCheck deepLinkCheck = new DeepLinkCheck(commonConfiguration, url, activity, null);
        int index = NavigationConstants.InternalRedirectMapings.lookup(deepLinkCheck.getResolvedUrl());

        ((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(index, url));

    }

    /**
     * Resolves the given path against the configured deep links.
     */
    public String resolveDeepLink(String url) {
        // An empty or null result is how handleDeepLink and resetPendingKey detect a path that is
        // not configured.
        CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(activity);
        DeepLinkCheck deepLinkCheck = new DeepLinkCheck(commonConfiguration, url, activity, null);
        return deepLinkCheck.getResolvedUrl();
    }

    protected void showSoftUpdateMessage(Response responseMessage){
        // Acts only for the soft-update status while a view is attached. The message is shown
        // once, while the flag under the fixed key in the "update_message_displayed" preferences
        // is unset, and the flag is then committed.
        if ( responseMessage != null && view != null && responseMessage.getStatusCode() == StatusCode.STATUS_APP_SOFT_UPDATE ) {
            // Keep track of whether the message has been displayed for this build
            SharedPreferences shareUserData = activity.getSharedPreferences("update_message_displayed", Context.MODE_PRIVATE);
            boolean displayed = shareUserData.getBoolean("7.1.0.205", false);
            if(!displayed) {
                view.showSoftUpdate(responseMessage.getStatusUserMessage());
                SharedPreferences.Editor editor = shareUserData.edit();
                editor.putBoolean("7.1.0.205", true);
                editor.commit();
            }
        }
    }

    /**
     * Static so that it can run without a presenter. It clears the cache, saved credentials and
     * Session login, resets the selected key, and then removes all WebView cookies.
     */
    public static void logout(Context context) {
        Session.clearCache(context);
        clearSavedCredentials(context);
        Session.getInstance().logout();
        Session.getInstance().setSelectedAccountKey(null);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Implemented by the activity passed to the constructor; the presenter drives all screen
     * output through it.
     */
    public interface IMainView {
        /**
         * pendingPath receives the presenter's pendingKey, and redirectPending tells the view
         * whether to act on it.
         */
        void showHome(Response response, boolean redirectPending, String pendingPath);

        void showErrorMessage(String errorMessage);

        void showSoftUpdate(String message);

        void setRefreshing(boolean show);

        void showAccountSelector();

        void showUpdateRequired(String message);

        void hideProgress();

        void showProgress();

        void onContentReady();
    }
}
