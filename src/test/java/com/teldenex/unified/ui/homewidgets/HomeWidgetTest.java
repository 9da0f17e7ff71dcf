/*
 * Drives the home-screen widget through Robolectric's ShadowAppWidgetManager. Each test first sets
 * the sign-in state through RunningApp and creates a widget. It then runs
 * RemoteFetchService.onHandleWork directly for that widget's id. Finally it polls the widget's
 * rendered views, because the fetch's result may arrive after the call returns.
 */
package com.teldenex.unified.ui.homewidgets;

import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget fetches the line's data with the saved credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    /**
     * Shadow of the application's AppWidgetManager; createWidget and getViewFor go through it, so
     * no launcher is needed.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    /** Adds a widget and runs the fetch its update starts; returns the widget's id. */
    private int updatedWidget() {
        int id = widgets.createWidget(HomeWidgetProvider.class, R.layout.home_widget_layout);
        // Builds and creates the service, then calls onHandleWork directly with the widget id as
        // the extra, instead of enqueueing the work.
        Robolectric.buildService(RemoteFetchService.class).create().get()
                .onHandleWork(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        return id;
    }

    @Test
    public void withSavedCredentialsItShowsTheLinesPagesFromTheBalanceOn() throws Exception {
        // The balance as the data file has it, whatever an earlier test moved.
        RunningApp.backend().reset();
        RunningApp.signIn("alice", "alice123");

        int id = updatedWidget();

        waitFor(() -> texts(widgets.getViewFor(id)).contains("$12.50"));
        // Clicking chevron_next moves the widget to its next page, which must show the line's data
        // amount.
        widgets.getViewFor(id).findViewById(R.id.chevron_next).performClick();
        waitFor(() -> texts(widgets.getViewFor(id)).contains("1300 MB"));
    }

    @Test
    public void withoutSavedCredentialsItShowsItsEmptyView() {
        RunningApp.openLoginScreen();

        int id = updatedWidget();

        waitFor(() -> widgets.getViewFor(id).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCleanupEmptiesItThoughCredentialsAreSaved() {
        RunningApp.signIn("alice", "alice123");
        int id = widgets.createWidget(HomeWidgetProvider.class, R.layout.home_widget_layout);

        // Same fetch as updatedWidget, but with the extra cleanup set to true.
        Robolectric.buildService(RemoteFetchService.class).create().get()
                .onHandleWork(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("cleanup", true));

        waitFor(() -> widgets.getViewFor(id).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Queued work runs before the last check, so the check proves that nothing finishing late
        // put the balance back on the widget.
        RunningApp.settle();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(widgets.getViewFor(id)).contains("$12.50"));
    }
}
