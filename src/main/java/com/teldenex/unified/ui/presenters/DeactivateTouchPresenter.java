/*
 * Manages the touch login screen: it shows whether the session's user has saved touch credentials,
 * removes that user from the stored touch list, and logs the session out. onStop() must run before
 * removeTouchUser(), because it loads the preferences, the credential map and the list of touch
 * user names that removal works on. Logout sends a LogoutRequest and, on either outcome, clears
 * the cache, session, stored credentials and the SMS and bill-number preferences. It then restarts
 * at LoginActivity, passing the refresh token captured by logout() as the touch user name.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.unified.data.service.LogoutRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.global.TouchUsernameAndPassword;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.configuration.cookie.ManageCookiesConfiguration;
import com.teldenex.unified.ui.events.TouchUserListChangePermissionEvent;
import com.teldenex.unified.ui.interfaces.presenters.IDeactivateTouchPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeactivateTouchPresenter extends BasePresenter implements IDeactivateTouchPresenter {

    private Activity activity;
    private IDeactivateTouchView deactivateTouchView;
    private String username;
    private Map<String, String> touchUsers;
    private List<String> touchUsernames;
    private AppPreferences preferences;
    /**
     * Set only by logout(); if performLogoutRequest() is called on its own, this stays null and
     * navigateToLogin passes null in the extra.
     */
    private String touchUsername;

    public DeactivateTouchPresenter(Activity activity, IDeactivateTouchView deactivateTouchView) {
        super(deactivateTouchView);
        this.activity = activity;
        this.deactivateTouchView = deactivateTouchView;
        username = "";
    }

    /**
     * Clears stored bill number.
     */
    private void clearBillNumberRemember() {
        // commit() writes the cleared preferences synchronously before returning, so they are
        // empty before the login screen starts.
        SharedPreferences storedBillNumber = activity.getSharedPreferences("client_bill_bill_number_remember", Context.MODE_PRIVATE);
        storedBillNumber.edit().clear().commit();
    }

    private void clearSmsRememberMe() {
        SharedPreferences storedBillNumber = activity.getSharedPreferences("SMSRememberMe", Context.MODE_PRIVATE);
        storedBillNumber.edit().clear().commit();
    }

    /**
     * Removes the login, guest, touch and token keys and then calls save() once; the local
     * AppPreferences reference means this does not depend on the field set in onStop().
     */
    private void clearStoredCredentials() {

        final AppPreferences preferences = AppPreferences.getInstance(activity);
        preferences.remove("msisdn");
        preferences.remove("username");
        preferences.remove("guest_session");
        preferences.remove("guest_username");
        preferences.remove("password");

        preferences.remove("touch_password");
        preferences.remove("touch_username");

        preferences.remove("auth_token");
        preferences.remove("opaque_data");

        preferences.save();
    }

    public void logout(){
        // The refresh token is kept so it can be handed to the login screen after the session is
        // cleared.
        touchUsername = Session.getInstance().getRefreshToken();
        performLogoutRequest();
    }

    /**
     * Needs the state loaded by onStop(). The session user is removed from both the map and the
     * name list, and touch_username becomes the last remaining name, or empty when none remain;
     * with names a, b, c and user b, it becomes c. The changed map and the singleton are both
     * saved before the view is told to refresh.
     */
    public void removeTouchUser(){
        touchUsers.remove(username);
        touchUsernames.remove(username);
        if (!touchUsernames.isEmpty()) {
            preferences.putValue("touch_username", touchUsernames.get(touchUsernames.size() - 1));
        } else {
            preferences.putValue("touch_username", "");
        }

        TouchUsernameAndPassword.saveChangedUserList(new TouchUserListChangePermissionEvent(activity, touchUsers));
        TouchUsernameAndPassword.getInstance(activity).saveToPreferences(activity);
        preferences.save();
        deactivateTouchView.onTouchUsersChanged();

        // The analytics event is sent only when an app key is configured.
        if(Configuration.getInstance(activity).hasLlAppKey()) {
            Localytics.tagEvent("touch id disabled");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        changeToolbarTitle(activity.getString(R.string.touch_title), activity);
        // The name list is rebuilt from the credential map's keys on each call; with no
        // credentials the list stays empty and touchUsers keeps its earlier value.
        touchUsernames = new ArrayList<String>();
        preferences = AppPreferences.getInstance(activity);
        username = Session.getInstance().getRefreshToken();

        if (TouchUsernameAndPassword.getInstance(activity).getCredentials() != null) {
            touchUsers = TouchUsernameAndPassword.getInstance(activity).getCredentials();
            Iterator<String> iterator = touchUsers.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                touchUsernames.add(key);
            }
        }
        // The state is active only for a non-empty session user who appears in the touch list.
        if (username != null && !username.isEmpty() && isTouchUser(username)) {
            deactivateTouchView.showTouchState(username, true);
        } else {
            deactivateTouchView.showTouchState(username, false);
        }
    }

    public void performLogoutRequest() {
        // The activity must be a BaseActivity; progress is resumed here and suspended in both
        // callbacks before navigation.
        final BaseActivity baseActivity = (BaseActivity) activity;
        Session.getInstance().setTermsAccepted(false);
        baseActivity.resumeProgress();
        new LogoutRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                // On success, the cache, session, stored credentials, SMS and bill-number
                // preferences are all cleared. The error path clears the same data but not cookies.
                Session.clearCache(activity);

                Session.getInstance().logout();
                clearStoredCredentials();
                clearSmsRememberMe();
                clearBillNumberRemember();

                baseActivity.suspendProgress();

                //clear cookies after logout
                ManageCookiesConfiguration managedCookiesConfiguration = ManageCookiesConfiguration.getInstance(activity);
                if(managedCookiesConfiguration != null && managedCookiesConfiguration.isClearCookie()){
                    CookieManager.getInstance().removeAllCookie();
                    WebStorage.getInstance().deleteAllData();
                }

                // Notify of Logout.
                if (Configuration.peekInstance().hasLlAppKey()) {
                    Localytics.tagCustomerLoggedOut(null);
                }
                // Custom dimensions are reset at logout
                LocalyticsEvents.getInstance().resetCustomDimensions();
                navigateToLogin();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Session.clearCache(activity);
                Session.getInstance().logout();
                clearStoredCredentials();
                clearSmsRememberMe();
                clearBillNumberRemember();
                baseActivity.suspendProgress();

                // Custom dimensions are reset at logout
                LocalyticsEvents.getInstance().resetCustomDimensions();
                navigateToLogin();

            }
        }).execute();
    }

    public void navigateToLogin() {

        final BaseActivity baseActivity = (BaseActivity) activity;

        baseActivity.resumeProgress();
        final Intent intent = new Intent(baseActivity, LoginActivity.class);
        // These flags clear the existing task so the login screen starts as the only activity, and
        // finish() closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("key_touch_username", touchUsername);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }

    /**
     * Used by onStop(); returns false when the list has not been built yet or is empty.
     */
    boolean isTouchUser(String touchUserName) {
        return touchUsernames != null && !touchUsernames.isEmpty() && touchUsernames.contains(touchUserName);
    }

    public interface IDeactivateTouchView extends IView {
        void showTouchState(String username, boolean active);

        void onTouchUsersChanged();
    }
}
