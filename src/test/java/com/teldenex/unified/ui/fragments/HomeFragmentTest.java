package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void explore() {
        MainActivity main = RunningApp.signIn("alice", "alice123");
        RunningApp.waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_card_container)).getChildCount() > 0);
        dump(main.findViewById(R.id.ll_card_container), "");
        MainActivity bob = RunningApp.signIn("bob", "bob12345");
        RunningApp.waitFor(() -> ((ViewGroup) bob.findViewById(R.id.ll_card_container)).getChildCount() > 0);
        dump(bob.findViewById(R.id.ll_card_container), "");
    }

    static void dump(View v, String indent) {
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
