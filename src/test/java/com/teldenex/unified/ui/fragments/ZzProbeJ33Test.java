package com.teldenex.unified.ui.fragments;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZzProbeJ33Test {
    @Test
    public void probe() {
        MainActivity main = RunningApp.signIn("alice", "alice123");
        int[] ids = {15, 70, 103, 95, 90, 89, 121, 86, 63, 137, 138, 78, 196, 197};
        for (int id : ids) {
            try {
                ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(id));
                for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10); }
                Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.page_container);
                System.out.println("PROBE " + id + " -> " + (f == null ? null : f.getClass().getSimpleName()) + " view=" + (f == null || f.getView() == null ? null : dump(f.getView(), 0)));
            } catch (Throwable t) {
                System.out.println("PROBE " + id + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    static String dump(android.view.View v, int depth) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != android.view.View.VISIBLE) return "";
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) sb.append("[").append(t).append("]");
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(dump(g.getChildAt(i), depth + 1));
        }
        return sb.toString();
    }
}
