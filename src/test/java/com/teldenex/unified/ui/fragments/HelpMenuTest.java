/*
 * Drives the app's help screens through RunningApp and checks what they show and what they open.
 * Each test reaches a help menu, either signed in or from the login page's help icon. It taps
 * entries of the menu's expandable list by group and child index, then waits until the page
 * container holds the expected fragment type. The shared screen field must be set before shown()
 * is called, because shown() reads that activity's page container. Pages are checked as the joined
 * text RunningApp.texts returns and, for web content, through the WebView shadow's last load.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Help menu, FAQ (topics, questions, answer) and about with the additional licences,
 * reached from the help menu of the side menu, and the FAQ from the login screen's help menu before sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {

    /**
     * Activity whose page container shown() reads; it stays null until a test signs in or opens
     * the login screen.
     */
    private FragmentActivity screen;

    /** The help menu of the side menu, signed in as bob. */
    private HelpMenuFragment helpMenu() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        // Stored so that shown() looks in this activity's page container.
        screen = main;
        return open(main, 8, HelpMenuFragment.class);
    }

    private Fragment shown() {
        // The fragment now in the page container, or null when none is attached; the waits below
        // poll this.
        return screen.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /** Taps the item of the help menu's group, and returns the screen it opens. */
    private <T extends Fragment> T helpItem(HelpMenuFragment help, int group, int child, Class<T> type) {
        ExpandableListView list = help.getView().findViewById(R.id.lv_help);
        // Converts group and child into the flat position, which counts group headers and expanded
        // children. With group 0 expanded and first, its header is flat 0 and child 2 is flat 3.
        // getChildAt then uses that number as an index into the laid-out rows, so the list must
        // not be scrolled.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getChildAt(position), position, 0);
        // Polls until the container holds the requested type, so the cast below cannot fail.
        waitFor(() -> type.isInstance(shown()));
        return type.cast(shown());
    }

    /**
     * Clicks a row of any AdapterView in the given screen, chosen by its position among the
     * laid-out children.
     */
    private void tapRow(Fragment screen, int list, int position) {
        AdapterView<?> view = screen.getView().findViewById(list);
        view.performItemClick(view.getChildAt(position), position, 0);
    }

    @Test
    public void helpMenuShowsTheConfiguredGroupsAndOpensTheirScreens() {
        HelpMenuFragment help = helpMenu();
        String shown = texts(help.getView());
        // The menu's text must open with the Support group followed by its FAQ entry.
        assertTrue(shown, shown.startsWith("Support | FAQ | "));
        assertTrue(shown, shown.contains("Set-up | Modem set-up | Decoder set-up | Payment points | About | Terms and conditions | About"));
        // Group 0, child 2 must lead to the store locator.
        helpItem(help, 0, 2, StoreLocatorFragment.class);
    }

    /** The FAQ is offered on the login screen's help menu, before sign-in. */
    @Test
    public void faqLeadsFromTopicToQuestionToAnswer() {
        screen = RunningApp.openLoginScreen();
        // The help icon is clicked only once the login page is attached and resumed.
        waitFor(() -> shown() instanceof LoginFragment && shown().isResumed());
        screen.findViewById(R.id.ic_help).performClick();
        waitFor(() -> shown() instanceof HelpMenuFragment);
        // Group 0, child 0 of the login help menu opens the FAQ topic list.
        HelpFAQuestionFragment topics = helpItem((HelpMenuFragment) shown(), 0, 0, HelpFAQuestionFragment.class);
        waitFor(() -> texts(topics.getView()).equals("Balance and top-up | Bills | "));
        tapRow(topics, R.id.lv_faq, 0);
        // Questions use the same fragment class as topics. The identity check makes the wait hold
        // for the new page instead of passing at once on the topic list still shown.
        waitFor(() -> shown() != topics && shown() instanceof HelpFAQuestionFragment);
        Fragment questions = shown();
        assertEquals("How do I top up? | When does my balance expire? | ", texts(questions.getView()));
        tapRow(questions, R.id.lv_faq, 1);
        waitFor(() -> shown() instanceof HelpFAQAnswerFragment);
        HelpFAQAnswerFragment answer = (HelpFAQAnswerFragment) shown();
        // The answer page repeats the tapped question, which is the second row.
        assertTrue(texts(answer.getView()).contains("When does my balance expire?"));
        WebView page = answer.getView().findViewById(R.id.wv_cms_content);
        // The answer arrives as HTML passed to loadDataWithBaseURL, so the shadow's last data is
        // compared, not a URL.
        assertEquals("<p>The expiry date is shown under your balance.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aboutShowsTheVersionAndTheAdditionalLicences() {
        // Group 2, child 1 opens About.
        AboutFragment about = helpItem(helpMenu(), 2, 1, AboutFragment.class);
        assertTrue(texts(about.getView()).contains("Version "));
        about.getView().findViewById(R.id.third_party_software).performClick();
        waitFor(() -> shown() instanceof AdditionalLicenseFragment);
        WebView page = shown().getView().findViewById(R.id.wv_content);
        // The notices page loads later, so the URL is awaited before it is compared.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The expected URL is built from the backend's actual port, so it follows wherever the
        // backend listens.
        assertEquals("http://127.0.0.1:" + RunningApp.backend().getPort() + "/web/notices", shadowOf(page).getLastLoadedUrl());
    }
}
