/*
 * Reads string settings from the app's generated R.string class by field name through reflection
 * and serves them from one lazily created shared instance. Each getter turns a field name into a
 * resource id, loads the string through the stored context, and on a missing field logs the
 * exception and returns null. Some getters also strip one trailing slash. getInstance must run
 * once with a context before peekInstance returns anything, and later getInstance calls reuse that
 * first instance. hasLlAppKey turns one lookup into a yes/no answer that LocalyticsEvents checks
 * before every Localytics call.
 */
package com.teldenex.unified.global;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.teldenex.unified.R;
import com.teldenex.unified.utils.StringUtils;

public class Configuration
{
   /**
    * Field names looked up on R.string by reflection; if no string resource has the matching name,
    * the lookup fails and its getter returns null.
    */
   private String appStoreRatingLaunchCountLimitName = "AppStoreRatingLaunchCountLimit";
   private String appStoreRatingLastPromptDaysName = "AppStoreRatingLastPromptDays";
   private String appNameKey = "app_name";
   private String googlePropertiesIdName = "google_properties_id";
   private String assistantAgentName = "assistantAgent";
   private String chatBaseApiKeyName = "chatBaseApiKey";

   /**
    * Created by the first getInstance call and null until then, which is exactly what peekInstance
    * reports.
    */
   private static Configuration instance = null;
   private Context appContext;

   private Configuration() { }

   private Configuration(Context applicationContext)
   {
      this();
      Context context = applicationContext;
      // An Activity is swapped for its application context so the long-lived shared instance does
      // not hold on to the Activity; any other Context is stored unchanged.
      if (context instanceof Activity)
      {
         this.appContext = context.getApplicationContext();
      }
      else
      {
         this.appContext = context;
      }
   }

   /**
    * Only the first caller's context is used; later calls return the same instance and ignore
    * their argument.
    */
   public static Configuration getInstance(Context applicationContext)
   {
      if (Configuration.instance == null)
      {
         Configuration.instance = new Configuration(applicationContext);
      }
      return Configuration.instance;
   }

   private Context getAppContext()
   {
      return this.appContext;
   }


   /* Returns the existing instance without creating one */
   public static Configuration peekInstance()
   {
      // Returns null if getInstance has not run yet, so callers that chain a method on the result
      // depend on getInstance having been called earlier.
      return Configuration.instance;
   }


   /* Obtain the value from resources */
   public String getAppStoreRatingLastPromptDays()
   {
      String result = null;

      try
      {
         // getField finds the static int that the build generates for each string resource, and
         // getInt(null) reads it because the field is static.
         int resId = R.string.class.getField(this.appStoreRatingLastPromptDaysName).getInt(null);

         result = this.getAppContext().getString(resId);

         // Removes at most one trailing slash: "abc/" of length 4 becomes substring(0, 3) = "abc",
         // while "abc//" becomes "abc/". An empty string is returned unchanged.
         if (result != null &&
             result.length() > 0 &&
             result.charAt(result.length() - 1) == '/')
         {
            result = result.substring(0, result.length() - 1);
         }
      }
      catch (NoSuchFieldException e)
      {
         // A missing field is logged at debug level, and the method returns null instead of
         // throwing.
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }

   /**
    * Same lookup and trailing-slash trim as the method above, applied to the launch-count setting;
    * the value comes back as an unparsed string.
    */
   public String getAppStoreRatingLaunchCountLimit()
   {
      String result = null;

      try
      {
         int resId = R.string.class.getField(this.appStoreRatingLaunchCountLimitName).getInt(null);

         result = this.getAppContext().getString(resId);

         if (result != null &&
             result.length() > 0 &&
             result.charAt(result.length() - 1) == '/')
         {
            result = result.substring(0, result.length() - 1);
         }
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }
   /**
    * Returns the raw resource string with no slash trimming, or null when the field is missing.
    */
   public  String getAssistantAgent()
   {
      String result = null;
      try
      {
         int resId = R.string.class.getField(this.assistantAgentName).getInt(null);

         result = this.getAppContext().getString(resId);
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }


      return result;
   }
   /**
    * Same untrimmed lookup as getAssistantAgent, for the chat base key name.
    */
   public  String getChatBaseApiKey()
   {
      String result = null;
      try
      {
         int resId = R.string.class.getField(this.chatBaseApiKeyName).getInt(null);

         result = this.getAppContext().getString(resId);
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }


      return result;
   }

   /**
    * Untrimmed lookup; a missing field yields null.
    */
   public String getGooglePropertiesId()
   {
      String result = null;

      try
      {
         int resId = R.string.class.getField(this.googlePropertiesIdName).getInt(null);

         result = this.getAppContext().getString(resId);
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }


   /* Obtain the value from resources */
   public String getStripeKey()
   {
      String result = null;

      try
      {
         // Uses a literal field name instead of one of the name fields declared above; the value
         // is not trimmed.
         int resId = R.string.class.getField("stripeKey").getInt(null);

         result = this.getAppContext().getString(resId);


      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }

   /* Obtain the value from resources */
   public String getGoogleMapsApiKey()
   {
      String result = null;

      try
      {
         // Trimmed like the server URLs below, so "key/" comes back as "key".
         int resId = R.string.class.getField("google_maps_api_key").getInt(null);

         result = this.getAppContext().getString(resId);

         if (result != null &&
                 result.length() > 0 &&
                 result.charAt(result.length() - 1) == '/')
         {
            result = result.substring(0, result.length() - 1);
         }
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }

   public String getServerQuickLoginUrl()
   {
      String result = null;

      try
      {
         // The single trailing slash is trimmed, so "host/login/" comes back as "host/login".
         int resId = R.string.class.getField("server_quick_login_url").getInt(null);

         result = this.getAppContext().getString(resId);

         if (result != null &&
             result.length() > 0 &&
             result.charAt(result.length() - 1) == '/')
         {
            result = result.substring(0, result.length() - 1);
         }
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }

   /* Obtain the server url from resources */
   public String getServerUrl()
   {
      String result = null;

      try
      {
         // A value such as "host/api/" comes back as "host/api".
         int resId = R.string.class.getField("server_url").getInt(null);

         result = this.getAppContext().getString(resId);

         if (result != null &&
             result.length() > 0 &&
             result.charAt(result.length() - 1) == '/')
         {
            result = result.substring(0, result.length() - 1);
         }
      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }


   /**
    * This method returns true if ll app key is provided and therefore localytics is being used
    */
   public boolean hasLlAppKey()
   {
      // True only when the field exists and its string is non-empty; a missing field prints the
      // stack trace and yields false, which turns every analytics method that checks it into a
      // no-op.
      try
      {
         int resId = R.string.class.getField("ll_app_key").getInt(null);

         String result  = this.getAppContext().getString(resId);
         return !StringUtils.isNullOrEmpty(result);
      }
      catch (NoSuchFieldException e)
      {
         e.printStackTrace();
         return false;
      }
      catch (IllegalAccessException e)
      {
         e.printStackTrace();
         return false;
      }

   }

   /* Obtain the app name from resources */
   public String getAppName()
   {
      String result = null;

      try
      {
         // The app name also goes through the one-trailing-slash trim.
         int resId = R.string.class.getField(this.appNameKey).getInt(null);

         result = this.getAppContext().getString(resId);

         if (result != null &&
             result.length() > 0 &&
             result.charAt(result.length() - 1) == '/')
         {
            result = result.substring(0, result.length() - 1);
         }

      }
      catch (NoSuchFieldException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }
      catch (IllegalAccessException e)
      {
         Log.d(Configuration.class.getSimpleName(), e.getMessage());
      }

      return result;
   }

}
