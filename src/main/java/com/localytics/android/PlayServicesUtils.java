/*
 * Probes once, at class load, which optional Google Play and install-referrer libraries are
 * present, and gates background work on the results. The availability getters return those cached
 * flags. Scheduling or cancelling a one-off GcmNetworkManager task needs three conditions at once:
 * the GCM classes present with Play Services usable on the device, the service class or a subclass
 * declared in the manifest, and the places background service enabled in LocalyticsConfiguration.
 * Attribution collection opens an InstallReferrerClient connection and reports to the caller's
 * callbacks later, from the listener rather than from the call itself.
 */
package com.localytics.android;

import android.content.Context;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;

class PlayServicesUtils
{

    /**
     * Assigned exactly once, in the static block below, like the other *_IN_CLASSPATH flags, so
     * each result stays fixed for as long as the class is loaded.
     */
    private static final boolean GCM_IN_CLASSPATH;

    private static final boolean FCM_IN_CLASSPATH;

    private static final boolean LOCATION_IN_CLASSPATH;

    private static final boolean ADVERTISING_IN_CLASSPATH;

    private static final boolean ATTRIBUTION_IN_CLASSPATH;

    static
    {
        boolean checkFlag;
        // Class.forName never returns null, so the comparison is true whenever the class loads.
        // Any Throwable is caught and becomes false, including linkage errors as well as
        // ClassNotFoundException.
        try
        {
            checkFlag = Class.forName("com.google.android.gms.gcm.GcmNetworkManager") != null;
        }
        catch (final Throwable throwable)
        {
            checkFlag = false;
        }
        GCM_IN_CLASSPATH = checkFlag;

        // checkFlag is reused for every probe, but each try assigns it before it is read, so no
        // result carries over from one check to the next.
        try
        {
            checkFlag = Class.forName("com.google.firebase.iid.FirebaseInstanceId") != null;
        }
        catch (final Throwable throwable)
        {
            checkFlag = false;
        }
        FCM_IN_CLASSPATH = checkFlag;

        try
        {
            checkFlag = Class.forName("com.google.android.gms.location.LocationServices") != null;
        }
        catch (final Throwable throwable)
        {
            checkFlag = false;
        }
        LOCATION_IN_CLASSPATH = checkFlag;

        try
        {
            checkFlag = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient") != null;
        }
        catch (final Throwable throwable)
        {
            checkFlag = false;
        }
        ADVERTISING_IN_CLASSPATH = checkFlag;

        try
        {
            checkFlag = Class.forName("com.android.installreferrer.api.InstallReferrerClient") != null;
        }
        catch (final Throwable throwable)
        {
            checkFlag = false;
        }
        ATTRIBUTION_IN_CLASSPATH = checkFlag;
    }

    private static boolean canUseGCMNetworkManager(final Context context)
    {
        // GCM_IN_CLASSPATH is tested first, so the device query through GoogleApiAvailability is
        // skipped when the GCM classes are absent.
        return GCM_IN_CLASSPATH && isPlayServicesAvailableOnDevice(context);
    }

    /**
     * Uses the same three-way condition as scheduleBackgroundTask, so a task that could not have
     * been scheduled is not cancelled either. When any condition fails this returns silently,
     * while scheduling logs an error.
     */
    static void cancelBackgroundTask(final Context context, final String tag, final Class<? extends GcmTaskService> service, final Logger logger)
    {
        final LocalyticsConfiguration config = LocalyticsConfiguration.getInstance();
        final boolean placesServiceDeclared = config.isPlacesBackgroundServiceEnabled();

        final boolean gcmAvailable = canUseGCMNetworkManager(context);

        if (gcmAvailable && isServiceInManifest(context, service, logger) && (placesServiceDeclared))
        {
            GcmNetworkManager.getInstance(context).cancelTask(tag, service);
        }
    }

    /**
     * Returns at once, calling neither callback, when the InstallReferrer library is absent.
     * Otherwise results arrive later on the listener: onSuccess receives the referrer string on an
     * OK response, and onFailure receives a flag on any other response. An exception while reading
     * the details is only logged and also calls neither callback.
     */
    static void collectAttributionId(final Context context,
                                     final Logger logger,
                                     final LocalyticsConsumer<String> onSuccess,
                                     final LocalyticsConsumer<Boolean> onFailure)
    {
        if (!isAttributionAvailable())
        {
            logger.log(Logger.LogLevel.DEBUG, "The Android InstallReferrer library is unavailable, suppressing check for Attribution ID");
            return;
        }

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(final int responseCode)
            {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK)
                {
                    try
                    {
                        final ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                        onSuccess.consume(referrerDetails.getInstallReferrer());
                    }
                    catch (final Throwable throwable)
                    {
                        logger.log(Logger.LogLevel.ERROR, "Failed to collect attribution id with error", throwable);
                    }
                }
                else
                {
                    logger.log(Logger.LogLevel.DEBUG, "Failed to collect attribution id");
                    // Only a disconnected or unavailable referrer service reports false. Any other
                    // non-OK code reports true.
                    final boolean shouldBlacklistForLifetime = !((responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED) ||
                        (responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE));
                    // Example: FEATURE_NOT_SUPPORTED reaches here with true, and
                    // SERVICE_UNAVAILABLE arrives with false.
                    onFailure.consume(shouldBlacklistForLifetime);
                }

                // This sits outside the try, so the connection is closed after every setup
                // outcome, including after a caught exception.
                referrerClient.endConnection();
            }

            // A disconnect after setup triggers no callback and no reconnect, so neither onSuccess
            // nor onFailure fires in that case.
            @Override
            public void onInstallReferrerServiceDisconnected()
            {
                // No failure needed
            }
        });
    }

    static boolean isAdvertisingAvailable()
    {
        return ADVERTISING_IN_CLASSPATH;
    }

    static boolean isAttributionAvailable()
    {
        return ATTRIBUTION_IN_CLASSPATH;
    }

    static boolean isFCMAvailable()
    {
        return FCM_IN_CLASSPATH;
    }

    /**
     * Reports only whether the classes were found at load. Unlike canUseGCMNetworkManager, it does
     * not ask the device whether Play Services are usable.
     */
    static boolean isGCMAvailable()
    {
        return GCM_IN_CLASSPATH;
    }

    static boolean isLocationAvailable()
    {
        return LOCATION_IN_CLASSPATH;
    }

    @SuppressWarnings("RedundantIfStatement")
    private static boolean isPlayServicesAvailableOnDevice(final Context context)
    {
        // A result of 0 means Play Services are available
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Passes the canonical name, so a nested class uses its dotted outer.inner form, and an
     * anonymous or local class passes null. Returns true on the first match and runs the subclass
     * lookup only when the exact name is not declared.
     */
    private static boolean isServiceInManifest(final Context context, final Class aClass, final Logger logger)
    {
        final String className = aClass.getCanonicalName();

        // Check the object itself
        final boolean serviceDefined = ManifestUtil.isServiceInManifest(context, className, logger);
        if (serviceDefined)
        {
            return true;
        }

        // Walk the object hierarchy
        return ManifestUtil.isServiceSubclassedInManifest(context, className, logger);
    }

    static void scheduleBackgroundTask(final Context context, final Class<? extends GcmTaskService> service, final String tag, final int backgroundPolicy, final Bundle bundle, final Logger logger)
    {
        final boolean gcmAvailable = canUseGCMNetworkManager(context);
        final LocalyticsConfiguration config = LocalyticsConfiguration.getInstance();
        final boolean placesServiceDeclared = config.isPlacesBackgroundServiceEnabled();

        if (gcmAvailable && isServiceInManifest(context, service, logger) && (placesServiceDeclared))
        {
            // The task may run anywhere from now to 30 seconds later. With setUpdateCurrent(true),
            // a new schedule under the same tag replaces a pending task rather than adding a
            // second one. backgroundPolicy is passed straight through as the network requirement,
            // so it must be one of the Task network-state constants.
            final OneoffTask myTask = new OneoffTask.Builder()
                .setService(service)
                .setExecutionWindow(0, 30)
                .setTag(tag)
                .setUpdateCurrent(true)
                .setRequiredNetwork(backgroundPolicy)
                .setRequiresCharging(false)
                .setExtras(bundle)
                .build();

            GcmNetworkManager.getInstance(context).schedule(myTask);
        }
        else
        {
            final String reason;

            // The reason is derived from the failed condition. With GCM usable and places enabled,
            // the manifest check must be what failed. With GCM usable and places disabled, the
            // places setting is reported even if the service is also missing from the manifest.
            // Example: gcm=true, manifest=false, places=false logs "BackgroundService not enabled
            // in localytics.xml".
            if (gcmAvailable)
            {
                reason = placesServiceDeclared ? "Service not found in manifest" : "BackgroundService not enabled in localytics.xml";
            }
            else
            {
                reason = "GCM not imported or unavailable on this device.";
            }

            logger.log(Logger.LogLevel.ERROR, String.format("Unable to schedule task %s. Task failed due to %s", tag, reason));
        }
    }
}
