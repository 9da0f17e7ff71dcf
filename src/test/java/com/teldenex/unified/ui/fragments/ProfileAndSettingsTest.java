/*
 * Checks the profile and settings screens for bob on an emulated phone that has a fingerprint
 * reader and the permission to use it. Before each test, the settings configuration singleton is
 * cleared, because the menu drops entries from the loaded copy. settingsItem reaches a menu entry
 * by group and child position, turning them into the list's flat position. The notification tests
 * read switches and the footer form by reflection and from adapter-built views, then save and
 * reopen the screen to check what was stored.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.tap;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.TouchUsernameAndPassword;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.UserSettings.UserSettingsConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Profile, user settings, turning off fingerprint sign-in, notification
 * preferences and the phone's notification settings, on a phone with a fingerprint reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {

    /**
     * Bob's main activity, signed in before each test.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("bob", "bob12345");
        // With the permission granted and the hardware reported, the settings menu treats the
        // phone as able to use fingerprint sign-in.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ShadowFingerprintManager) Shadow.extract(main.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        // the settings menu drops entries from its loaded configuration: load it afresh
        ReflectionHelpers.setStaticField(UserSettingsConfiguration.class, "sInstance", null);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /** Taps the entry of the settings menu (footer) at the position. */
    private void settingsItem(int child) {
        // Opens the settings screen each time, so the entry is tapped on a freshly built menu.
        UserSettingsFragment settings = open(main, 116, UserSettingsFragment.class);
        ExpandableListView list = settings.getView().findViewById(R.id.list);
        // The child of group 0 is packed into a position and turned into the list's flat position,
        // which counts group headers as rows.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void profileListsItsEntriesAndOpensThem() {
        ProfileFragment profile = open(main, 12, ProfileFragment.class);
        // texts joins every shown text with a separator, which is also left after the last one.
        assertEquals("Change password | Paperless billing | Credit cards list | Link an account | ", texts(profile.getView()));
        tap(profile.getView(), "Change password");
        waitFor(() -> shown() instanceof ChangePasswordFragment);
    }

    @Test
    public void settingsListItsEntriesAndOpenThePhoneNotificationSettings() {
        UserSettingsFragment settings = open(main, 116, UserSettingsFragment.class);
        assertTrue(texts(settings.getView()), texts(settings.getView()).startsWith(
                "Settings | Notification settings | Manage notification | Deactivate touch | Change password | "));
        // This entry does not open a screen in the app; it starts an activity.
        settingsItem(1);
        // The started intent opens the phone's notification settings for this app's package.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(main.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void turningOffFingerprintDropsTheSavedUser() {
        // A saved credential for bob must exist before the deactivate touch screen opens.
        TouchUsernameAndPassword.getInstance(main).putCredential("bob", "secret");
        TouchUsernameAndPassword.getInstance(main).saveToPreferences(main);
        settingsItem(2);
        waitFor(() -> shown() instanceof DeactivateTouchFragment);
        Fragment screen = shown();
        // The first pass presses the neutral (cancel) button, and the assertion on the second pass
        // shows the credential survived it; the second pass presses the positive button.
        for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(TouchUsernameAndPassword.getInstance(main).getCredentials().containsKey("bob"));
            screen.getView().findViewById(R.id.button_2).performClick();
            // Idling shows the confirmation dialog fragment before it is looked up by its tag.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DialogFragment confirm = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("Unsubscribe confirmation");
            // Cancel first, then Confirm
            ((AlertDialog) confirm.getDialog()).getButton(button).performClick();
            // Idling lets the button's action finish before the next check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The failure message includes the screen's texts and the remaining credentials.
        assertFalse(texts(screen.getView()) + TouchUsernameAndPassword.getInstance(main).getCredentials(),
                TouchUsernameAndPassword.getInstance(main).getCredentials().containsKey("bob"));
        // The saved preference must also no longer hold bob.
        assertFalse(AppPreferences.getInstance(main).getValue("touch_id_login").contains("bob"));
        // After turning it off, the screen offers enabling touch sign-in again.
        assertEquals(main.getString(R.string.key_enable_touch_description),
                ((TextView) screen.getView().findViewById(R.id.touch_title_description)).getText().toString());
    }

    /** The notification settings screen once loaded. */
    private NotificationSettingsFragment notifications() {
        // The list's adapter is set only after the settings load, so its presence shows they have
        // arrived.
        NotificationSettingsFragment screen = open(main, 186, NotificationSettingsFragment.class);
        ExpandableListView list = screen.getView().findViewById(R.id.notification_settings_option);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return screen;
    }

    /** The form under the list, with the contact details and the save button. */
    private static View footer(NotificationSettingsFragment screen) {
        // The footer is held in a private field, so it is read by reflection.
        return ReflectionHelpers.getField(screen, "footerView");
    }

    /**
     * Builds the child view of the given group (type) and child (channel) from the adapter, and
     * returns its switch.
     */
    private static Switch channel(NotificationSettingsFragment screen, int type, int channel) {
        ExpandableListView list = screen.getView().findViewById(R.id.notification_settings_option);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return (Switch) adapter.getChildView(type, channel, false, null, list).findViewById(R.id.switch_layout);
    }

    @Test
    public void aChangedChannelStaysChangedOnTheNextVisit() {
        NotificationSettingsFragment screen = notifications();
        // Group 1, child 1 starts switched off for bob.
        Switch usageByEmail = channel(screen, 1, 1);
        assertFalse(usageByEmail.isChecked());
        usageByEmail.setChecked(true);
        footer(screen).findViewById(R.id.btn_submit).performClick();
        // A successful save leaves the notification settings screen.
        waitFor(() -> !(shown() instanceof NotificationSettingsFragment));
        // A freshly opened screen reads the saved settings, so the switch must now be on.
        assertTrue(channel(notifications(), 1, 1).isChecked());
    }

    @Test
    public void anInvalidEmailIsRefused() {
        NotificationSettingsFragment screen = notifications();
        EditText email = footer(screen).findViewById(R.id.email_address);
        // An address with nothing after the at sign is not valid.
        email.setText("bob@");
        footer(screen).findViewById(R.id.btn_submit).performClick();
        // The refusal shows as an error on the email field.
        assertEquals(main.getString(R.string.key_invalid_email), String.valueOf(email.getError()));
    }
}
