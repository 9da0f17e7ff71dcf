/*
 * Builds an apps data-usage card from Android's mobile network statistics covering the last
 * selectedDays days. refreshAppsUsage first shows whatever data is already held. An AsyncTask then
 * resets the state, records device-wide figures into totalUsage and dailyUsage, and fills
 * usageByPackage with per-app buckets for each installed application. When it finishes, it shows
 * the card again. buildAppsUsageCardData turns this state into per-app items with a percentage of
 * the device total; the card build and the per-bucket writes synchronize on the presenter.
 * startSelfUsageCollection separately measures only this app's usage and reports it to analytics,
 * and onStop wraps the card in a home model for the view.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.ArrayMap;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.usage.UsageConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.AppsUsageItem;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.Usage.AppsUsageCardData;
import com.teldenex.unified.utils.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppsUsagePresenter extends BasePresenter {

    /**
     * The default of 1 selects the hourly path in collectDeviceUsage. Any other value gives one
     * entry per day, and the value also sets the query window for per-app usage.
     */
    private int selectedDays = 1;
    /**
     * Maps a package name to a map from bucket start time, in milliseconds, to received plus sent
     * bytes. A package with no positive bucket has no entry.
     */
    private ArrayMap<String, ArrayMap<Long, Long>> usageByPackage;
    /**
     * Device-wide mobile bytes over the selected interval. This is the denominator for each app's
     * percentage.
     */
    private Long totalUsage;
    private Context context;
    private List<ApplicationInfo> installedApps;
    private UsageConfiguration usageConfiguration;
    /**
     * Device usage per hour or per day, oldest first, as filled by collectDeviceUsage.
     */
    private ArrayList<Long> dailyUsage;

    public AppsUsagePresenter(Context context, IAppsUsageView view) {
        super(view);
        this.context = context;
        this.view = view;
        // The context must be an Activity for this cast to succeed.
        this.usageConfiguration = UsageConfiguration.getInstance((Activity) context);
    }

    /**
     * Set how many days the data will be collected for and refresh the usage card.
     */
    public void setSelectedDays(int days) {
        this.selectedDays = days;
        refreshAppsUsage();
    }

    private void collectInstalledAppsUsage() {
        List<String> packageList = new ArrayList<>();

        // Device figures are gathered before the per-app loop, so totalUsage and dailyUsage are
        // filled when onPostExecute builds the card.
        collectDeviceUsage(context);

        for (ApplicationInfo appInfo : installedApps) {
            packageList.add(appInfo.packageName);
            collectUsageForPackage(context, appInfo.uid, appInfo.packageName);
        }
    }

    /**
     * Queries only this app's uid, over the selectedDays window. When the package is not found,
     * the total stays 0 and 0 is still reported.
     */
    private void collectSelfDataUsage() {

        PackageManager manager = getStoredContext().getPackageManager();
        String selfPackageName = context.getApplicationContext().getPackageName();

        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(selfPackageName, 0);
            collectUsageForPackage(context, appInfo.uid, selfPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            L.logMessage("collectSelfDataUsage failed");
        }

        // Sums every bucket stored for this package. This local total is separate from the
        // totalUsage field, which it does not change.
        Map<Long, Long> usagePerDay = usageByPackage.get(selfPackageName);
        Long totalUsage = 0L;
        if (usagePerDay != null) {
            for (Long time : usagePerDay.keySet()) {
                Long usage = usagePerDay.get(time);
                totalUsage += usage;
            }
        }

        LocalyticsEvents.getInstance().trackAppDataUsage("" + totalUsage);
    }

    /**
     * Synchronized on the presenter, the same lock collectUsageForPackage takes when it writes
     * buckets, so the maps are read only between writes.
     */
    private synchronized AppsUsageCardData buildAppsUsageCardData() {

        L.logMessage("getAppsUsageCardData getting data");

        AppsUsageCardData appsUsageCardData = new AppsUsageCardData();
        appsUsageCardData.setCardTitle(context.getString(R.string.card_title_self_apps_usage_breakdown));
        appsUsageCardData.setSelectedDays(selectedDays);

        // A missing READ_PHONE_STATE permission is reported before missing usage access. In either
        // case the card carries only its title, the selected days and an error code.
        if (!hasPhoneStatePermission(context)) {
            appsUsageCardData.setErrorCode(AppsUsageCardData.ERROR_PHONE_PERMISSION_MISSING);
            return appsUsageCardData;
        } else if (!hasUsageStatsPermission(context)) {
            appsUsageCardData.setErrorCode(AppsUsageCardData.ERROR_SPECIAL_USAGE_ACCESS_MISSING);
            return appsUsageCardData;
        }

        ArrayList<AppsUsageItem> tempList = new ArrayList<>();
        AppsUsageItem selfItem = null;
        if (usageByPackage != null && !usageByPackage.isEmpty()) {
            for (String packageName : usageByPackage.keySet()) {
                AppsUsageItem item = new AppsUsageItem();
                Map<Long, Long> usagePerDay = usageByPackage.get(packageName);

                Long totalDataUsage = 0L;
                // For example, buckets of 300 and 200 bytes give a total of 500 bytes for the app.
                for (Long time : usagePerDay.keySet()) {
                    Long usage = usagePerDay.get(time);
                    totalDataUsage += usage;
                }

                PackageManager packageManager = getStoredContext().getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = packageManager.getApplicationInfo(packageName, 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    ai = null;
                }

                // A package that the PackageManager cannot resolve is labelled "(unknown)".
                String applicationName = (String) (ai != null ? packageManager.getApplicationLabel(ai) : "(unknown)");
                item.setAppName(applicationName);

                // This is the share of the device total, truncated by integer division and capped
                // at 100 because app and device figures come from separate queries. For example,
                // 250 of 1000 bytes gives 25, and 5 of 1000 gives 0, which is shown as "<1%".
                Long usagePercentage = (totalUsage == null || totalUsage == 0L) ? 0L : Math.min(totalDataUsage * 100L / totalUsage, 100L);
                item.setAppSubtitle(formatBytes(totalDataUsage));

                if (usagePercentage < 1) {
                    item.setAppDetail("<1%");
                } else {
                    item.setAppDetail(usagePercentage + "%");
                }

                item.setUsage(usagePercentage);
                try {
                    // A missing icon leaves the item without one, but the item stays in the list.
                    Drawable drawable = getStoredContext().getPackageManager().getApplicationIcon(packageName);
                    item.setIcon(drawable);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // keep self app usage out of the list
                if (packageName.equals(context.getApplicationContext().getPackageName())) {
                    selfItem = item;
                } else {
                    tempList.add(item);
                }
            }
        }

        // The order comes from AppsUsageItem's own comparison.
        Collections.sort(tempList);

        // With more than 15 apps, only the first 15 after sorting are kept, followed by this app's
        // own item when it has one.
        if (tempList.size() > 15) {
            ArrayList<AppsUsageItem> usageItems = new ArrayList<>();
            for (int i = 0; i < 15; i++) {
                usageItems.add(tempList.get(i));
            }
            if (selfItem != null) {
                usageItems.add(selfItem);
            }
            appsUsageCardData.setAppsUsageItems(usageItems);
        } else {
            // With 15 or fewer other apps, the own-app item is not added. The list is set only
            // when the map exists.
            if (usageByPackage != null) {
                appsUsageCardData.setAppsUsageItems(tempList);
            }
        }

        // The daily usage series is attached even when there is no per-app data.
        appsUsageCardData.setUsagePerday(dailyUsage);

        return appsUsageCardData;
    }

    private Context getStoredContext() {
        return context;
    }

    /**
     * Starts background collection of this app's own data usage.
     */
    public void startSelfUsageCollection() {

        // On API 23 and later, the map is reset before the permission check, so a card built
        // afterwards has no per-app items until a collection fills it.
        if (usageConfiguration.isAppsUsageBreakdownEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Initialize the map.
                usageByPackage = new ArrayMap<>();

                if (!hasPhoneStatePermission(context) || !hasUsageStatsPermission(context)) {
                    return;
                }

                // Runs collectSelfDataUsage off the main thread. This task has no completion step,
                // so it never updates the view.
                new SelfAppUsageCollectorTask().execute();
            }
        }
    }

    /**
     * Starts all apps data collection (in background). Hourly data for daily intervals and daily data for longer intervals.
     */
    public void refreshAppsUsage() {

        if (usageConfiguration.isAppsUsageBreakdownEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Here we only update the view with the data that we have available. If there are none, we show a proper message.
                // There is another callback in this class which will update thew view again once the collection background process is completed.
                ((IAppsUsageView) view).showUsageCard(buildAppsUsageCardData());

                // Background collection starts only when both permissions are held; otherwise the
                // card already shown carries the error code.
                if (!hasPhoneStatePermission(context) || !hasUsageStatsPermission(context)) {
                    return;
                }

                new AppsUsageCollectorTask().execute();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // With no view attached, nothing is built or shown.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        // When no tabs are configured, no home model is sent to the view at all.
        if (usageConfiguration.getTabs() == null || usageConfiguration.getTabs().isEmpty()) {
            return;
        }

        HomeFragmentModel homeFragmentModel = new HomeFragmentModel();

        ArrayList<CardEx> cards = new ArrayList<>(1);

        if (usageConfiguration.isAppsUsageBreakdownEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Card card = new Card();
                card.setCardType("apps_usage_screen_card");
                // Adds a single card of type apps_usage_screen_card at position 1. Below API 23,
                // or with the breakdown disabled, the model is sent with an empty card list.
                card.setPosition(1);

                CardEx cardEx = new CardEx(card);
                cardEx.setCardData(buildAppsUsageCardData());

                cards.add(cardEx);
            }
        }

        changeToolbarTitleRes(R.string.usage, context);
        homeFragmentModel.setCards(cards);
        ((IAppsUsageView) view).showHomeModel(homeFragmentModel);
    }

    private boolean hasPhoneStatePermission(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; a default or ignored mode is treated as having no
        // usage access.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static String formatBytes(long bytes) {
        // Values under 1024 are shown as whole bytes, for example "512 B".
        if (bytes < 1024) return bytes + " B";
        // The exponent is the index of the highest set bit divided by 10, and it chooses the unit
        // letter. For example, 1536 has its highest bit at index 10, so exp is 1, the value is
        // 1536 / 1024 = 1.5 and the result is "1.5 KB".
        int exp = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        return String.format("%.1f %sB", (double) bytes / (1L << (exp * 10)), " KMGTPE".charAt(exp));
    }

    private void collectUsageForPackage(Context context, int applicationUid, String packageName) {

        Context appContext = context.getApplicationContext();
        NetworkStatsManager networkStats = (NetworkStatsManager) appContext.getSystemService(Context.NETWORK_STATS_SERVICE);

        L.logMessage("Getting data for " + packageName);

        // Creates the map when this method is reached before any collection path has created it.
        if (usageByPackage == null) {
            usageByPackage = new ArrayMap<>();
        }

        NetworkStats stats = null;
        // Window length in milliseconds. For example, 7 days gives 604,800,000 ms ending now.
        long timeInterval = selectedDays * (24L * 60L * 60L * 1000L);
        try {
            // A failed query leaves stats null. The do-while loop then runs once on a fresh bucket
            // whose byte counts are zero, so nothing is stored.
            stats = networkStats.queryDetailsForUid(
                    ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                    System.currentTimeMillis() - timeInterval,
                    System.currentTimeMillis(),
                    applicationUid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkStats.Bucket bucket;
        do {
            bucket = new NetworkStats.Bucket();
            if (stats != null) {
                stats.getNextBucket(bucket);
            }

            long totalData = bucket.getRxBytes() + bucket.getTxBytes();
            L.logMessage("total data: " + totalData);
            // Only buckets with positive traffic are stored, keyed by start time, so a later
            // bucket with the same start time replaces an earlier one.
            if (totalData > 0) {
                synchronized (this) {
                    ArrayMap<Long, Long> data = usageByPackage.get(packageName);
                    if (data == null) {
                        data = new ArrayMap<>();
                        usageByPackage.put(packageName, data);
                    }
                    data.put(bucket.getStartTimeStamp(), totalData);
                }
            }
        } while (stats != null && stats.hasNextBucket());

        // The stats cursor is closed after the last bucket has been read.
        if (stats != null) {
            stats.close();
        }
    }

    @SuppressLint("MissingPermission")
    private static String getSubscriberId(Context context, int networkType) {
        // Only the mobile network type yields a subscriber ID; any other type gives an empty
        // string.
        if (ConnectivityManager.TYPE_MOBILE == networkType) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        }
        return "";
    }

    /**
     * Collects device mobile data usage: hourly for a one-day interval, daily otherwise.
     */
    public void collectDeviceUsage(Context context) {

        Context appContext = context.getApplicationContext();
        NetworkStatsManager networkStats = (NetworkStatsManager) appContext.getSystemService(Context.NETWORK_STATS_SERVICE);

        // Both outputs are reset on each call. A query that throws simply leaves its slot out of
        // dailyUsage and out of the total.
        dailyUsage = new ArrayList<>();
        totalUsage = 0L;
        if (selectedDays == 1) {
            // Get hourly data for daily interval
            for (int hour = 24; hour > 0; hour--) {
                NetworkStats.Bucket perHourBucket;

                long intervalStart = System.currentTimeMillis() - ((hour - 0) * (60L * 60L * 1000L));
                long intervalEnd = System.currentTimeMillis() - ((hour - 1) * (60L * 60L * 1000L));
                try {
                    perHourBucket = networkStats.querySummaryForDevice(
                            ConnectivityManager.TYPE_MOBILE,
                            getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                            intervalStart,
                            intervalEnd);
                    Date start1 = new Date(intervalStart);
                    Date end1 = new Date(intervalEnd);

                    SimpleDateFormat format = new SimpleDateFormat();

                    // Received plus sent bytes from the hour's summary bucket are added to both
                    // the running total and the hourly list.
                    Long usage = perHourBucket.getRxBytes() + perHourBucket.getTxBytes();
                    totalUsage += usage;
                    dailyUsage.add(usage);
                    L.logMessage("from " + format.format(start1) + " usage " + usage);

                } catch (Exception e) {
                    // nothing to do
                }
            }

        } else { // For longer intervals, get daily data

            // Day i covers the span from i+1 days ago to i days ago. For example, with 7 days, i =
            // 0 is the last 24 hours and i = 6 ends six days ago.
            for (int i = 0; i < selectedDays; i++) {
                NetworkStats.Bucket perDayBucket;
                long intervalStart = System.currentTimeMillis() - ((i - 0) * (24L * 60L * 60L * 1000L));
                long intervalEnd = System.currentTimeMillis() - ((i + 1) * (24L * 60L * 60L * 1000L));
                try {
                    perDayBucket = networkStats.querySummaryForDevice(
                            ConnectivityManager.TYPE_MOBILE,
                            getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                            intervalEnd, // inverted: the earlier time goes first
                            intervalStart);

                    Date start1 = new Date(intervalEnd);
                    Date end1 = new Date(intervalStart);

                    SimpleDateFormat format = new SimpleDateFormat();

                    Long usage = perDayBucket.getRxBytes() + perDayBucket.getTxBytes();
                    totalUsage += usage;
                    dailyUsage.add(usage);
                    L.logMessage("from " + format.format(start1) + " to " + format.format(end1));
                    L.logMessage("day " + i + " usage " + usage + " total " + totalUsage);
                } catch (Exception e) {
                    L.logMessage(e.getMessage());
                }
            }

            // Days were added newest first, so the list is reversed to run oldest first, like the
            // hourly list.
            Collections.reverse(dailyUsage);
        }
    }

    private class AppsUsageCollectorTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            collectInstalledAppsUsage();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work. It clears earlier per-app data
            // and loads the installed-app list that collectInstalledAppsUsage walks through.
            usageByPackage = new ArrayMap<>();
            totalUsage = 0L;
            installedApps = context.getPackageManager().getInstalledApplications(
                    PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_UNINSTALLED_PACKAGES);
        }

        /**
         * Back on the main thread, the refreshed card replaces the one that refreshAppsUsage
         * showed before collection started.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            ((IAppsUsageView) view).showUsageCard(buildAppsUsageCardData());
        }
    }

    private class SelfAppUsageCollectorTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            collectSelfDataUsage();
            return null;
        }
    }

    public interface IAppsUsageView extends IView {
        void showHomeModel(HomeFragmentModel homeFragmentModel);

        void showUsageCard(AppsUsageCardData cardObject);
    }
}
