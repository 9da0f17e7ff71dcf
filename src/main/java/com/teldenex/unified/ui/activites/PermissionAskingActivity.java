/*
 * Shows one explanation screen for a permission group and then asks the system for that group. The
 * caller passes the group as a comma-joined permission string in the "extra_permission" extra.
 * onCreate uses that exact string as the key into four static tables, which give the title, body
 * text, icon and analytics label. The OK button splits the same string on commas and requests each
 * permission. onRequestPermissionsResult folds the grant results into one success flag, returns it
 * as result code 2 or 1, reports it to analytics and finishes.
 */
package com.teldenex.unified.ui.activites;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.controls.common.MaButton;

import java.util.HashMap;

public class PermissionAskingActivity extends AppCompatActivity {

    /**
     * Raw extra value. It is both the map key and, once split on commas, the list of permissions
     * to request. For calendar it is WRITE_CALENDAR + "," + READ_CALENDAR, which splits into two
     * requests.
     */
    private String permissionsExtra;

    /**
     * All four tables share the same three keys, so a new group must be added to every table. The
     * text, title and icon lookups are unboxed into int resource ids.
     */
    private static HashMap<String, Integer> explanationTextIds = new HashMap<>();
    private static HashMap<String, Integer> explanationTitleIds;
    private static HashMap<String, Integer> permissionIconIds;
    private static HashMap<String, String> analyticsNames;

    static {
        explanationTextIds.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_explanation_location);
        explanationTextIds.put(Manifest.permission.READ_CONTACTS, R.string.permission_explanation_contacts);
        explanationTextIds.put(Manifest.permission.WRITE_CALENDAR + "," + Manifest.permission.READ_CALENDAR, R.string.permission_explanation_calendar);

        explanationTitleIds = new HashMap<>();

        explanationTitleIds.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_explanation_title_location);
        explanationTitleIds.put(Manifest.permission.READ_CONTACTS, R.string.permission_explanation_title_contacts);
        explanationTitleIds.put(Manifest.permission.WRITE_CALENDAR + "," + Manifest.permission.READ_CALENDAR, R.string.permission_explanation_title_calendar);

        permissionIconIds = new HashMap<>();
        permissionIconIds.put(Manifest.permission.ACCESS_FINE_LOCATION, R.drawable.gps_access);
        permissionIconIds.put(Manifest.permission.READ_CONTACTS, R.drawable.contact_access);
        permissionIconIds.put(Manifest.permission.WRITE_CALENDAR + "," + Manifest.permission.READ_CALENDAR, R.drawable.calendar_access);

        analyticsNames = new HashMap<>();
        analyticsNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "location");
        analyticsNames.put(Manifest.permission.READ_CONTACTS, "contacts");
        analyticsNames.put(Manifest.permission.WRITE_CALENDAR + "," + Manifest.permission.READ_CALENDAR, "calendar");
    }


    private void requestPermission() {
        // Request code 2 is fixed; the result handler does not read it back.
        requestPermissions(permissionsExtra.split(","), 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must equal one of the three keys exactly. For the calendar pair that includes
        // the order of the two permissions, so a reordered or spaced string finds no entry.
        permissionsExtra = getIntent().getExtras().getString("extra_permission");
        setContentView(R.layout.activity_permission_asking);
        MaButton okayBtn = findViewById(R.id.okay_btn);
        TextView explanation = findViewById(R.id.explanation);
        TextView explanationTitle = findViewById(R.id.explanation_title);
        ImageView permissionIcon = findViewById(R.id.permission_icon);


        explanation.setText(explanationTextIds.get(permissionsExtra));
        explanationTitle.setText(explanationTitleIds.get(permissionsExtra));
        permissionIcon.setImageResource(permissionIconIds.get(permissionsExtra));

        okayBtn.setOnClickListener(v -> requestPermission());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any single denial fails the whole group. An empty grantResults array counts as a
        // failure.
        boolean success = grantResults.length > 0;

        for (int permissionResult : grantResults) {
            if (permissionResult == PackageManager.PERMISSION_DENIED) {
                success = false;
            }
        }

        // Result code 2 means every permission was granted; 1 means at least one denial or an
        // empty result. Example: [GRANTED, DENIED] sets success to false and returns 1.
        setResult(success ? 2 : 1);
        // The label comes from the same key, so the calendar pair is reported once as "calendar"
        // rather than once per permission.
        LocalyticsEvents.getInstance().trackPermission(analyticsNames.get(permissionsExtra), success);
        finish();
    }
}
