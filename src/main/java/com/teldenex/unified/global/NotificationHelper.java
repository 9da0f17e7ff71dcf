/*
 * Creates the app's three Android notification channels and reports when the set of channels the
 * user has blocked changes. Extending ContextWrapper makes getString, getColor and
 * getSystemService resolve against the wrapped context. initChannelIds fills the static ids and
 * names that createNotificationChannels reads, so it must be called first. Channel creation ends
 * with reportChannelChanges, which compares a number derived from the blocked channels with a
 * stored preference and fires a configured Localytics event when that number changes.
 */
package com.teldenex.unified.global;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.dortaro.mylime.android.R;

import java.util.List;

public class NotificationHelper extends ContextWrapper
{
   private NotificationManager notificationManager;
   private Context context;

   /**
    * Static, so these values are shared by all instances; they stay null until initChannelIds
    * runs.
    */
   public static String generalChannelId;
   public static String promotionChannelId;
   public static String alertChannelId;
   public static String generalChannelName;
   public static String promotionChannelName;
   public static String alertChannelName;


   public NotificationHelper(Context base)
   {
      super(base);

      context = base;

      // Fetched once here; the getter only queries the system service while the field is still
      // null.
      notificationManager = this.getNotificationManager();
   }

   private NotificationManager getNotificationManager()
   {
      if (notificationManager == null)
      {
         notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
      }
      return notificationManager;
   }

   public  void initChannelIds()
   {
      alertChannelId = "alert";
      alertChannelName = getString(R.string.key_notification_channel_alert_title);

      promotionChannelId = "promotion";
      promotionChannelName = getString(R.string.key_notification_channel_promotion_title);

      // The general channel's id is the app name string, not a fixed literal like the other two.
      generalChannelId = getString(R.string.app_name);
      generalChannelName = getString(R.string.key_notification_channel_general_title);
   }
   @TargetApi(Build.VERSION_CODES.O)
   public void createNotificationChannels()
   {
      // Channels exist only from API 26; on older versions the method returns before creating any
      // channel or sending the change report.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
      if (notificationManager == null) return;

      NotificationChannel alertChannel = new NotificationChannel(alertChannelId, alertChannelName,
              NotificationManager.IMPORTANCE_HIGH);
      alertChannel.enableLights(true);
      alertChannel.enableVibration(true);
      alertChannel.setLightColor(getColor(R.color.primary_color));
      alertChannel.setShowBadge(true);
      alertChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      alertChannel.setDescription(getString(R.string.key_notification_channel_alert_description));
      // Creating a channel whose id already exists keeps the settings the user has changed for it,
      // so calling this again does not reset them.
      notificationManager.createNotificationChannel(alertChannel);

      NotificationChannel promotionChannel = new NotificationChannel(promotionChannelId, promotionChannelName,
              NotificationManager.IMPORTANCE_DEFAULT);
      promotionChannel.enableLights(true);
      promotionChannel.enableVibration(true);
      promotionChannel.setLightColor(getColor(R.color.primary_color));
      promotionChannel.setShowBadge(true);
      promotionChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      promotionChannel.setDescription(getString(R.string.key_notification_channel_promotion_description));
      notificationManager.createNotificationChannel(promotionChannel);

      NotificationChannel generalChannel = new NotificationChannel(generalChannelId, generalChannelName,
              NotificationManager.IMPORTANCE_DEFAULT);
      generalChannel.enableLights(true);
      generalChannel.enableVibration(true);
      generalChannel.setLightColor(getColor(R.color.primary_color));
      generalChannel.setShowBadge(true);
      generalChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      generalChannel.setDescription(getString(R.string.key_notification_channel_general_description));
      notificationManager.createNotificationChannel(generalChannel);

      reportChannelChanges();
   }

   /* Reports an event when the set of disabled channels differs from the stored one */
   @TargetApi(Build.VERSION_CODES.O)
   void reportChannelChanges()
   {
      int result = 0;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
         if (notificationManager != null)
         {
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            // Positions start at 1, and each blocked channel adds its position. For example, with
            // three channels where the first and third have IMPORTANCE_NONE, the result is 1 + 3 =
            // 4. Below API 26 the result stays 0.
            int current = 1;
            for (NotificationChannel channel : channels)
            {
               if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE)
               {
                  result += current;
               }
               current++;
            }
         }
      }
      String oldValue = AppPreferences.getInstance(context).getValue("notification_changed");
      // The value is stored as a decimal string and compared case-insensitively. On a change the
      // event is sent and the new value is saved, so the event fires once for each change.
      if (!oldValue.equalsIgnoreCase(Integer.toString(result)))
      {
         LocalyticsEvents.getInstance().trackConfiguredEvent("NotificationChannelModified", context, null);
         AppPreferences.getInstance(context).putValue("notification_changed", Integer.toString(result));
         AppPreferences.getInstance(context).save();
      }
   }


}
