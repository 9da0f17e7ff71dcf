package com.teldenex.unified;

import android.content.BroadcastReceiver;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * An image loader (Picasso) that a previous test started may finish in the next one, and then
 * unregisters its network receiver from the previous test's application, whose receivers
 * Robolectric has dropped; in a new process that loader would be gone, so nothing is done then.
 */
@Implements(className = "com.squareup.picasso.Dispatcher$NetworkBroadcastReceiver", isInAndroidSdk = false)
public class ShadowPicassoNetworkReceiver {

    @RealObject
    private BroadcastReceiver receiver;

    @Implementation
    protected void unregister() {
        Context context = ReflectionHelpers.getField(ReflectionHelpers.getField(receiver, "dispatcher"), "context");
        if (context == RuntimeEnvironment.getApplication()) {
            context.unregisterReceiver(receiver);
        }
    }
}
