/*
 * Drives a paged home-screen widget that shows one usage page at a time, with a gauge, three text
 * labels, previous/next arrows and a refresh button. onReceive is the single entry point: a
 * broadcast carrying DATA_FETCHED renders a fetched model, NAV_LEFT and NAV_RIGHT re-render the
 * model carried in their own intent at the neighbouring page, and other non-lifecycle broadcasts
 * start RemoteFetchService and show a refreshing state. The model and page index travel inside
 * each button's PendingIntent, so no page state is kept between broadcasts. The refreshing field
 * only chooses between the updating and updated-on footer within one instance.
 */
package com.teldenex.unified.ui.homewidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

public class HomeWidgetProvider extends AppWidgetProvider {
    /**
     * Set true when a fetch is started and false when fetched data arrives; updateWidgets reads it
     * to show either the progress bar with updating text or the refresh button with the
     * last-updated time.
     */
    private boolean refreshing;

    /**
     * Rebuilds the views of every widget of this provider for the given model and page.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, HomeWidgetModel model, int currentPage) {

        L.logMessage("HomeWidget onUpdate page " + currentPage + " model " + model);
        // Loops over every widget id the manager holds for this provider, so each placed widget is
        // redrawn with the same model and page.
        ComponentName thisWidget = new ComponentName(context, HomeWidgetProvider.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            L.logMessage("HomeWidget updating " + widgetId);
            // A new RemoteViews starts from the layout's defaults, so every view whose state
            // matters is set below rather than inherited from the previous render.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.home_widget_layout);

            // Bind widget data
            if (model != null) {
                L.logMessage(" pages " + model.pages.size());
                // An empty page list gets a message instead of a gauge, and tapping the message
                // opens SplashActivity with the FROM_WIDGET flag.
                if (model.pages.size() == 0) {
                    showNoPages(remoteViews, context);

                    Intent configIntent = new Intent(context, SplashActivity.class);
                    configIntent.putExtra("com.awarex.FROM_WIDGET", true);
                    PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.empty_view, configPendingIntent);
                } else {
                    // currentPage must be a valid index into model.pages; the arrow logic below
                    // only offers moves that stay within 0..size-1. Example: with 3 pages at index
                    // 2 the left arrow shows (2 > 0) and the right one hides (3 > 3 is false).
                    bindPage(remoteViews, model.pages.get(currentPage));

                    // left arrow
                    if (currentPage > 0) {
                        // The arrow intents carry the current index, not the target, and onReceive
                        // subtracts or adds one; the whole model is attached so the neighbouring
                        // page renders without a new fetch.
                        Intent leftIntent = new Intent(context, HomeWidgetProvider.class);
                        leftIntent.setAction("com.awarex.NAV_LEFT");
                        leftIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        leftIntent.putExtra("com.awarex.MODEL", model);
                        leftIntent.putExtra("com.awarex.CURRENT_PAGE", currentPage);
                        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so
                        // the arrow carries this render's page and model; the distinct actions
                        // keep left, right and refresh from matching each other although all use
                        // request code 0.
                        PendingIntent leftPendingIntent = PendingIntent.getBroadcast(context, 0, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        remoteViews.setOnClickPendingIntent(R.id.chevron_previous, leftPendingIntent);
                        remoteViews.setViewVisibility(R.id.chevron_previous, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.chevron_previous, View.GONE);
                    }
                    if (model.pages.size() > currentPage + 1) {
                        Intent rightIntent = new Intent(context, HomeWidgetProvider.class);
                        rightIntent.setAction("com.awarex.NAV_RIGHT");
                        rightIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        rightIntent.putExtra("com.awarex.CURRENT_PAGE", currentPage);
                        rightIntent.putExtra("com.awarex.MODEL", model);
                        PendingIntent rightPendingIntent = PendingIntent.getBroadcast(context, 0, rightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        remoteViews.setOnClickPendingIntent(R.id.chevron_next, rightPendingIntent);
                        remoteViews.setViewVisibility(R.id.chevron_next, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.chevron_next, View.GONE);
                    }
                }

                // Update "UPDATED ON" message or "UPDATING"
                if (refreshing) {
                    remoteViews.setTextViewText(R.id.updated_on, context.getString(R.string.widget_updating_text));
                    remoteViews.setViewVisibility(R.id.refresh_progressbar, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.refresh_button, View.GONE);
                } else {
                    // The footer is blank when Session has no last-updated value; otherwise that
                    // value is formatted into the widget_updated_on string.
                    if (StringUtils.isNullOrEmpty(Session.getInstance().getLastUpdated())) {
                        remoteViews.setTextViewText(R.id.updated_on, "");
                    } else {
                        remoteViews.setTextViewText(R.id.updated_on, context.getString(R.string.widget_updated_on, Session.getInstance().getLastUpdated()));
                    }
                    remoteViews.setViewVisibility(R.id.refresh_progressbar, View.GONE);
                    remoteViews.setViewVisibility(R.id.refresh_button, View.VISIBLE);
                }
            } else {
                // A null model, such as the cleanup broadcast from RemoteFetchService, shows the
                // no-data message with the same tap-to-open behaviour.
                showNoData(remoteViews, context);

                Intent configIntent = new Intent(context, SplashActivity.class);
                configIntent.putExtra("com.awarex.FROM_WIDGET", true);
                PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
                remoteViews.setOnClickPendingIntent(R.id.empty_view, configPendingIntent);
            }

            // refresh button
            Intent intent = new Intent(context, HomeWidgetProvider.class);
            intent.setAction("com.awarex.REFRESH_DATA");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra("com.awarex.MODEL", model);
            intent.putExtra("com.awarex.CURRENT_PAGE", currentPage);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.refresh_button, pendingIntent);

            // use the remaining parts of widget as pending intent
            Intent configIntent = new Intent(context, SplashActivity.class);
            configIntent.putExtra("com.awarex.FROM_WIDGET", true);
            PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_content, configPendingIntent);

            // Update the widget
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Bind a page into remote view
     */
    protected void bindPage(RemoteViews remoteViews, HomeWidgetPage page) {
        // A null percentage hides the whole gauge; otherwise exactly one of four progress bars is
        // shown and filled with the rounded value out of 100, chosen by range: (0,25] third arc,
        // (25,50] second arc, (50,100] main arc, and anything else, including 0, negatives and
        // values over 100, the overage bar. Example: 37.6 falls in (25,50], so
        // gauge_arc_color_second shows with progress 38.
        if (page.percentage != null) {
            Double percentage = page.percentage;
            if (percentage <= 25 && percentage > 0) {
                remoteViews.setViewVisibility(R.id.gauge_arc_color_third, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color_second, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_overage_color, View.GONE);
                remoteViews.setProgressBar(R.id.gauge_arc_color_third, 100, (int) Math.round(percentage), false);
            } else if (percentage > 25 && percentage <= 50) {
                remoteViews.setViewVisibility(R.id.gauge_arc_color_third, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color_second, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_overage_color, View.GONE);
                remoteViews.setProgressBar(R.id.gauge_arc_color_second, 100, (int) Math.round(percentage), false);
            } else if (percentage > 50 && percentage <= 100) {
                remoteViews.setViewVisibility(R.id.gauge_arc_color_third, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color_second, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.gauge_overage_color, View.GONE);
                remoteViews.setProgressBar(R.id.gauge_arc_color, 100, (int) Math.round(percentage), false);
            } else {
                remoteViews.setViewVisibility(R.id.gauge_arc_color_third, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color_second, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_arc_color, View.GONE);
                remoteViews.setViewVisibility(R.id.gauge_overage_color, View.VISIBLE);
                remoteViews.setProgressBar(R.id.gauge_overage_color, 100, (int) Math.round(percentage), false);
            }
            remoteViews.setViewVisibility(R.id.usage_gauge, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.usage_gauge, View.GONE);
        }

        // Each text field is shown only when non-empty, so a page with no expiry date collapses
        // label2 instead of leaving a blank line.
        if (!StringUtils.isNullOrEmpty(page.title)) {
            remoteViews.setTextViewText(R.id.title, page.title);
            remoteViews.setViewVisibility(R.id.title, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.title, View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(page.summary)) {
            remoteViews.setTextViewText(R.id.label1, page.summary);
            remoteViews.setViewVisibility(R.id.label1, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.label1, View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(page.expiryDate)) {
            remoteViews.setTextViewText(R.id.label2, page.expiryDate);
            remoteViews.setViewVisibility(R.id.label2, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.label2, View.GONE);
        }

        // Reverses what showNoPages and showNoData set: the empty message is hidden and the footer
        // shown.
        remoteViews.setViewVisibility(R.id.updated_on, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.empty_view, View.GONE);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first widget is created
        super.onEnabled(context);

        // onEnabled fires only for the first placed instance, so this counts the widget once, not
        // once per instance.
        LocalyticsEvents.getInstance().trackWidgetAdded();
    }

    @Override
    public void onDisabled(Context context) {
        // Called when the last widget is disabled
        super.onDisabled(context);

        LocalyticsEvents.getInstance().trackWidgetRemoved();
    }

    /**
     * Differs from showNoData only in the message text. In the empty-pages case updateWidgets
     * afterwards sets the refresh button and progress bar again from the refreshing flag, so the
     * refresh_button GONE here is overridden.
     */
    private void showNoPages(RemoteViews remoteViews, Context context) {
        remoteViews.setViewVisibility(R.id.usage_name, View.GONE);
        remoteViews.setViewVisibility(R.id.line2, View.GONE);
        remoteViews.setViewVisibility(R.id.updated_on, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
        remoteViews.setTextViewText(R.id.empty_view, context.getText(R.string.widget_no_pages_available));
        remoteViews.setViewVisibility(R.id.chevron_next, View.GONE);
        remoteViews.setViewVisibility(R.id.chevron_previous, View.GONE);
        remoteViews.setViewVisibility(R.id.refresh_button, View.GONE);
        remoteViews.setViewVisibility(R.id.usage_gauge, View.GONE);
        remoteViews.setViewVisibility(R.id.title, View.GONE);
        remoteViews.setViewVisibility(R.id.label1, View.GONE);
        remoteViews.setViewVisibility(R.id.label2, View.GONE);
    }

    /**
     * Used for a null model; nothing in updateWidgets runs after it that shows the refresh button,
     * so it stays hidden.
     */
    protected void showNoData(RemoteViews remoteViews, Context context) {
        remoteViews.setViewVisibility(R.id.usage_name, View.GONE);
        remoteViews.setViewVisibility(R.id.line2, View.GONE);
        remoteViews.setViewVisibility(R.id.updated_on, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.empty_view, View.VISIBLE);
        remoteViews.setTextViewText(R.id.empty_view, context.getText(R.string.home_widget_no_data_msg));
        remoteViews.setViewVisibility(R.id.chevron_next, View.GONE);
        remoteViews.setViewVisibility(R.id.chevron_previous, View.GONE);
        remoteViews.setViewVisibility(R.id.refresh_button, View.GONE);
        remoteViews.setViewVisibility(R.id.usage_gauge, View.GONE);
        remoteViews.setViewVisibility(R.id.title, View.GONE);
        remoteViews.setViewVisibility(R.id.label1, View.GONE);
        remoteViews.setViewVisibility(R.id.label2, View.GONE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so AppWidgetProvider dispatches its lifecycle callbacks such as
        // onEnabled and onDisabled.
        super.onReceive(context, intent);

        L.logMessage("HomeWidget onReceive");

        // An absent extra gives page 0, which is what a periodic update or a first fetch renders.
        int currentPage = intent.getIntExtra("com.awarex.CURRENT_PAGE", 0);

        // if data has been fetched, update the widgets
        if (intent.hasExtra("com.awarex.DATA_FETCHED")) {
            L.logMessage("HomeWidget hasExtra DATA_FETCHED");

            refreshing = false;
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = new int[]{widgetId};
            // The service wraps the model in a Bundle under the same key, so it is unwrapped in
            // two steps here, unlike the navigation intents, which carry the model directly.
            Bundle b = intent.getBundleExtra("com.awarex.MODEL");
            HomeWidgetModel model = b.getParcelable("com.awarex.MODEL");
            updateWidgets(context, appWidgetManager, appWidgetIds, model, currentPage);
        } else {
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            if ("com.awarex.NAV_LEFT".equals(intent.getAction())) {
                int[] appWidgetIds = new int[]{widgetId};
                HomeWidgetModel model = intent.getParcelableExtra("com.awarex.MODEL");
                // Example: a tap on the left arrow while on page 2 carries 2, so page 1 is drawn.
                updateWidgets(context, appWidgetManager, appWidgetIds, model, currentPage - 1);
                LocalyticsEvents.getInstance().trackWidgetSwitched();
            } else if ("com.awarex.NAV_RIGHT".equals(intent.getAction())) {
                int[] appWidgetIds = new int[]{widgetId};
                HomeWidgetModel model = intent.getParcelableExtra("com.awarex.MODEL");
                updateWidgets(context, appWidgetManager, appWidgetIds, model, currentPage + 1);
                LocalyticsEvents.getInstance().trackWidgetSwitched();
            } else if (!AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())
                    && !AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())
                    && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
                // Every other action except the deleted, enabled and disabled lifecycle
                // broadcasts lands here and starts a fetch. That includes the refresh
                // button and any platform widget broadcast without DATA_FETCHED, such as a
                // periodic update.
                L.logMessage("HomeWidget Starting service");

                int currentapiversion = Build.VERSION.SDK_INT;

                LocalyticsEvents.getInstance().trackWidgetRefreshed();

                // From Android O background apps may not start services directly, so the work is
                // enqueued as a job with the application context; that path carries no widget id,
                // so the service addresses every widget. Older versions start the service with the
                // widget id attached.
                if (currentapiversion >= Build.VERSION_CODES.O) {
                    Context appContext = context.getApplicationContext();
                    RemoteFetchService.start(appContext);
                } else {
                    Intent serviceIntent = new Intent(context, RemoteFetchService.class);
                    serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    context.startService(serviceIntent);
                }

                // Set before the redraw so the widget shows the updating text and progress bar in
                // place of the refresh button, while the model from the tapped intent keeps the
                // current page visible.
                refreshing = true;

                int[] appWidgetIds = new int[]{widgetId};
                HomeWidgetModel model = intent.getParcelableExtra("com.awarex.MODEL");
                updateWidgets(context, appWidgetManager, appWidgetIds, model, currentPage);
            }
        }
    }

}
