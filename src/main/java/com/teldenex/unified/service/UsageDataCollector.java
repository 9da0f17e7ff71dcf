/*
 * Started service that, on each start command, walks every installed package on a background
 * thread. For each package it records Wi-Fi and mobile traffic from NetworkStatsManager into two
 * static maps. Each map is keyed by package name and then by bucket start time, and holds received
 * plus transmitted bytes. Both maps are static, so they persist across starts and across service
 * instances.
 */
package com.teldenex.unified.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.ArrayMap;
import android.util.Log;

import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class UsageDataCollector extends Service {
    /**
     * Maps package name to (bucket start timestamp to bytes). collectMobileUsage adds and
     * overwrites entries, and this class never clears them.
     */
    public static ArrayMap<String, ArrayMap<Long, Long>> mobileUsage = new ArrayMap<>();
    public static ArrayMap<String, ArrayMap<Long, Long>> wifiUsage = new ArrayMap<>();

    public UsageDataCollector() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        L.logMessage("UsageDataCollector.onBind");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        L.logMessage("UsageDataCollector.onStartCommand");
        // Runs on AsyncTask's shared executor, so the package walk and the stats queries stay off
        // the main thread that delivers onStartCommand.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                collectAllAppUsage();
            }
        });

        // With START_NOT_STICKY, if the process is killed the system does not recreate the service
        // until another start request arrives.
        return Service.START_NOT_STICKY;
    }

    private void collectAllAppUsage() {
        PackageManager packageManager = getPackageManager();
        // The flags include packages that were uninstalled but kept their data, so the uids of
        // such apps are queried too.
        List<ApplicationInfo> packages =
                packageManager.getInstalledApplications(
                        PackageManager.GET_META_DATA |
                                PackageManager.GET_SHARED_LIBRARY_FILES |
                                PackageManager.GET_UNINSTALLED_PACKAGES);
        ArrayList<String> appNames = new ArrayList<>();

        for (ApplicationInfo packageInfo : packages) {
            String appName = packageInfo.packageName;
            appNames.add(appName);

            int appID = packageInfo.uid;
            Log.v("usagecollector", "app: " + packageInfo.processName);
            // Both queries use the package's uid, so packages that share a uid record the same
            // traffic under each of their names.
            collectWifiUsage(this, appID, packageInfo.packageName);
            collectMobileUsage(this, appID, packageInfo.packageName);
        }
    }

    private static void collectWifiUsage(Context ctx, int uid, String appName) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) ctx.getApplicationContext().getSystemService(ctx.getApplicationContext().NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        NetworkStats networkStats = null;
        try {
            // getSubscriberId returns a TelephonyManager value only for TYPE_MOBILE.
            String subId = getSubscriberId(ctx, ConnectivityManager.TYPE_WIFI);
            // Queries from epoch 0 to now, so every start re-reads the whole retained history for
            // this uid. Any exception, such as a missing permission, is printed and leaves
            // networkStats null.
            networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI,
                    subId, 0, System.currentTimeMillis(), uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the query failed, so nothing is recorded for this app.
        if (networkStats == null) {
            return;
        }
        long total = 0;
        // The do-while reads one bucket before checking hasNextBucket. With no buckets, the
        // freshly created Bucket reports zero bytes and the total > 0 test skips it.
        do {
            bucket = new NetworkStats.Bucket();

            networkStats.getNextBucket(bucket);

            // Example: 1,200 bytes received plus 300 sent stores 1,500 under the bucket's start
            // timestamp. A later bucket with the same start timestamp overwrites that value.
            total = bucket.getRxBytes() + bucket.getTxBytes();
            if (total > 0) {
                // The per-app map is created lazily, so only apps with some traffic get an entry.
                ArrayMap<Long, Long> metric = wifiUsage.get(appName);
                if (metric == null) {
                    metric = new ArrayMap<>();
                    wifiUsage.put(appName, metric);
                }

                metric.put(bucket.getStartTimeStamp(), total);
            }
        } while (networkStats.hasNextBucket());
        networkStats.close();

        // At this point total holds only the last bucket's sum, not the app's overall traffic.
        if (total > 0) {
            Log.d("usagecollector: ", "mobile " + total);
        }

    }

    /**
     * Same bucket walk as collectWifiUsage, but for TYPE_MOBILE: it passes the SIM subscriber id
     * and writes into mobileUsage.
     */
    private static void collectMobileUsage(Context ctx, int uid, String appName) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) ctx.getApplicationContext().getSystemService(ctx.getApplicationContext().NETWORK_STATS_SERVICE);
        NetworkStats.Bucket bucket;
        NetworkStats networkStats = null;
        try {
            String subId = getSubscriberId(ctx, ConnectivityManager.TYPE_MOBILE);
            networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE,
                    subId, 0, System.currentTimeMillis(), uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (networkStats == null) {
            return;
        }
        long total = 0;
        do {
            bucket = new NetworkStats.Bucket();

            networkStats.getNextBucket(bucket);

            total = bucket.getRxBytes() + bucket.getTxBytes();
            if (total > 0) {
                ArrayMap<Long, Long> metric = mobileUsage.get(appName);
                if (metric == null) {
                    metric = new ArrayMap<>();
                    mobileUsage.put(appName, metric);
                }

                metric.put(bucket.getStartTimeStamp(), total);
            }
        } while (networkStats.hasNextBucket());
        networkStats.close();

        if (total > 0) {
            Log.d("usagecollector: ", "mobile " + total);
        }
    }

    @SuppressLint("MissingPermission")
    private static String getSubscriberId(Context context, int networkType) {
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        }
        return "";
    }
}
