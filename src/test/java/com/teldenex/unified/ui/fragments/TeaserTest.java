/*
 * Robolectric tests of the teaser slides. Each test switches on the pre-login or post-login flag
 * of the TeaserRule held by the shared LoginConfiguration, and switchOff clears both flags after
 * every test so later tests open no teaser. skipSlides waits for the teaser fragment and checks
 * that it has exactly one slide. It then reads that slide's item from the first child fragment's
 * arguments, presses skip and returns the text.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.Login.TeaserRule;
import com.teldenex.unified.ui.viewmodel.TeaserItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the teaser switched on in the login configuration, the slides the server holds show
 * before the login form and after signing in; skipping goes on to the form or to home.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaserTest {

    /**
     * The rule comes from the configuration singleton, so changes to it reach the screens these
     * tests open.
     */
    private final TeaserRule rule = LoginConfiguration.getInstance(RuntimeEnvironment.getApplication()).getTeaser();

    @After
    public void switchOff() {
        rule.setShowPreLogin(false);
        rule.setShowPostLogin(false);
    }

    @Test
    public void slidesBeforeTheLoginFormThenTheForm() {
        rule.setShowPreLogin(true);
        LoginActivity login = RunningApp.openLoginScreen();
        // The HTML that getLinkUrl returns for the pre-login slide must be the welcome text.
        assertEquals("<h2>Welcome</h2><p>Check your balance and usage at any time.</p>", skipSlides(login));
        RunningApp.waitFor(() -> page(login) instanceof LoginFragment);
    }

    @Test
    public void slidesAfterSigningInThenHome() {
        rule.setShowPostLogin(true);
        LoginActivity login = RunningApp.openLoginScreen();
        RunningApp.submitLogin(login, "alice", "alice123");
        // After sign-in the top-up slide is shown instead.
        assertEquals("<h2>Top up</h2><p>Top up with a voucher code.</p>", skipSlides(login));
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> page(main) instanceof HomeFragment);
    }

    /** Waits for the teaser, returns its single slide's text and presses its skip button. */
    private static String skipSlides(LoginActivity login) {
        // The test also waits for isShown, so skip is pressed only once the teaser is on screen.
        RunningApp.waitFor(() -> page(login) instanceof TeaserFragment && page(login).getView().isShown());
        ViewPager pager = page(login).getView().findViewById(R.id.teaser_view_pager);
        RunningApp.waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        // The slide is read before skipping, while its child fragment still exists.
        TeaserItem slide = page(login).getChildFragmentManager().getFragments().get(0).getArguments()
                .getParcelable(TeaserContentFragment.ITEM_KEY);
        View skip = login.findViewById(R.id.teaser_skip_btn);
        assertTrue(skip.isShown());
        skip.performClick();
        return slide.getLinkUrl();
    }

    private static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }
}
