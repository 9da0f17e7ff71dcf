/*
 * Opens PermissionAskingActivity with a permission list, taps its okay button and answers the
 * system request that follows. It then checks the result code the activity finishes with: 2 for a
 * grant and 1 for a refusal.
 */
package com.teldenex.unified.ui.activites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dortaro.mylime.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionAskingActivityTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The permissions are joined with commas into extra_permission, so a single permission passes
     * through unchanged. The request raised by the okay tap must list exactly the same
     * permissions.
     */
    private PermissionAskingActivity askFor(String[] permissions, int answer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionAskingActivity.class)
                .putExtra("extra_permission", String.join(",", permissions));
        PermissionAskingActivity activity = Robolectric.buildActivity(PermissionAskingActivity.class, intent).setup().get();
        activity.findViewById(R.id.okay_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // Only one grant result is passed, so callers give exactly one permission. Once the
        // activity has handled the answer it must be finishing.
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[]{answer});
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void aGrantedPermissionAnswersTwo() {
        assertEquals(2, shadowOf(askFor(LOCATION, PackageManager.PERMISSION_GRANTED)).getResultCode());
    }

    @Test
    public void aRefusedPermissionAnswersOne() {
        assertEquals(1, shadowOf(askFor(LOCATION, PackageManager.PERMISSION_DENIED)).getResultCode());
    }
}
