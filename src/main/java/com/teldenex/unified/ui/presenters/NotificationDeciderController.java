/*
 * Picks the Intent that the host context receives, based on the app's foreground task.
 * resolveIntent looks at the top running task. It returns the package's launch intent when that
 * task's base and top activities have the same short class name, or when no task or no base name
 * is found. When a named base activity sits under a different top activity, it returns null. The
 * context passed in must also implement INotificationDeciderView, because the constructor casts
 * it.
 */
package com.teldenex.unified.ui.presenters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.teldenex.unified.utils.L;

import java.util.List;

public class NotificationDeciderController {

    private Context context;

    private INotificationDeciderView view;

    public NotificationDeciderController(Context context) {

        L.logMessage(NotificationDeciderController.class.getName() + " => registered");

        this.context = context;
        // Throws ClassCastException here if the context doesn't implement the view interface.
        this.view = (INotificationDeciderView) context;
    }

    private Intent resolveIntent() {

        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the single most recent task is requested, so the decision rests on that task alone.
        List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);

        if (!services.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = services.get(0);

            String baseShortClassName = taskInfo.baseActivity.getShortClassName();

            String topShortClassName = taskInfo.topActivity.getShortClassName();

            if (!TextUtils.isEmpty(baseShortClassName) && !TextUtils.isEmpty(topShortClassName)) {

                // Case-insensitive compare: a task whose root is also its top activity counts as a
                // single-screen task and gets the launch intent.
                if (baseShortClassName.equalsIgnoreCase(topShortClassName)) {
                    return getLaunchIntent();
                }
            }

            // A named base under a different top activity yields null, and that null is what
            // deliverIntent receives.
            if (!TextUtils.isEmpty(baseShortClassName)) {
                return null;
            }
        }

        return getLaunchIntent();
    }

    private Intent getLaunchIntent() {
        PackageManager packageManager = this.context.getPackageManager();
        String packageName = this.context.getPackageName();
        // The launch intent for this package can itself be null when no launcher activity is
        // declared.
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    public void decide() {
        // Runs the decision synchronously and always hands the result, null included, to the view.
        this.view.deliverIntent(resolveIntent());
    }


    public interface INotificationDeciderView {

        void deliverIntent(Intent intent);
    }
}
