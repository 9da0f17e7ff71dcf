/*
 * Receives Firebase messages; for those whose data holds an ll entry, it posts a notification
 * whose tap starts NotificationEventService. The data map is copied into a Bundle and tagged with
 * Localytics. The JSON in ll supplies the notification id and the channel. The link, msisdn,
 * deep-link and line values then become intent extras, and the hashed MSISDN is decoded before it
 * is passed on. New tokens are routed to the instance-id listener's static handler.
 */
package com.teldenex.unified.service.firebase;

import ai.api.R;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.android.Localytics;
import com.teldenex.unified.utils.DecryptHashedMSISDN;
import com.teldenex.unified.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaFirebaseMessagingService extends FirebaseMessagingService {
    private static String logTag = "FireBaseMessaging";
    /**
     * Replaced on each message that carries a non-empty msisdn, and used only inside
     * showNotification.
     */
    private DecryptHashedMSISDN msisdnDecoder;

    /*
     * Convert Map to Bundle
     * @param[in] Map<String, String> map
     * @return Bundle
     */
    private Bundle toBundle(Map<String, String> map) {
        // A null map yields an empty Bundle rather than null, so toBundle never returns null.
        Bundle bundle = new Bundle(map != null ? map.size() : 0);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }


    private int getCampaignId(Bundle extras) {
        // Defaults to 1 when extras are null, ll is missing, or its JSON has no int ca; for ll =
        // {"ca":42} the id is 42. The same id serves as the notification id and the PendingIntent
        // request code, so messages from one campaign replace each other.
        int pushNotificationId = 1;
        if (extras != null) {
            if (extras.containsKey("ll")) {
                try {
                    JSONObject pushObj = new JSONObject(extras.getString("ll"));
                    pushNotificationId = pushObj.getInt("ca");
                } catch (JSONException jese) {
                }
            }
        }
        return pushNotificationId;
    }


    /**
     * The served library hands a new token here; it goes on as a refreshed one.
     */
    @Override
    public void onNewToken(String token) {
        // The token argument is not read; handOnToken fetches the current token from
        // FirebaseInstanceId itself.
        MaFirebaseInstanceIdListenerService.handOnToken(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(logTag, "From: " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();
        remoteMessage.getNotification();
        remoteMessage.getData();

        // Messages without an ll key produce no notification here.
        if(data.containsKey("ll")){
            Bundle bundles = toBundle(data);
            Log.d(logTag, "Message Notification Body: " + "localytics message");
            if(bundles != null)
                showNotification(bundles,data);
        }
    }

    private void showNotification(Bundle extras, Map<String, String> data) {
        String PUSH_NOTIFICATION_PAYLOAD_PARAM_KEY = "link";
        String PUSH_NOTIFICATION_LINE_NUMBER_PARAM_KEY = "line";
        String PUSH_NOTIFICATION_DEEP_LINK_URL_PARAM_KEY = "ll_deep_link_url";

        // Records the push receipt with Localytics before any notification is built.
        Localytics.tagPushReceivedEvent(extras);

        // This message will be visible inside the notification received
        String message = extras.getString("message");
        String title = getResources().getString(R.string.app_name);
        int notificationID = getCampaignId(extras);
        // The channel id comes from the channel field inside ll; when it is empty, the app name
        // string is used in its place.
        String notification_channel = getChannelId(extras);
        Intent eventIntentService;

        if (notification_channel.isEmpty()) {
            notification_channel = getString(R.string.app_name);
        }

        String payload_param_value = "";
        String msisdnnumber = "";
        String web_deeplink_param_value = "";
        String line_param_value = "";

        // Each value starts as an empty string, so a key missing from the data is passed on as an
        // empty extra.
        if (!data.isEmpty()) {
            if (data.containsKey(PUSH_NOTIFICATION_PAYLOAD_PARAM_KEY)) {
                payload_param_value = data.get(PUSH_NOTIFICATION_PAYLOAD_PARAM_KEY);
            }

            if (data.containsKey("msisdn")) {
                msisdnnumber = data.get("msisdn");

                // Decode the hashed MSISDN
                if (!StringUtils.isNullOrEmpty(msisdnnumber)) {
                    // Decoding happens only for a non-empty value; an empty msisdn is forwarded
                    // unchanged.
                    msisdnDecoder = new DecryptHashedMSISDN(msisdnnumber);
                    msisdnnumber = msisdnDecoder.getMsisdn();
                }
            }


            if (data.containsKey(PUSH_NOTIFICATION_DEEP_LINK_URL_PARAM_KEY)) {
                web_deeplink_param_value = data.get(PUSH_NOTIFICATION_DEEP_LINK_URL_PARAM_KEY);
            }

            if (data.containsKey(PUSH_NOTIFICATION_LINE_NUMBER_PARAM_KEY)) {
                line_param_value = data.get(PUSH_NOTIFICATION_LINE_NUMBER_PARAM_KEY);
            }
        }

        eventIntentService = new Intent(getApplicationContext(), NotificationEventService.class);
        // The raw data bundle is copied in first and the named extras are set afterwards, so the
        // named values override any same-named keys from the message.
        eventIntentService.putExtras(extras);
        eventIntentService.setAction(NotificationEventService.ACTION_RECEIVE_NOTIFICATION);
        eventIntentService.putExtra(NotificationEventService.PARAM_NAVIGATION_LINK, payload_param_value);
        eventIntentService.putExtra(NotificationEventService.PARAM_MSISDN_NUMBER, msisdnnumber);
        eventIntentService.putExtra(NotificationEventService.PARAM_WEB_DEEP_LINK, web_deeplink_param_value);
        eventIntentService.putExtra(NotificationEventService.PARAM_LINE_NUMBER, line_param_value);
        // This flag tells NotificationEventService to report the open to Localytics.
        eventIntentService.putExtra(NotificationEventService.PUSH_FROM_LOCALYTICS, true);
        eventIntentService.putExtra(NotificationEventService.PARAM_EVENT_TYPE, "open_from_push");


        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code, so a repeated campaign carries the newest payload.
        PendingIntent eventIntent = PendingIntent.getService(getApplicationContext(), notificationID, eventIntentService, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), com.dortaro.mylime.android.R.drawable.ic_launcher);

        // On API 26 and later the builder is given a channel id and a badge icon type; the older
        // branch builds without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notification_channel);

            // Priority 1 is NotificationCompat.PRIORITY_HIGH, and BigTextStyle lets a long message
            // expand.
            notificationBuilder.setSmallIcon(com.dortaro.mylime.android.R.drawable.ic_notification)
                    .setLargeIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, com.dortaro.mylime.android.R.color.primary_color))
                    .setPriority(1)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setBadgeIconType(com.dortaro.mylime.android.R.drawable.ic_notification)
                    .setContentIntent(eventIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with notificationID replaces any shown notification that has the same
            // campaign id.
            notificationManager.notify(notificationID, notificationBuilder.build());
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(com.dortaro.mylime.android.R.drawable.ic_notification)
                    .setLargeIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, com.dortaro.mylime.android.R.color.primary_color))
                    .setPriority(1)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setContentIntent(eventIntent);


            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationID, notificationBuilder.build());
        }
    }

    /**
     * Returns an empty string when ll is absent or has no channel string; the caller then
     * substitutes the app name.
     */
    private String getChannelId(Bundle extras) {
        String notificationChannel = "";
        if (extras != null && extras.containsKey("ll")) {
            try {
                JSONObject pushObj = new JSONObject(extras.getString("ll"));
                notificationChannel = pushObj.getString("channel");
            } catch (JSONException jese) {
            }
        }
        return notificationChannel;
    }



}
