package com.teldenex.unified;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dortaro.mylime.android.R;

import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, for a person to look at (README, "The start"): launches the splash screen
 * with the backend stand-in up, follows the screens it opens and signs in, and saves a picture
 * of each screen under target/start/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        RunningApp.startProviders();
        RunningApp.backend();
        // A phone on which the app may know where it is: home shows its cards without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        picture(splash, "1-splash");
        LoginActivity login = RunningApp.next(splash, LoginActivity.class);
        picture(login, "2-login");
        MainActivity home = RunningApp.signIn(login, "alice", "alice123");
        try {
            // The home cards come with the home data: the picture waits for the balance.
            RunningApp.waitFor(() -> RunningApp.texts(home.findViewById(R.id.page_container)).contains("$12.50"));
        } catch (AssertionError homeNotLoaded) {
            // The picture shows what there is.
        }
        picture(home, "3-home");
    }

    private static void picture(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
