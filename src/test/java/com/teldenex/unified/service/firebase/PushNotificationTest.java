package com.teldenex.unified.service.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.NotificationDeciderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A push shows a notification; its tap opens the screen the push's link names, or lets the
 * app decide when the link names none.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** The intent the tap on the shown notification starts, once the tap has been handled. */
    private static Intent tapOnPush(MainActivity main, String link, String message) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Robolectric.setupService(MaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("ll", "{\"ca\":7}").addData("message", message).addData("link", link).build());

        Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals(message, shadowOf(shown).getContentText().toString());
        NotificationEventService service = Robolectric.setupService(NotificationEventService.class);
        service.onHandleIntent(shadowOf(shown.contentIntent).getSavedIntent());
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheScreenThePushLinksTo() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        Intent opened = tapOnPush(main, "usage", "Your usage report is ready");

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("usage", opened.getDataString());
    }

    @Test
    public void aTapOnALinkThatNamesNoScreenLetsTheAppDecide() {
        MainActivity main = RunningApp.signIn("alice", "alice123");

        Intent opened = tapOnPush(main, "somewhere_else", "News from us");

        assertEquals(NotificationDeciderActivity.class.getName(), opened.getComponent().getClassName());
    }
}
