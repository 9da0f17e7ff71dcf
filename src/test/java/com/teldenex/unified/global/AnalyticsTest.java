package com.teldenex.unified.global;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortaro.mylime.android.R;
import com.google.android.gms.analytics.Tracker;
import com.localytics.android.Localytics;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.fragments.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The analytics events of the start and the sign-in reach the tracker (the analytics stand-in
 * keeps them; nothing leaves the machine), and the start's screen reaches Localytics under the
 * name LocalyticsEventsConfiguration.json gives it; an error a screen catches goes to crash
 * reporting, which keeps it on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void theStartAndTheSignInAreTracked() {
        List<String> screens = ReflectionHelpers.getStaticField(Localytics.class, "screens");
        screens.clear();
        MainActivity main = RunningApp.signIn("alice", "alice123");
        Tracker tracker = ((UnifiedApp) main.getApplication()).getTracker();
        List<Map<String, String>> hits = ReflectionHelpers.getField(tracker, "hits");

        waitFor(() -> hits.size() >= 2);
        List<String> categories = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            categories.add(hit.get("&ec"));
        }
        assertEquals(List.of("App Open", "login complete"), categories);
        assertTrue(screens.contains("app opened"));
    }

    @Test
    public void anErrorAScreenCatchesIsRecordedWithoutACrash() {
        MainActivity main = RunningApp.signIn("alice", "alice123");
        BaseFragment home = (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_container);

        assertEquals("wrong identifier - no_such_text", home.getStringByName("no_such_text", main.getPackageName()));
        waitFor(() -> kept(main.getFilesDir()).contains("Resources$NotFoundException"));
    }

    /** What the app keeps in its files (Crashlytics writes there as it goes, so a file may go). */
    private static String kept(File dir) {
        StringBuilder all = new StringBuilder();
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                all.append(file.isDirectory() ? kept(file) : new String(Files.readAllBytes(file.toPath())));
            } catch (IOException gone) {
            }
        }
        return all.toString();
    }
}
