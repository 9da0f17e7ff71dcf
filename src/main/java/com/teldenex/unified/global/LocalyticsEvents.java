/*
 * Sends Localytics events, screens, purchases, profile attributes and custom dimensions through
 * one lazily created instance. Every Localytics call sits behind Configuration.hasLlAppKey, so
 * nothing is sent when the key string is empty or absent. Most methods reach Configuration through
 * peekInstance, which requires Configuration.getInstance to have run earlier. trackConfiguredEvent
 * and trackScreen call getInstance themselves. Configured events look up an event name and
 * optional attributes by key in LocalyticsEventsConfiguration and merge in the caller's
 * attributes. Session supplies the account and guest state used as attribute values.
 */
package com.teldenex.unified.global;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.unified.ui.configuration.localytics.LocalyticsEventsAndAttribute;
import com.teldenex.unified.ui.configuration.localytics.LocalyticsEventsConfiguration;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LocalyticsEvents
{
   private static LocalyticsEvents instance;

   private LocalyticsEvents() { }

   public static LocalyticsEvents getInstance()
   {
      if (instance == null)
      {
         instance = new LocalyticsEvents();
      }

      return instance;
   }

   /**
    * This method writes info to localytics based on the provided key
    *
    * @param key         The key that is used to retrieve the attributes and event name from the localytics events
    * @param context     The context
    * @param attributes  If given, these attributes are merged with any defined in the configuration with the same key
    */
   public void trackConfiguredEvent(String key, Context context, Map<String,String> attributes)
   {
      // Uses getInstance rather than peekInstance, so this path works even before anything else
      // has created Configuration.
      if (!Configuration.getInstance(context).hasLlAppKey()) return;

      LocalyticsEventsConfiguration config = LocalyticsEventsConfiguration.getInstance(context);

      // An unknown key or an empty configuration sends nothing and also skips afterTagEvent.
      if (config.getLocalytics() != null && !config.getLocalytics().isEmpty() && config.getLocalytics().containsKey(key))
      {
         Map<String,String> newAttributes = new HashMap<String, String>();

         // if there are attributes in the configuration for the given key then use them
         if (config.getLocalytics().get(key).getAttributes() != null)
         {

            // merge any event specific attributes with the configured attributes
            if (attributes != null && !attributes.isEmpty())
            {
               // Caller values are put into the map returned by getAttributes and replace
               // configured values that have the same name. For example, configured {screen=home}
               // plus caller {screen=plan, id=7} is sent as {screen=plan, id=7}.
               config.getLocalytics().get(key).getAttributes().putAll(attributes);
            }

            // merge in the guest attribute if configured
            if (config.getLocalytics().get(key).sendGuestAttribute != null)
            {
               // The guest attribute is added to that same configured map before it is sent.
               newAttributes = config.getLocalytics().get(key).getAttributes();
               addGuestAttribute(newAttributes);

               Localytics.tagEvent(config.getLocalytics().get(key).getEventName(), newAttributes);
            }
            // no guest attribute
            else
            {
               newAttributes = config.getLocalytics().get(key).getAttributes();

               Localytics.tagEvent(config.getLocalytics().get(key).getEventName(), newAttributes);
            }

         }
         // no configured attributes
         else
         {
            // merge in the guest attribute if configured
            if (config.getLocalytics().get(key).sendGuestAttribute != null)
            {
               // merge in the given attributes
               if (attributes != null && !attributes.isEmpty())
               {
                  // Caller attributes are copied into a fresh map here, so adding the guest
                  // attribute leaves the caller's map untouched.
                  newAttributes.putAll(attributes);
               }

               addGuestAttribute(newAttributes);
               Localytics.tagEvent(config.getLocalytics().get(key).getEventName(), newAttributes);
            }
            // no guest attribute
            else if (attributes != null && !attributes.isEmpty())
            {
               // Without a guest attribute, the caller's own map is sent as it is, not copied.
               newAttributes = attributes;
               Localytics.tagEvent(config.getLocalytics().get(key).getEventName(), newAttributes);
            }
            else
            {
               // afterTagEvent receives null when the event carried no attributes.
               newAttributes = null;
               Localytics.tagEvent(config.getLocalytics().get(key).getEventName());
            }
         }

         // Runs for every configured key that matched, whichever branch sent the event.
         afterTagEvent(config.getLocalytics().get(key).getEventName(), newAttributes, context);
      }
   }

   /**
    * Empty hook, called after trackConfiguredEvent and both login trackers with the event name and
    * the map that was sent.
    */
   public void afterTagEvent(String eventName, Map<String,String> attributes, Context context)
   {

   }

   public void setCustomerId(String hashedCustomerId)
   {
      // peekInstance is null until Configuration.getInstance has run, so this and the methods
      // below rely on that call having happened first.
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.setCustomerId(hashedCustomerId);
      }
   }

   /**
    * Each widget method tags one fixed event name with no attributes.
    */
   public void trackWidgetAdded()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.tagEvent("widget added");
      }
   }

   public void trackWidgetRefreshed()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.tagEvent("widget refreshed");
      }
   }

   public void trackWidgetRemoved()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.tagEvent("widget removed");
      }
   }

   public void trackWidgetSwitched()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.tagEvent("widget switched");
      }
   }

   public void trackWidgetTapped()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.tagEvent("widget tapped");
      }
   }

   public void tagSubscriptionAttributes()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         // Needs a current account. typeKey becomes custom dimension 0 and hashedKey is added to
         // the "subscription number" profile set at application scope, and each is sent only when
         // non-empty.
         if (Session.getInstance().getCurrentAccount() != null)
         {
            // subscription type code
            if (Session.getInstance().getCurrentAccount().typeKey != null && !StringUtils.isNullOrEmpty(Session.getInstance().getCurrentAccount().typeKey))
            {
               // setCustomDimension repeats the key check, which has already passed here.
               getInstance().setCustomDimension(LocalyticsCustomDimensionNumber.SUBSCRIPTION_TYPE.getDimensionIndex(), Session.getInstance().getCurrentAccount().typeKey);
            }

            // hashed account key
            if (Session.getInstance().getCurrentAccount().hashedKey != null && !StringUtils.isNullOrEmpty(Session.getInstance().getCurrentAccount().hashedKey))
            {
               Localytics.addProfileAttributesToSet("subscription number", new String[]{ Session.getInstance().getCurrentAccount().hashedKey }, Localytics.ProfileScope.APPLICATION);
            }
         }
      }
   }

   public void trackCustomerLogin(String accountType, boolean isTouchId, boolean isKeepLoggedIn)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         // Booleans are sent as "yes"/"no" strings, and a debug line is logged only when the flag
         // is true.
         String strIsTouchIdUsed = isTouchId ? "yes" : "no";
         if (isTouchId) L.logTaggedMessage("TouchIDWasUsed", "---> Yes");

         String strIsKeepMeLoggedInUsed = isKeepLoggedIn ? "yes" : "no";
         if (isKeepLoggedIn) L.logTaggedMessage("KeepMeLoggedInWasUsed", "---> Yes");

         Map<String, String> tags = new HashMap<String, String>();
         tags.put("touch id used", strIsTouchIdUsed);
         tags.put("keep me logged in", strIsKeepMeLoggedInUsed);

         // Passes null as the first argument, so only the account type and the two flags are
         // reported.
         Localytics.tagCustomerLoggedIn(null, accountType, tags);
      }
   }

   public void trackPermission(String type, boolean isGranted)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String,String> attributes = new HashMap<String,String>();

         attributes.put("permission granted", isGranted ? "yes" : "no");
         attributes.put("type", type);
         Localytics.tagEvent("permission", attributes);
      }
   }

   public void trackLoginSuccess(String accountType, boolean isTouchId, boolean isKeepLoggedIn, Context context)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String,String> attributes = new HashMap<String,String>();

         String strTouchId = isTouchId ? "yes" : "no";
         String strKeepMeLoggedIn = isKeepLoggedIn ? "yes" : "no";

         // The failure fields are filled with "not applicable" so that success and failure events
         // carry the same attribute names and differ only by status. Both are tagged "login
         // complete".
         attributes.put("status", "success");
         attributes.put("touch id used", strTouchId);
         attributes.put("keep me logged in", strKeepMeLoggedIn);
         attributes.put("failure reason", "not applicable");
         attributes.put("type", accountType);
         attributes.put("failure source", "not applicable");
         if (context != null)
         {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
               // Any state without a connected Wi-Fi network, including no connection at all, is
               // reported as "cell".
               final boolean isConnectedWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

               if (isConnectedWifi)
               {
                  attributes.put("network type", "wifi");
               }
               else
               {
                  attributes.put("network type", "cell");
               }
            }
         }

         Localytics.tagEvent("login complete", attributes);

         afterTagEvent("login complete", attributes, context);
      }
   }

   public void trackLoginFailure(String accountType, String loginError, boolean isTouchId, boolean isKeepLoggedIn, String failureError, Context context)
   {
      // Runs before the key check. An error text that starts with the UnknownHostException class
      // name is replaced by the localized no-internet message, and this step dereferences context.
      if (loginError != null && loginError.startsWith("java.net.UnknownHostException"))
      {
         loginError = context.getString(R.string.no_internet_connection);
      }

      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String,String> attributes = new HashMap<String,String>();

         String strTouchId = isTouchId ? "yes" : "no";
         String strKeepMeLoggedIn = isKeepLoggedIn ? "yes" : "no";

         attributes.put("status", "failure");
         attributes.put("touch id used", strTouchId);
         attributes.put("keep me logged in", strKeepMeLoggedIn);
         attributes.put("type", accountType);
         attributes.put("failure source", failureError);
         // A null or empty reason becomes a fixed placeholder, so the failure reason attribute is
         // always present.
         if (!StringUtils.isNullOrEmpty(loginError))
         {
            attributes.put("failure reason", loginError);
         }
         else
         {
            attributes.put("failure reason", "error: no description available");
         }

         if (context != null)
         {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
               final boolean isConnectedWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

               if (isConnectedWifi)
               {
                  attributes.put("network type", "wifi");
               }
               else
               {
                  attributes.put("network type", "cell");
               }
            }
         }

         // Failures reuse the "login complete" event name; only the status attribute tells them
         // apart from successes.
         Localytics.tagEvent("login complete", attributes);

         afterTagEvent("login complete", attributes, context);
      }
   }

   public void setCustomDimension(int dimension, String value)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Localytics.setCustomDimension(dimension, value);
      }
   }

   public void resetCustomDimensions()
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         for (LocalyticsCustomDimensionNumber dim : LocalyticsCustomDimensionNumber.values())
         {
            // Sets every dimension listed in LocalyticsCustomDimensionNumber (0, 1 and 2) to "not
            // available".
            Localytics.setCustomDimension(dim.getDimensionIndex(), "not available");
         }
      }
   }

   public void trackAddOnPurchased(String name, String source, String productId)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String,String> attributes = new HashMap<String,String>();
         // source is always put, even when null or empty; name and key are added only when
         // non-empty.
         attributes.put("source", source);

         if (!StringUtils.isNullOrEmpty(name)) attributes.put("name", name);

         if (!StringUtils.isNullOrEmpty(productId)) attributes.put("key", productId);

         Localytics.tagEvent("add-on purchased", attributes);
      }
   }

   public void trackAppDataUsage(String msisdn)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String,String> attributes = new HashMap<String,String>();

         attributes.put("mobile", msisdn);

         Localytics.tagEvent("app data usage", attributes);

         L.logMessage("apps data usage reported: " + msisdn);
      }
   }

   public void trackAddOnRemoved(String category, String code)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         // When both values are empty, the event is tagged with no attributes at all.
         if (!StringUtils.isNullOrEmpty(category) || !StringUtils.isNullOrEmpty(code))
         {
            Map<String,String> attributes = new HashMap<String,String>();

            if (!StringUtils.isNullOrEmpty(category)) attributes.put("name", category);

            if (!StringUtils.isNullOrEmpty(code)) attributes.put("key", code);

            Localytics.tagEvent("add-on removed", attributes);
         }
         else
         {
            Localytics.tagEvent("add-on removed");
         }
      }
   }

   /**
    * Mutates and returns the given map. "guest" is "yes" when Session reports it is initialized,
    * and "no" otherwise.
    */
   public Map<String,String> addGuestAttribute(Map<String,String> attributes)
   {
      attributes.put("guest", (Session.getInstance().isInitialized() ? "yes" : "no"));

      return attributes;
   }

   public void trackItemPurchase(Item item)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String,String> attributes = new HashMap<String,String>();

         // The item's summary is sent as the currency attribute, with "not available" when it is
         // absent or empty.
         if (item != null && item.getSummary() != null && !StringUtils.isNullOrEmpty(item.getSummary()))
         {
            attributes.put("currency", item.getSummary());
         }
         else
         {
            attributes.put("currency", "not available");
         }

         Localytics.tagPurchased(item.getCode(), item.getLabel(), "addon", item.getTimestamp(), attributes);
      }
   }

   public void trackTopUp(long amount, String strCurrency, String strPaymentType)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         Map<String, String> attributes = new HashMap<String, String>();

         // paymentType is put in both branches; only currency falls back to "not available".
         if (!StringUtils.isNullOrEmpty(strCurrency))
         {
            attributes.put("currency", strCurrency);
            attributes.put("paymentType", strPaymentType);
         }
         else
         {
            attributes.put("currency", "not available");
            attributes.put("paymentType", strPaymentType);
         }
         // The amount is passed through unchanged, with "not applicable" for the first two
         // arguments and "top up" as the type.
         Localytics.tagPurchased("not applicable", "not applicable", "top up", amount, attributes);
      }
   }

   public void trackPromotionScrolled(int page)
   {
      if (Configuration.peekInstance().hasLlAppKey())
      {
         // For example, page 3 is sent as the string "3".
         String strPage = Integer.toString(page);

         Map<String,String> attributes = new HashMap<String,String>();
         attributes.put("index", strPage);
         Localytics.tagEvent("promotion scrolled", attributes);
      }
   }

   public void trackScreen(String key, Context context)
   {
      // only track if ll app key is provided
      if (!Configuration.getInstance(context).hasLlAppKey()) return;

      LocalyticsEventsConfiguration config = LocalyticsEventsConfiguration.getInstance(context);

      // A screen is tagged only when its key is configured and its event name is non-empty.
      if (config.getLocalytics() != null && !config.getLocalytics().isEmpty() && config.getLocalytics().containsKey(key)
              && config.getLocalytics().get(key).getEventName() != null && !StringUtils.isNullOrEmpty(config.getLocalytics().get(key).getEventName()))
      {
         Localytics.tagScreen(config.getLocalytics().get(key).getEventName());
      }
   }
}
