/*
 * Keeps app settings as string key/value pairs in an in-memory map backed by the private
 * SharedPreferences file "app_prefs". On creation the single instance loads a fixed set of keys
 * with defaults, then resets the rating-prompt keys if the app version changed. getValue() and
 * putValue() touch only the map, and save() is what persists it. remove() deletes a key from both
 * the map and the file at once.
 */
package com.teldenex.unified.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldenex.unified.utils.SystemInfo;

import java.util.HashMap;

public class AppPreferences {
    private static AppPreferences instance;

    private HashMap<String, String> values;

    private SharedPreferences prefs;
    private Context context;

    private AppPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        values = new HashMap<>();
        loadValues();
        ensureDefaults();

    }

    /**
     * Creates the one instance lazily from the first Context given and keeps that context; later
     * calls ignore their argument.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    /**
     * Runs when the stored lastAppVersionUsed is empty or differs from SystemInfo's version. For
     * example, with 1.0 stored and 1.1 running, the rating-prompt state is cleared and 1.1 is
     * recorded. These changes stay in memory until save() is called.
     */
    private void ensureDefaults() {
        String appVersion = SystemInfo.getAppVersion(context);
        String lastAppVersionUsed = getValue("lastAppVersionUsed");
        if (lastAppVersionUsed == null || lastAppVersionUsed.length() == 0 || !appVersion
                .equals(lastAppVersionUsed)) {
            putValue("lastTimeRatingsPromptShown", "");
            putValue("appRatedByUser", "false");
            putValue("dontShowRatingPromptAgain", "false");
            putValue("lastAppVersionUsed", appVersion);
        }
    }

    /**
     * Only these keys are read from disk at start-up. A key stored earlier under any other name is
     * absent from the map, so getValue() returns "" for it until putValue() sets it again.
     * Counters and flags are kept as strings such as "0" and "false".
     */
    private void loadValues() {
        values.put("show_terms", prefs.getString("show_terms", "false"));

        values.put("filter_args", prefs.getString("filter_args", null));
        values.put("username", prefs.getString("username", null));
        values.put("password", prefs.getString("password", null));
        values.put("guest_username", prefs.getString("guest_username", null));
        values.put("guest_session", prefs.getString("guest_session", null));
        values.put("msisdn", prefs.getString("msisdn", null));
        values.put("welcome_username", prefs.getString("welcome_username", null));
        values.put("privacy_setting_is_on", prefs.getString("privacy_setting_is_on", "false"));
        values.put("notification_setting_is_on", prefs.getString("notification_setting_is_on",
                "true"));

        values.put("enable_notification", prefs.getString("enable_notification", "false"));

        values.put("touch_id_login", prefs.getString("touch_id_login", null));
        values.put("touch_username", prefs.getString("touch_username", null));
        values.put("touch_password", prefs.getString("touch_password", null));
        values.put("touch_id_enabled", prefs.getString("touch_id_enabled", null));

        values.put("lastTimeRatingsPromptShown", prefs.getString("lastTimeRatingsPromptShown", ""));
        values.put("appRatedByUser", prefs.getString("appRatedByUser", "false"));
        values.put("dontShowRatingPromptAgain", prefs.getString("dontShowRatingPromptAgain",
                "false"));
        values.put("lastAppVersionUsed", prefs.getString("lastAppVersionUsed", null));

        values.put("numBillPayments", prefs.getString("numBillPayments", "0"));
        values.put("numTopUps", prefs.getString("numTopUps", "0"));
        values.put("numPlanChanges", prefs.getString("numPlanChanges", "0"));

        values.put("billPaySurveyShownDate", prefs.getString("billPaySurveyShownDate", null));
        values.put("topUpSurveyShownDate", prefs.getString("topUpSurveyShownDate", null));
        values.put("planChangeSurveyShownDate", prefs.getString("planChangeSurveyShownDate",
                null));

        values.put("appOpenSurveyShownDate", prefs.getString("appOpenSurveyShownDate", null));
        values.put("installed", prefs.getString("installed", "false"));
        values.put("show_post_teaser", prefs.getString("show_post_teaser", "false"));
        values.put("show_pre_teaser", prefs.getString("show_pre_teaser", "false"));
        values.put("AppStoreRatingAppVersion", prefs.getString("AppStoreRatingAppVersion", ""));
        values.put("AppStoreRatingPromptAnswer", prefs.getString("AppStoreRatingPromptAnswer", ""));
        values.put("AppStoreRatingLaunchCount", prefs.getString("AppStoreRatingLaunchCount", "0"));
        values.put("AppStoreRatingLastPrompt", prefs.getString("AppStoreRatingLastPrompt", ""));
        values.put("lat", prefs.getString("lat", ""));
        values.put("long", prefs.getString("long", ""));
        values.put("RecentlyUsedEmailAddress", prefs.getString("RecentlyUsedEmailAddress", ""));


        values.put("balanceTransferName", prefs.getString("balanceTransferName", ""));
        values.put("balanceTransferNumber", prefs.getString("balanceTransferNumber", ""));
        values.put("balanceTransferAmount", prefs.getString("balanceTransferAmount", ""));
        values.put("survey_trigger_data", prefs.getString("survey_trigger_data", null));


        values.put("selected_account_key_object", prefs.getString("selected_account_key_object", ""));
        values.put("selected_account_type", prefs.getString("selected_account_type", ""));
        values.put("phone_state_permission", prefs.getString("phone_state_permission", ""));
        values.put("auth_token", prefs.getString("auth_token", ""));
        values.put("login_method_used", prefs.getString("login_method_used", ""));
        values.put("keepMeLoggedInUnChecked", prefs.getString("keepMeLoggedInUnChecked", "false"));
        values.put("show_localytics_events_toast", prefs.getString("show_localytics_events_toast", "false"));

        values.put("opaque_data", prefs.getString("opaque_data", ""));

        values.put("notification_changed", prefs.getString("notification_changed", "0"));

        values.put("touch_id_unchecked", prefs.getString("touch_id_unchecked", "false"));

    }

    /**
     * Missing keys and null values both come back as "", so callers cannot tell an unset key from
     * an empty one.
     */
    public String getValue(String key) {
        String value = values.get(key);
        if (value == null)
            value = "";

        return value;
    }

    /**
     * Also accepts keys that loadValues() does not load; the next save() persists them like any
     * other.
     */
    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * Writes every map entry, including untouched ones, and commit() blocks until the file is
     * written. An entry holding null goes to putString(key, null), which SharedPreferences treats
     * as a removal.
     */
    public void save() {

        SharedPreferences.Editor editor = prefs.edit();
        for (String key : values.keySet()) {
            editor.putString(key, values.get(key));
        }

        editor.commit();
    }

    /**
     * Unlike putValue(), this takes effect on disk at once, and a later save() will not bring the
     * key back because it is gone from the map as well.
     */
    public void remove(String key) {
        values.remove(key);

        SharedPreferences.Editor e = prefs.edit();
        e.remove(key);
        e.commit();
    }


}
