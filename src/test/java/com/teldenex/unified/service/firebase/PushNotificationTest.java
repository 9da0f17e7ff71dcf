/*
 * Feeds a push straight into MaFirebaseMessagingService and reads the notification it posts from
 * Robolectric's NotificationManager. It then replays the notification's tap by handing the saved
 * content intent to NotificationEventService, and each tap test checks the activity that service
 * starts. The token test instead installs a Play services package and binds Firebase's messaging
 * event to the same service. It then restarts the app's providers and waits for Localytics to
 * store the token.
 */
package com.teldenex.unified.service.firebase;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dortaro.mylime.android.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.android.Localytics;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.NotificationDeciderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * A push shows a notification under the app's name, in the app's general channel; its tap opens
 * the screen the push's link names, or lets the app decide when the link names none. A refreshed
 * push token reaches Localytics.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** The intent the tap on the shown notification starts, once the tap has been handled. */
    private static Intent tapOnPush(MainActivity main, String link, String message) {
        // While the push and its tap are handled, ActivityManager reports one running task with
        // MainActivity at both its base and its top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The ca value of the ll payload, 7, is the same number the notification is read back
        // under below.
        Robolectric.setupService(MaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("ll", "{\"ca\":7}").addData("message", message).addData("link", link).build());

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals(message, shadowOf(shown).getContentText().toString());
        assertEquals(main.getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
        // The channel the notification names must exist in the manager, as Android 8 and later
        // require before a notification shows.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        // setupService creates the service. Calling onHandleIntent directly with the pending
        // intent's saved intent takes the place of the user's tap.
        NotificationEventService service = Robolectric.setupService(NotificationEventService.class);
        service.onHandleIntent(shadowOf(shown.contentIntent).getSavedIntent());
        // Takes the activity the service started off its shadow's queue, and is null if it started
        // none.
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheScreenThePushLinksTo() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        Intent opened = tapOnPush(main, "usage", "Your usage report is ready");

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The push's link travels on as the intent's data, so usage arrives as the data string.
        assertEquals("usage", opened.getDataString());
    }

    @Test
    public void aTapOnALinkThatNamesNoScreenLetsTheAppDecide() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        Intent opened = tapOnPush(main, "somewhere_else", "News from us");

        // somewhere_else matches no screen, so the tap goes to NotificationDeciderActivity rather
        // than MainActivity.
        assertEquals(NotificationDeciderActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aRefreshedTokenReachesLocalytics() {
        RunningApp.openLoginScreen();
        // Play services come after the first start has turned notifications on; at the next start
        // the library asks them for a token and Android binds its token event to the messaging
        // service the manifest declares.
        Application app = RuntimeEnvironment.getApplication();
        // Installs a package under Play services' name whose c2dm SEND permission is marked
        // granted.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        playServices.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(playServices);
        // Any bind to the app's own MESSAGING_EVENT intent is answered with the binder of a newly
        // set-up MaFirebaseMessagingService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()),
                new ComponentName(app, MaFirebaseMessagingService.class), Robolectric.setupService(MaFirebaseMessagingService.class).onBind(null));
        // Cleared so that the wait below can only end on a token delivered after this point.
        ReflectionHelpers.setStaticField(Localytics.class, "pushRegistrationId", null);

        RunningApp.startProviders();

        waitFor(() -> ReflectionHelpers.getStaticField(Localytics.class, "pushRegistrationId") != null);
        // The stored id must be exactly the token FirebaseInstanceId hands out.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ReflectionHelpers.getStaticField(Localytics.class, "pushRegistrationId"));
    }
}
