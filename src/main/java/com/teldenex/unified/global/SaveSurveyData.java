/*
 * Keeps a map from integer ids to strings, loaded from and saved to app preferences as Gson JSON
 * under one key. The single instance is created lazily, filled from preferences, and registered on
 * the application's Otto bus. Its two subscriber methods either replace the whole map or add one
 * entry, and then write the whole object back.
 */
package com.teldenex.unified.global;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.ui.events.SurveyTriggerDataChangeEvent;
import com.teldenex.unified.ui.events.SurveyTriggerDataWritePermissionEvent;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class SaveSurveyData
{

   public static SaveSurveyData getInstance(Context context)
   {
      if (instance == null)
      {
         // instance is assigned before loading because loadFromPreferences writes into the static
         // instance, not into the object it is called on.
         instance = new SaveSurveyData();
         instance.loadFromPreferences(context);

         // Requires the application context to be a UnifiedApp; otherwise the cast throws.
         UnifiedApp app = (UnifiedApp) context.getApplicationContext();
         app.getBus().register(SaveSurveyData.instance);
      }
      return instance;
   }

   private static SaveSurveyData instance;

   @Expose
   private Map<Integer,String> triggerData;

   public void loadFromPreferences(Context context)
   {
      Gson gson = new Gson();
      String jsonString = AppPreferences.getInstance(context).getValue("survey_trigger_data");

      // A null or empty preference leaves triggerData null until addTrigger creates it.
      if (!TextUtils.isEmpty(jsonString))
      {
         SaveSurveyData saveClass = gson.fromJson(jsonString, SaveSurveyData.class);
         if(saveClass != null)
         {
            SaveSurveyData.instance.setTriggerData(saveClass.getTriggerData());
         }
      }
   }

   @Subscribe
   public static void saveChangedUserList(SurveyTriggerDataChangeEvent event)
   {
      // Replaces the map with the event's map, then saves the whole object.
      SaveSurveyData.getInstance(event.getContext()).setTriggerData(event.getTriggerData());

      SaveSurveyData.getInstance(event.getContext()).saveToPreferences(event.getContext());
   }

   @Subscribe
   public static void saveUserToList(SurveyTriggerDataWritePermissionEvent event)
   {
      // Adds or overwrites one entry, then saves the whole object.
      SaveSurveyData.getInstance(event.getContext()).addTrigger(event.getOriginalEventId(), event.getEarnedEventUrl());
      SaveSurveyData.getInstance(event.getContext()).saveToPreferences(event.getContext());
   }
   public void saveToPreferences(Context context)
   {
      Gson gson = new Gson();
      String jsonString = gson.toJson(this);
      AppPreferences pref = AppPreferences.getInstance(context);
      pref.putValue("survey_trigger_data", jsonString);
      pref.save();
   }

   public Map<Integer, String> getTriggerData()
   {
      return triggerData;
   }

   public void setTriggerData(Map<Integer, String> triggerData)
   {
      this.triggerData = triggerData;
   }

   /**
    * A repeated id overwrites the string stored for it earlier.
    */
   public void addTrigger(int originalEventId, String earnedEventUrl)
   {
      if(triggerData == null)
      {
         triggerData = new HashMap<>();
      }
      triggerData.put(originalEventId, earnedEventUrl);
   }
}
