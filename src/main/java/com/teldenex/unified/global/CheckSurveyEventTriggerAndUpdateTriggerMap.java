/*
 * Tracks how often each CMS post's survey trigger has fired and decides when a survey is due.
 * triggerMap maps a post id to the JSON of a SurveyDataStoringModel: key holds the current count,
 * value the maximum taken from the post's first trigger, and enabled marks that the maximum was
 * already reported. The map comes from SaveSurveyData, and every change is published as an event,
 * saved through SaveSurveyData and read back by reloadTriggerMap(). syncTriggerMap() aligns the
 * map with the posts in the current Session response, while incrementOccurrence() and
 * isMaxOccurrenceReached() do the counting.
 */
package com.teldenex.unified.global;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.teldenex.umw.model.Post;
import com.teldenex.unified.ui.events.SurveyTriggerDataChangeEvent;
import com.teldenex.unified.ui.events.SurveyTriggerDataWritePermissionEvent;
import com.teldenex.unified.ui.viewmodel.SurveyDataStoringModel;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckSurveyEventTriggerAndUpdateTriggerMap {

    private Context context;
    /**
     * Ids seen during the current syncTriggerMap() pass; removeStaleEntries() uses them to decide
     * what to drop, then clears them.
     */
    private List<Integer> postIds;

    private Map<Integer,String> triggerMap;



    public CheckSurveyEventTriggerAndUpdateTriggerMap(Context context)
    {
        this.context = context;
        // loads the saved survey trigger data
        reloadTriggerMap();
        postIds = new ArrayList<>();
    }


    public String toJson(SurveyDataStoringModel model) {
        Gson gson = new Gson();
        return gson.toJson(model);
    }

    /**
     * Deserializes a fresh model on each call, so changing the returned object has no effect until
     * it is written back with toJson() and put into triggerMap. Returns null when there is no map
     * or no entry for the id.
     */
    public SurveyDataStoringModel getSurveyData(int postID) {
        SurveyDataStoringModel model = null;
        if (triggerMap != null && triggerMap.containsKey(postID)) {
            String json = triggerMap.get(postID);
            Gson gson = new Gson();
            return gson.fromJson(json, SurveyDataStoringModel.class);
        }
        return model;
    }


    /**
     * Registers every post not yet in the map, and registerPost() skips posts without triggers.
     * With no map at all, registration goes through a write-permission event instead of a direct
     * put. Each registerPost() reloads the map, so later posts in the same loop see whatever
     * SaveSurveyData now holds.
     */
    public void syncTriggerMap() {
        if (Session.getInstance().getResponse().getCmsData() == null ||
                Session.getInstance().getResponse().getCmsData().getPosts() == null) {
            return;
        }
        for (Post cms : Session.getInstance()
                .getResponse()
                .getCmsData()
                .getPosts()) {
            postIds.add(cms.id);
            int postID = cms.id;

            if (triggerMap != null) {
                SurveyDataStoringModel model = getSurveyData(postID);

                if (model == null) {
                    registerPost(cms,postID, false);
                }
            } else {
                registerPost(cms,postID, true);
            }
        }
        // Entries whose post is no longer in the CMS data are removed only when a map exists.
        if(triggerMap != null){
            removeStaleEntries();
        }
    }


    /**
     * Adds one to the stored count and saves it; for example, key "2" becomes "3". Ids without an
     * entry are ignored.
     */
    public void incrementOccurrence(int postID) {

        if (triggerMap != null && triggerMap.containsKey(postID)) {
            SurveyDataStoringModel model = getSurveyData(postID);

            int key = Integer.parseInt(model.getKey());
            key = key + 1;
            model.setKey(String.valueOf(key));
            triggerMap.put(postID, toJson(model));
            SaveSurveyData.saveChangedUserList(new SurveyTriggerDataChangeEvent(context, triggerMap));
            SaveSurveyData.getInstance(context).saveToPreferences(context);
        }
    }

    /**
     * Only the first trigger's occurrence becomes the maximum; the count starts at "0" with
     * enabled false.
     */
    public void registerPost(Post post,int postID, boolean permissionrequired) {
        if (post.trigger == null || post.trigger.isEmpty()) {
            return;
        }
        SurveyDataStoringModel model = new SurveyDataStoringModel();
        model.saveValue(post.modified);
        model.setValue(post.trigger.get(0).getOccurrence());
        model.setKey("0");
        model.setEnabled(false);
        if (permissionrequired) {
            SaveSurveyData.saveUserToList(new SurveyTriggerDataWritePermissionEvent(postID, toJson(model), context));
            SaveSurveyData.getInstance(context).saveToPreferences(context);
        } else {
            triggerMap.put(postID, toJson(model));
            SaveSurveyData.saveChangedUserList(new SurveyTriggerDataChangeEvent(context, triggerMap));
            SaveSurveyData.getInstance(context).saveToPreferences(context);

        }
        reloadTriggerMap();
    }

    // Reloads the trigger map from the saved survey data
    public void reloadTriggerMap() {
        if (SaveSurveyData.getInstance(context).getTriggerData() != null) {
            triggerMap = SaveSurveyData.getInstance(context).getTriggerData();
        } else {
            triggerMap = null;
        }
    }


    /**
     * Linear scan of the current Session's CMS posts; returns false when there is no CMS data or
     * no post list.
     */
    public boolean hasPost(int postID) {
        boolean hasPostID = false;
        if (Session.getInstance().getResponse().getCmsData() != null &&
                Session.getInstance().getResponse().getCmsData().getPosts() != null) {
            for (Post cms : Session.getInstance().getResponse().getCmsData().getPosts()) {
                if (cms.id == postID) {
                    hasPostID = true;
                    break;
                }
            }
        }
        return hasPostID;
    }


    /**
     * Returns true at most once per stored entry. When the count reaches the maximum and enabled
     * is still false, enabled is set and saved, so later calls fall through to false. For example,
     * key "3" and value "3" give true the first time and false afterwards. Posts missing from the
     * current CMS data always give false.
     */
    public boolean isMaxOccurrenceReached(int postID) {
        if (triggerMap != null && triggerMap.containsKey(postID)) {
            if (hasPost(postID)) {
                SurveyDataStoringModel model = getSurveyData(postID);
                if (!model.isEnabled()) {
                    int currentOccurrence = 0;
                    int maxOccurrence = 0;
                    currentOccurrence = Integer.parseInt(model.getKey());
                    maxOccurrence = Integer.parseInt(model.getValue());
                    Log.d("Current Occcurrence :", currentOccurrence + "");
                    Log.d("Max Occcurrence :", maxOccurrence + "");
                    if (currentOccurrence >= maxOccurrence) {
                        SurveyDataStoringModel model2 = getSurveyData(postID);
                        model2.setEnabled(true);
                        triggerMap.put(postID, toJson(model2));
                        SaveSurveyData.saveChangedUserList(new SurveyTriggerDataChangeEvent(context, triggerMap));
                        SaveSurveyData.getInstance(context).saveToPreferences(context);
                        return true;
                    } else {

                        return false;
                    }
                }
            }
        }


        return false;
    }


    public void removeStaleEntries() {
        // Iterates over a copy so that removing from triggerMap inside the loop does not throw
        // ConcurrentModificationException.
        Map<Integer,String> triggerMapCopy = new HashMap<>(triggerMap);
        for (int i : triggerMapCopy.keySet()) {
            if (!postIds.contains(i)) {
                triggerMap.remove(i);
            }
        }
        postIds.clear();
        SaveSurveyData.saveChangedUserList(new SurveyTriggerDataChangeEvent(context, triggerMap));
        SaveSurveyData.getInstance(context).saveToPreferences(context);
    }

    /**
     * Returns the id of the first post whose first trigger's event matches, ignoring case. Returns
     * Integer.MIN_VALUE when nothing matches or the session has no CMS posts.
     */
    public int findPostIdByEvent(String event) {
        int postId = Integer.MIN_VALUE;
        if (Session.getInstance().getResponse() != null &&
                Session.getInstance().getResponse().getCmsData() != null &&
                Session.getInstance().getResponse().getCmsData().getPosts() != null){
            for (Post post : Session.getInstance().getResponse().getCmsData().getPosts()) {
                if (post.trigger != null && !post.trigger.isEmpty()
                        && !StringUtils.isNullOrEmpty(post.trigger.get(0).getEvent())
                        && post.trigger.get(0).getEvent().equalsIgnoreCase(event))
                {
                    postId = post.id;
                    break;
                }
            }
        }

        return postId;
    }



}
