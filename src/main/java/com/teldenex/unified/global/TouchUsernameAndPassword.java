/*
 * Keeps a process-wide map from username to password. The map is loaded from the "touch_id_login"
 * preference as Gson JSON on the first getInstance call. It is written back whole after each
 * change arriving through the app bus. The singleton registers itself on the bus when created. The
 * two static handlers take an event carrying either a full replacement map or a single
 * username/password pair. They apply it to the singleton and persist it with the event's activity
 * as context.
 */
package com.teldenex.unified.global;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.ui.events.TouchUserListChangePermissionEvent;
import com.teldenex.unified.ui.events.TouchUserListWritePermissionEvent;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class TouchUsernameAndPassword {

    /**
     * Gson skips static fields, so only credentials ends up in the stored JSON.
     */
    private static TouchUsernameAndPassword instance = null;

    @Expose private Map<String, String> credentials;

    public static TouchUsernameAndPassword getInstance(Context c) {
        // Only the first call loads and registers; later calls ignore the context they are given.
        if (instance == null) {
            instance = new TouchUsernameAndPassword();
            // Loading runs before registration and before the instance is returned, so callers
            // never see an unloaded map.
            instance.loadFromPreferences(c);
            ((UnifiedApp) c.getApplicationContext()).getBus().register(instance);
        }
        return instance;
    }

    @Subscribe
    public static void saveChangedUserList(TouchUserListChangePermissionEvent event) {
        // The whole map is replaced, not merged, and then written out in full.
        getInstance(event.getActivity()).setCredentials(event.getPermissions());
        getInstance(event.getActivity()).saveToPreferences(event.getActivity());
    }

    @Subscribe
    public static void saveUserToList(TouchUserListWritePermissionEvent event) {
        // getInstance creates and loads the singleton first if this event arrives before any other
        // access.
        getInstance(event.getActivity()).putCredential(event.getUsername(), event.getPassword());
        getInstance(event.getActivity()).saveToPreferences(event.getActivity());
    }

    public void loadFromPreferences(Context c) {
        Gson gson = new Gson();
        AppPreferences preferences = AppPreferences.getInstance(c);
        String prefActiveDirectory = preferences.getValue("touch_id_login");
        // A missing or empty preference leaves credentials null until the first putCredential or
        // setCredentials.
        if(!TextUtils.isEmpty(prefActiveDirectory)) {
            TouchUsernameAndPassword savedTouchUsers = gson.fromJson(prefActiveDirectory, TouchUsernameAndPassword.class);
            if(savedTouchUsers!=null) {
                // This writes to the singleton field, which is the same object as this when the
                // method is called from getInstance.
                instance.setCredentials(savedTouchUsers.getCredentials());
            }
        }
    }

    public void saveToPreferences(Context c) {
        Gson gson = new Gson();
        // A map holding one pair serializes as {"credentials":{"u1":"x"}}, while a null map is
        // omitted by Gson and stores "{}".
        String jsonToStore = gson.toJson(this);
        AppPreferences preferences = AppPreferences.getInstance(c);
        preferences.putValue("touch_id_login", jsonToStore);
        preferences.save();
    }

    public Map<String, String> getCredentials() {
        return credentials;
    }

    public void setCredentials(Map<String, String> credentials) {
        this.credentials = credentials;
    }

    public void putCredential(String Username, String password) {
        // The map is created on first use. A null username is ignored, a null password is stored,
        // and a repeated username overwrites the earlier password.
        if(credentials==null) {
            credentials = new HashMap<String, String>();
        }
        if(Username!=null) credentials.put(Username, password);
    }
}
