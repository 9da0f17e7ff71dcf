package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    private MainActivity main;

    private UsageFragment openUsage(String user, String password) {
        main = RunningApp.signIn(user, password);
        LinkNavigationEvent event = new LinkNavigationEvent();
        event.setLinkText("key_sidebar_usage");
        ((UnifiedApp) main.getApplication()).getBus().post(event);
        waitFor(() -> page() instanceof UsageFragment);
        return (UsageFragment) page();
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void summaryShowsAllowances() {
        UsageFragment usage = openUsage("alice", "alice123");
        waitFor(() -> usage.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CurrentUsageFragment && f.getView() != null
                && ((ViewGroup) f.getView().findViewById(R.id.ll_card_container)).getChildCount() > 0));
        CurrentUsageFragment summary = (CurrentUsageFragment) usage.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CurrentUsageFragment).findFirst().get();
        System.out.println("TEXTS " + texts(summary.getView()));
    }
}
