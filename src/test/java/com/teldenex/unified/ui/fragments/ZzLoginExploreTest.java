package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzLoginExploreTest {

    @Test
    public void explore() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        for (int i = 0; i < 30; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
        System.out.println("XX acct " + Session.getInstance().getCurrentAccount().getKey() + " person " + Session.getInstance().getSelectedPerson() + " label " + Session.getInstance().getSelectedAccountLabel() + " msisdn " + Session.getInstance().getSelectedMsisdn());
        dump(main.getWindow().getDecorView(), "");
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("XX " + indent + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
