/*
 * Forwards the current Firebase token to Localytics, as the push registration id and as a profile
 * attribute. This happens only when the stored enable_notification preference parses as true and
 * the configuration has a Localytics app key. onTokenRefresh and the messaging service's
 * onNewToken both go through handOnToken.
 */
package com.teldenex.unified.service.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.localytics.android.Localytics;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.utils.L;

/**
 * Passes a refreshed Firebase token on to Localytics when notifications are enabled.
 */
public class MaFirebaseInstanceIdListenerService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        handOnToken(this);
    }

    static void handOnToken(Context context) {

        // Boolean.parseBoolean gives false for null or for any text other than "true" (ignoring
        // case), so a missing preference turns forwarding off.
        if (Boolean.parseBoolean(AppPreferences.getInstance(context).getValue("enable_notification"))) {
            String FCMToken = FirebaseInstanceId.getInstance().getToken();
            L.logTaggedMessage("Firebase onTokenRefresh ", FCMToken);

            if (Configuration.peekInstance().hasLlAppKey()) {
                Localytics.setPushRegistrationId(FCMToken);
                Localytics.setProfileAttribute("push token", FCMToken, Localytics.ProfileScope.APPLICATION);
            }
        }
    }
}
