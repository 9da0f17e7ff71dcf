/*
 * Runs the widget's data fetch as JobIntentService work and hands the outcome back to
 * HomeWidgetProvider by broadcast. A HomeWidgetPresenter is built with this service as its
 * IWidgetView; showWidgets sends an ACTION_APPWIDGET_UPDATE flagged DATA_FETCHED with the model
 * wrapped in a Bundle, to one widget or to every widget when the id is invalid, then stops the
 * service.
 */
package com.teldenex.unified.ui.homewidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.teldenex.unified.utils.L;

public class RemoteFetchService extends JobIntentService implements HomeWidgetPresenter.IWidgetView {
    private HomeWidgetPresenter presenter;
    /**
     * Stays INVALID_APPWIDGET_ID when the intent names no widget, which makes showWidgets address
     * all widgets.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public static void start(Context context) {

        L.logMessage("HomeWidget RemoteFetchService start");

        Intent intent = new Intent(context, RemoteFetchService.class);
        enqueueWork(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.logMessage("HomeWidget onStartCommand");

        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            presenter = new HomeWidgetPresenter(this, this, widgetId);

            if (intent.getBooleanExtra("cleanup", false)) {
                showWidgets(widgetId, null);
            } else if (intent.getBooleanExtra("data_loaded", true)) {
                presenter.bindWidgets();
            } else {
                presenter.load();
            }
        } else {
            presenter = new HomeWidgetPresenter(this, this, AppWidgetManager.INVALID_APPWIDGET_ID);
            presenter.load();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 1000;

    /**
     * JobIntentService requires every enqueue for one service class to use the same job id, hence
     * the shared constant.
     */
    private static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RemoteFetchService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        L.logMessage("HomeWidget RemoteFetchService onHandleWork");

        // Cleanup sends a null model, which the provider shows as the no-data message; data_loaded
        // asks the presenter to bind data it already has; otherwise, and whenever no widget id is
        // given, it loads afresh.
        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            presenter = new HomeWidgetPresenter(this, this, widgetId);

            if (intent.getBooleanExtra("cleanup", false)) {
                showWidgets(widgetId, null);
            } else if (intent.getBooleanExtra("data_loaded", false)) {
                presenter.bindWidgets();
            } else {
                presenter.load();
            }
        } else {
            presenter = new HomeWidgetPresenter(this, this, AppWidgetManager.INVALID_APPWIDGET_ID);
            presenter.load();
        }

    }

    @Override
    public void showWidgets(int widgetId, HomeWidgetModel model) {

        if (AppWidgetManager.INVALID_APPWIDGET_ID == widgetId) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName thisWidget = new ComponentName(this, HomeWidgetProvider.class);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            for (int id : allWidgetIds) {
                // setPackage limits delivery to receivers in this app, and DATA_FETCHED makes the
                // provider render instead of fetching again.
                Intent intent = new Intent();
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setPackage(getPackageName());
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                intent.putExtra("com.awarex.DATA_FETCHED", true);
                Bundle b = new Bundle();
                b.putParcelable("com.awarex.MODEL", model);
                intent.putExtra("com.awarex.MODEL", b);
                sendBroadcast(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setPackage(getPackageName());
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra("com.awarex.DATA_FETCHED", true);
            Bundle b = new Bundle();
            b.putParcelable("com.awarex.MODEL", model);
            intent.putExtra("com.awarex.MODEL", b);
            sendBroadcast(intent);
        }

        // Reached after the broadcasts in both the single-widget and all-widgets cases.
        stopSelf();
    }
}
