package com.teldenex.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.SplashActivity;
import com.teldenex.unified.ui.fragments.HomeFragment;
import com.teldenex.unified.ui.fragments.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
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
     * condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
     * The app's start: the splash screen hands on to the login screen.
     */
    public static LoginActivity openLoginScreen() {
        backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    /**
     * Types the user name and password into the login screen's form and presses its button;
     * returns the main screen once it shows home.
     */
    public static MainActivity signIn(String user, String password) {
        return signIn(openLoginScreen(), user, password);
    }

    public static MainActivity signIn(LoginActivity login, String user, String password) {
        LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.page_container);
        List<View> fields = form.getTextFieldViews();
        ((EditText) fields.get(0)).setText(user);
        ((EditText) fields.get(1)).setText(password);
        login.findViewById(R.id.button_login_1).performClick();
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        return main;
    }
}
