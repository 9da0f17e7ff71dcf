package com.teldenex.unified.probe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzProbe13Test {

    static void dump(View v, StringBuilder sb, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(ind).append(v.getClass().getSimpleName()).append(": ").append(t).append("\n");
        }
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) v;
            sb.append(ind).append("RV items=").append(r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()).append("\n");
        }
        if (v instanceof android.widget.AdapterView) {
            android.widget.AdapterView r = (android.widget.AdapterView) v;
            sb.append(ind).append("AV items=").append(r.getAdapter() == null ? -1 : r.getAdapter().getCount()).append("\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, ind + " ");
        }
    }

    void probe(String user, String pw, int[] ids) {
        MainActivity main = RunningApp.signIn(user, pw);
        for (int id : ids) {
            StringBuilder sb = new StringBuilder("=== " + user + " id " + id + "\n");
            try {
                ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(id));
                try { RunningApp.waitFor(() -> false); } catch (AssertionError e) { }
                Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.page_container);
                sb.append("fragment ").append(f == null ? null : f.getClass().getSimpleName()).append("\n");
                if (f != null && f.getView() != null) dump(f.getView(), sb, "");
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                sb.append("EXC ").append(w.toString(), 0, Math.min(3000, w.toString().length()));
            }
            System.out.println(sb);
        }
    }

    @Test
    public void alice() {
        probe("alice", "alice123", new int[] {149, 41, 150, 118, 142, 111, 91, 49, 79, 50, 73, 81, 82, 83});
    }

    @Test
    public void bob() {
        probe("bob", "bob12345", new int[] {149, 41, 150, 81});
    }
}
