/*
 * Startup screen that prepares shared session state and then hands off to the login screen. When
 * the session's PIN flag is set, onCreate clears it and returns early. Otherwise it creates
 * notification channels and schedules openLoginActivity after splashDelayMs on the main thread. It
 * also starts a background task that restores the saved account, updates the app-store rating
 * counters, initialises Google Analytics, stores the device's android_id as the session encryption
 * key and sends an app-open notification event. The login screen is started for result, and this
 * activity finishes either when it returns or one delay after launching it.
 */
package com.teldenex.unified.ui.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.GoogleAnalyticsEvents;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.NotificationHelper;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.service.firebase.NotificationEventService;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

public class SplashActivity extends BaseActivity {

    private NotificationHelper notificationHelper;
    /**
     * One delay used twice: for the login launch and for the finish after it. The splash therefore
     * shows for about one second and closes about one second after the login screen starts.
     */
    private static int splashDelayMs = 1000;

    private void sendAppOpenEvent() {
        L.logMessage("sendAppOpenEvent");
        Intent intent = getIntent();
        // Runs only for a launch that did not come from a notification. A null intent, an empty
        // action or any action other than "receive_notification_action" (compared ignoring case)
        // counts as a normal open.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || !intent.getAction().equalsIgnoreCase("receive_notification_action")) {
            CommonConfiguration configuration = CommonConfiguration.getInstance(this);
            // Stores the flag as the string "true" or "false". A null configuration counts as
            // notifications disabled.
            if(configuration != null && configuration.isNotificationEnabled())
                AppPreferences.getInstance(this).putValue("enable_notification","true");
            else
                AppPreferences.getInstance(this).putValue("enable_notification","false");

            // The app-open event is sent by starting NotificationEventService with the
            // "send_notification_event_request" action. This method is called from the background
            // task, not the main thread.
            if (configuration != null && configuration.isNotificationEnabled()) {
                Intent appOpenIntent = new Intent(SplashActivity.this, NotificationEventService.class);
                appOpenIntent.setAction("send_notification_event_request");
                appOpenIntent.putExtra("param_event_type", "app_open");
                startService(appOpenIntent);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes whatever the result, so returning from the login screen never leaves the splash
        // visible.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A set PIN flag is used up here: it is cleared and nothing else runs. No login launch is
        // scheduled and no startup work starts on this pass.
        if(Session.getInstance().isPinEnabled()){
            Session.getInstance().setPinEnabled(false);
            return;
        }
        // The last login method is copied into the session before the delayed launch and the
        // background work are set up.
        String loginMethod = AppPreferences.getInstance(this).getValue("login_method_used");
        Session.getInstance().setLoginMethod(loginMethod);

        notificationHelper = new NotificationHelper(getApplicationContext());
        // Channel ids must be initialised before the channels are created.
        notificationHelper.initChannelIds();
        notificationHelper.createNotificationChannels();

        // Posted on the main thread. Nothing here waits for the background work below before the
        // login screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openLoginActivity();
            }
        }, splashDelayMs);

        // Run the remaining startup work in the background
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                ((UnifiedApp)getApplication()).clearDebugData();
                //set Account
                Gson gson = new Gson();
                // The selected account is stored as JSON. A missing or empty value leaves the
                // session's account untouched, and so does JSON that parses to null.
                String accountObject = AppPreferences.getInstance(SplashActivity.this).getValue("selected_account_key_object");

                if (!StringUtils.isNullOrEmpty(accountObject)) {
                    Account account = gson.fromJson(accountObject, Account.class);
                    if(account != null)
                        Session.getInstance().setSelectedAccount(account);
                }

                updateAppStoreRatingState();

                GoogleAnalyticsEvents googleAnalyticsEvents = GoogleAnalyticsEvents.getInstance();
                googleAnalyticsEvents.initialize(getApplication());
                googleAnalyticsEvents.trackAppOpen();

                // The device's android_id from Settings.Secure becomes the session encryption key.
                String key = Settings.Secure.getString(getContentResolver(), "android_id");
                Session.getInstance().setEncryptionKey(key);

                sendAppOpenEvent();
            }
        });

        // A widget launch is detected only by this extra being present; its value is not read.
        if (getIntent().hasExtra("com.awarex.FROM_WIDGET")) {
            LocalyticsEvents.getInstance().trackWidgetTapped();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents are passed to Localytics only when an app key is configured.
        if (Configuration.peekInstance().hasLlAppKey()) {
            Localytics.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, not only the first.
        LocalyticsEvents.getInstance().trackScreen("AppOpened", this);
    }

    /**
     * Counts launches per app version for the rating prompt, and does nothing unless both rating
     * limits are configured. If the stored version equals the hardcoded version string, the launch
     * count goes up by one and wraps back to "1" once it passes 1000 (stored "1000" becomes 1001,
     * then is overwritten with "1"). A different stored version resets the version, count, prompt
     * answer and last-prompt fields. No stored version sets only the version and count.
     */
    public void updateAppStoreRatingState() {
        Configuration configuration = Configuration.getInstance(getApplicationContext());
        if( configuration.getAppStoreRatingLaunchCountLimit() == null ||
                configuration.getAppStoreRatingLastPromptDays() == null){
            return;
        }
        AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
        String versionCodePreviouslySaved = AppPreferences.getInstance(getApplicationContext()).getValue("AppStoreRatingAppVersion");

        if (versionCodePreviouslySaved != null && !versionCodePreviouslySaved.equalsIgnoreCase("")) {

            if (versionCodePreviouslySaved.equalsIgnoreCase("7.1.0.205")) {

                // Relies on the count having been written together with the version, because
                // parseInt fails on a missing or non-numeric value.
                int launchCount = Integer.parseInt(AppPreferences.getInstance(getApplicationContext()).getValue("AppStoreRatingLaunchCount")) + 1;
                appPreferences.putValue("AppStoreRatingLaunchCount", Integer.toString(launchCount));
                if (launchCount > 1000)
                    appPreferences.putValue("AppStoreRatingLaunchCount", "1");

            } else {
                //Current version hasn't been saved previously
                appPreferences.putValue("AppStoreRatingAppVersion", "7.1.0.205");
                appPreferences.putValue("AppStoreRatingLaunchCount", "1");
                appPreferences.putValue("AppStoreRatingPromptAnswer", "");
                appPreferences.putValue("AppStoreRatingLastPrompt", "");

            }

        } else {
            //Current version hasn't been saved previously
            appPreferences.putValue("AppStoreRatingAppVersion", "7.1.0.205");
            appPreferences.putValue("AppStoreRatingLaunchCount", "1");
        }

        // None of the preference changes above are persisted until this call.
        appPreferences.save();
    }

    /**
     * Passes a non-empty "link" extra on as the login intent's data. With extras but no link, no
     * data is set. With no extras at all, the data is an empty Uri.
     */
    public void openLoginActivity() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String link = bundle.getString("link");
            if (link != null && link.length() != 0) {
                intent.setData(Uri.parse(link));
            }
        } else {
            intent.setData(Uri.parse(""));
        }

        // setFlags replaces any existing flags, leaving only no-animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Started for result so that onActivityResult can finish this screen when login returns.
        startActivityForResult(intent, 0);
        // Finishes splashDelayMs after the launch, even if the login screen is still open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, splashDelayMs);
    }

}
