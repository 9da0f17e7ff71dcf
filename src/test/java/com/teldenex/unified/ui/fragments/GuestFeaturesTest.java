/*
 * Follows the guest path from a fresh login screen without signing in: the guest link shows the
 * guest menu, its first item opens the top-up page, and the web view's HTML is checked. page
 * returns the fragment in the login activity's page container after each step.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without signing in, the login screen's guest link opens the guest menu, whose quick
 * top-up item opens the operator's top-up page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestFeaturesTest {

    @Test
    public void guestMenuLeadsToTheQuickTopUpPage() {
        LoginActivity login = RunningApp.openLoginScreen();
        login.findViewById(R.id.link3).performClick();
        RunningApp.waitFor(() -> page(login) instanceof GuestMenuFragment);

        ExpandableListView menu = page(login).getView().findViewById(R.id.lv_help);
        // The first group must have two children, and its first child must carry the top-up title
        // string.
        assertEquals(2, menu.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(login.getString(R.string.key_guest_features_payment_topup),
                ((android.widget.TextView) menu.getExpandableListAdapter().getChildView(0, 0, false, null, menu)
                        .findViewById(R.id.tv_title)).getText().toString());
        // The packed child position is converted to a flat one because performItemClick takes
        // positions in the flattened list.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        RunningApp.waitFor(() -> page(login) instanceof TopUpWebViewFragment);

        WebView web = page(login).getView().findViewById(R.id.wv_content);
        // The page the server gives for a guest, who names no line.
        RunningApp.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Top up</h1><p>Line number </p>"));
    }

    private static androidx.fragment.app.Fragment page(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }
}
