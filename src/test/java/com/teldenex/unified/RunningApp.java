package com.teldenex.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dortaro.mylime.android.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.global.SaveSurveyData;
import com.teldenex.unified.global.TouchUsernameAndPassword;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.ui.fragments.HomeFragment;
import com.teldenex.unified.ui.fragments.LoginFragment;
import com.teldenex.unified.ui.presenters.HomeFragmentPresenter;
import com.teldenex.volleyextensions.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app's code under Robolectric against the backend stand-in, which listens where the
 * app's server_url setting points.
 */
public final class RunningApp {

    private static BackendServer backend;

    private RunningApp() {
    }

    /**
     * Started once for the whole test run, from the data file in stubs/backend.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return backend;
    }

    /**
     * Lets the main looper run what the app posts (Volley delivers its answers there) until the
     * condition holds, for at most thirty seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes the steps while the backend stand-in holds back its answers, then lets every answer
     * reach the app.
     */
    public static void whileTheServerWaits(Runnable steps) {
        synchronized (backend()) {
            steps.run();
        }
        settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every request the app sent has had its answer (those of a previous test were
     * cancelled as the app started anew).
     */
    public static void settle() {
        Set<Request<?>> requests = ReflectionHelpers.getField(ReflectionHelpers.getField(RequestManager.getInstance(), "mRequestQueue"), "mCurrentRequests");
        waitFor(() -> {
            synchronized (requests) {
                return requests.stream().allMatch(Request::isCanceled);
            }
        });
    }

    /**
     * Waits until the activity starts another one of the given type, and builds that one from
     * the intent it was started with.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity shadow = shadowOf(from);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Android starts the manifest's content providers with the process, Firebase's and Picasso's
     * among them; Robolectric starts none. (The FirebaseApp and the Picasso of the previous test
     * would hold a dropped application.)
     */
    public static void startProviders() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dortaro.mylime.android.firebaseinitprovider");
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dortaro.mylime.android.com.squareup.picasso");
    }

    /**
     * The app's start in a new process: the splash screen hands on to the login screen. The app's
     * singletons, its analytics tracker, the home screen's last known location, the requests on
     * their way and a message bar still showing would outlive the process (and carry a test's
     * sign-in into the next test), so they are dropped; what the app saved on the device stays
     * until the test ends.
     */
    public static LoginActivity openLoginScreen() {
        return openLoginScreen(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /**
     * The same, started by the given launch intent (a widget's, a notification's).
     */
    public static LoginActivity openLoginScreen(Intent launch) {
        for (Class<?> type : new Class<?>[] {AppPreferences.class, Session.class, TouchUsernameAndPassword.class, SaveSurveyData.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(HomeFragmentPresenter.class, "lastLocation", null);
        ReflectionHelpers.setStaticField(UnifiedApp.class, "tracker", null);
        // Nor would the answers still on their way to the previous test's screens reach the new process.
        ((RequestQueue) ReflectionHelpers.getField(RequestManager.getInstance(), "mRequestQueue")).cancelAll(request -> true);
        // Nor would a message bar the previous test left showing keep the next one waiting (its
        // time runs out on the main thread, which each test starts empty).
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(RunningApp.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // A click shuts ButterKnife's buttons until the main thread runs again; a previous test's
        // last click would leave them shut, as each test starts with an empty main thread.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // UnifiedApp.onCreate gave the dropped session its context; the new one needs it too.
        Session.getInstance().setContext(RuntimeEnvironment.getApplication());
        startProviders();
        backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        return next(splash, LoginActivity.class);
    }

    /**
     * Ends the main screen, as signing in again starts the app anew (Robolectric leaves the old
     * screen alive), and leaves behind what it opened (a permission request).
     */
    public static void leave(MainActivity main) {
        ReflectionHelpers.callInstanceMethod(main, "onDestroy");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /**
     * Types the user name and password into the login screen's form and presses its button;
     * returns the main screen once it shows home.
     */
    public static MainActivity signIn(String user, String password) {
        return signIn(openLoginScreen(), user, password);
    }

    public static MainActivity signIn(LoginActivity login, String user, String password) {
        submitLogin(login, user, password);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        return main;
    }

    /**
     * Types the user name and password into the login screen's form and presses its button.
     */
    public static void submitLogin(LoginActivity login, String user, String password) {
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof LoginFragment
                && login.getSupportFragmentManager().findFragmentById(R.id.page_container).isResumed());
        // The form lays out its configured fields after it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.page_container);
        List<View> fields = form.getTextFieldViews();
        ((EditText) fields.get(0)).setText(user);
        ((EditText) fields.get(1)).setText(password);
        form.getView().findViewById(R.id.button_login_1).performClick();
    }

    /**
     * Posts the navigation event of a menu entry or card, and returns the screen it opens once
     * it shows in the page container.
     */
    public static <T extends Fragment> T open(MainActivity main, int navigationId, Class<T> type) {
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(navigationId));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.page_container)));
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.page_container));
    }

    /**
     * The texts of the visible text views under view, in layout order, joined by " | ".
     */
    public static String texts(View view) {
        StringBuilder result = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result.toString();
    }

    /**
     * The message of the error dialog the screen shows, or null when it shows none.
     */
    public static String errorDialog(Fragment screen) {
        for (Fragment dialog : screen.getChildFragmentManager().getFragments()) {
            if (dialog instanceof DialogFragment && dialog.getArguments() != null) {
                return dialog.getArguments().getString("messageText");
            }
        }
        return null;
    }

    /**
     * Clicks the view under root that shows the text, or its nearest parent that takes clicks.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until a dialog other than the given one shows, and returns it.
     */
    public static AlertDialog nextDialog(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The message an alert dialog shows.
     */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
