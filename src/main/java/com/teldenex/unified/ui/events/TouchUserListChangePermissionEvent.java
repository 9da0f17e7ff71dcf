/*
 * Bundles an Activity with a string-to-string permissions map, both set once in the constructor.
 * The map reference is kept as passed, so later edits by the caller show through getPermissions.
 */
package com.teldenex.unified.ui.events;

import android.app.Activity;

import java.util.Map;

public class TouchUserListChangePermissionEvent {
    private Map<String, String> permissions;
    private Activity activity;

    /**
     * The activity comes first here but is assigned second; the order of assignment has no effect.
     */
    public TouchUserListChangePermissionEvent(Activity activity, Map<String, String> permissions) {
        this.permissions = permissions;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Map<String, String> getPermissions() {
        return permissions;
    }
}
