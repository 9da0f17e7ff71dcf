/*
 * Checks the per-app data usage screen against mobile network stats held in two shadows.
 * ShadowNetworkStatsManager keeps a static list of buckets that install adds to, and it answers
 * device summaries and per-uid queries from that list. ShadowNetworkStats hands the matched
 * buckets out one at a time. One test grants the phone-state permission and the usage-stats app
 * op, installs two apps with 3 MiB and 1 MiB, and expects both rows with their shares; the other
 * test grants nothing and expects the setup screen to ask for the phone-state permission.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;
import android.os.Process;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.ui.activites.AppsUsageSetupActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-app data usage, from the mobile network stats the device holds. Robolectric 4.18 has no
 * shadow of NetworkStatsManager, so the two below hold the device's stats: one bucket per app use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppsUsageTest.ShadowNetworkStatsManager.class, AppsUsageTest.ShadowNetworkStats.class})
public class AppsUsageTest {

    @Test
    public void withBothPermissionsTheAppsMobileDataUsageIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Allows the usage-stats app op for this app's own uid and package, the second grant the
        // first test needs.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // A NetworkStatsManager built with a null service is registered as the system service, and
        // the shadow methods below answer its queries.
        shadowOf(app).setSystemService(Context.NETWORK_STATS_SERVICE, new NetworkStatsManager(app, null));
        // 3 << 20 is 3,145,728 bytes and 1 << 20 is 1,048,576, so the two apps total 4 MiB and
        // split 75% and 25%, shown as 3.0 MB and 1.0 MB.
        install("com.example.maps", "Maps", 10101, 3 << 20);
        install("com.example.video", "Video", 10102, 1 << 20);

        MainActivity main = RunningApp.signIn("alice", "alice123");
        AppsUsageFragment apps = RunningApp.open(main, NavigationConstants.APP_USAGE_SCREEN, AppsUsageFragment.class);

        waitFor(() -> texts(apps.getView()).contains("Video"));
        // The assertion message is the whole screen text, so a failure shows what was listed.
        assertTrue(texts(apps.getView()), texts(apps.getView()).contains("Maps | 3.0 MB | 75% | "));
        assertTrue(texts(apps.getView()), texts(apps.getView()).contains("Video | 1.0 MB | 25% | "));
    }

    @Test
    public void withoutThePermissionsTheSetupScreenAsksForThePhoneState() {
        MainActivity main = RunningApp.signIn("alice", "alice123");
        AppsUsageFragment apps = RunningApp.open(main, NavigationConstants.APP_USAGE_SCREEN, AppsUsageFragment.class);

        waitFor(() -> apps.getView() != null && texts(apps.getView()).contains("Allow access to usage data"));
        RunningApp.tap(apps.getView(), "Allow access");
        AppsUsageSetupActivity setup = RunningApp.next(main, AppsUsageSetupActivity.class);
        setup.findViewById(R.id.okay_btn).performClick();

        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(setup).getLastRequestedPermission().requestedPermissions);
    }

    // Installs the package with its uid and label through the package manager's shadow and adds
    // one mobile bucket for that uid to the shared list; the uid is what ties an app to its stats.
    private static void install(String packageName, String label, int uid, long mobileBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The bucket starts 30 minutes ago, so a query counts it only when the query's window
        // starts no later than that and ends after it.
        ShadowNetworkStatsManager.buckets.add(bucket(uid, System.currentTimeMillis() - 30 * 60 * 1000, mobileBytes));
    }

    // Bucket has no public setters, so its private fields are set by reflection; mTxBytes stays 0,
    // so the bucket's traffic is just its received bytes, and its end is one hour after its start.
    private static NetworkStats.Bucket bucket(int uid, long start, long bytes) {
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        ReflectionHelpers.setField(bucket, "mUid", uid);
        ReflectionHelpers.setField(bucket, "mBeginTimeStamp", start);
        ReflectionHelpers.setField(bucket, "mEndTimeStamp", start + 60 * 60 * 1000);
        ReflectionHelpers.setField(bucket, "mRxBytes", bytes);
        return bucket;
    }

    @Implements(NetworkStatsManager.class)
    public static class ShadowNetworkStatsManager {

        static final List<NetworkStats.Bucket> buckets = new ArrayList<>();

        @Resetter
        public static void reset() {
            buckets.clear();
        }

        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int networkType, String subscriberId, long start, long end) {
            long bytes = 0;
            for (NetworkStats.Bucket b : buckets) {
                // A bucket counts in full when its start lies in [start, end) and not at all
                // otherwise; spill past end is not prorated. For example, a window from an hour
                // ago to now counts both installed buckets, 3 MiB + 1 MiB = 4 MiB.
                bytes += b.getStartTimeStamp() >= start && b.getStartTimeStamp() < end ? b.getRxBytes() + b.getTxBytes() : 0;
            }
            // The sum comes back as one bucket tagged UID_ALL, built with the same helper the test
            // buckets use.
            return bucket(NetworkStats.Bucket.UID_ALL, start, bytes);
        }

        @Implementation
        protected NetworkStats queryDetailsForUid(int networkType, String subscriberId, long start, long end, int uid) {
            // NetworkStats has no public constructor, so it is built by reflection; the shadow's
            // empty __constructor__ keeps the real constructor from running with these null
            // arguments.
            NetworkStats stats = ReflectionHelpers.callConstructor(NetworkStats.class,
                    ClassParameter.from(Context.class, null), ClassParameter.from(NetworkTemplate.class, null),
                    ClassParameter.from(int.class, 0), ClassParameter.from(long.class, start),
                    ClassParameter.from(long.class, end), ClassParameter.from(INetworkStatsService.class, null));
            for (NetworkStats.Bucket b : buckets) {
                // Uses the same window rule as the summary, narrowed to the one uid.
                if (b.getUid() == uid && b.getStartTimeStamp() >= start && b.getStartTimeStamp() < end) {
                    ((ShadowNetworkStats) Shadow.extract(stats)).left.add(b);
                }
            }
            return stats;
        }
    }

    @Implements(NetworkStats.class)
    public static class ShadowNetworkStats {

        final List<NetworkStats.Bucket> left = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context, NetworkTemplate template, int flags, long start, long end,
                INetworkStatsService service) {
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            if (left.isEmpty()) {
                return false;
            }
            // Each call removes the head of the list, so a NetworkStats can be read through only
            // once.
            NetworkStats.Bucket next = left.remove(0);
            // Copies the bucket's fields into the caller's bucket, since callers pass in a bucket
            // and read it after the call; mTxBytes is copied as its unset 0.
            for (String field : new String[] {"mUid", "mBeginTimeStamp", "mEndTimeStamp", "mRxBytes", "mTxBytes"}) {
                ReflectionHelpers.setField(bucket, field, ReflectionHelpers.getField(next, field));
            }
            return true;
        }

        @Implementation
        protected boolean hasNextBucket() {
            return !left.isEmpty();
        }

        @Implementation
        protected void close() {
        }
    }
}
