/*
 * Sends two Google Analytics events through a Tracker taken from the application object.
 * initialize must run first: it casts the Application to UnifiedApp and stores that object's
 * tracker in a static field. Each track method silently does nothing while the tracker is null.
 */
package com.teldenex.unified.global;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teldenex.unified.UnifiedApp;

public class GoogleAnalyticsEvents
{
   private static GoogleAnalyticsEvents instance;
   private static UnifiedApp app;
   private static Tracker tracker;

   public static GoogleAnalyticsEvents getInstance()
   {
      if (instance == null)
      {
         instance = new GoogleAnalyticsEvents();
      }

      return instance;
   }

   private GoogleAnalyticsEvents() {}

   /*
    * Access to the GA Tracker
    */
   public void initialize(Application application)
   {
      // Throws ClassCastException if the Application is not a UnifiedApp.
      app = (UnifiedApp) application;
      tracker = app.getTracker();
   }


   /*
    * GA - App_Open
    */
   public void trackAppOpen()
   {
      // Reading the static into a local means the null check and the send use the same tracker.
      Tracker t = tracker;
      if (t != null)
      {
         // GA - build and send event
         HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
         b.setCategory("App Open");
         b.setAction("app opened");
         t.send(b.build());
      }
   }

   /*
    * GA - Login_complete
    */
   public void trackLoginComplete(String hashedCustomerId)
   {
      Tracker t = tracker;
      // The "&uid" value set on the tracker stays on this hit and on later hits the tracker sends,
      // not just on this one event.
      if (t != null)
      {
         // GA - set user id
         t.set("&uid", hashedCustomerId);

         // GA - build and send event
         HitBuilders.EventBuilder b =
         new HitBuilders.EventBuilder();
         b.setCategory("login complete");
         b.setAction("login complete");
         t.send(b.build());
      }
   }
}
