/*
 * Checks the rating prompt and the survey that MainActivity opens as dialog fragments, each one
 * found under its class's simple name as tag. The rating tests count launches by building
 * SplashActivity as many times as the AppStoreRatingLaunchCountLimit resource says, and only then
 * sign alice in. The survey test signs bob in, drives a refresh by calling the swipe layout's
 * listener directly, and steps through the pager's pages by their texts.
 */
package com.teldenex.unified.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.CheckSurveyEventTriggerAndUpdateTriggerMap;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * The rate-the-app prompt and the in-app survey, both shown over the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Keeps waiting while the tag is missing or holds a fragment of another type, then returns the
     * fragment cast.
     */
    private static <T> T shown(MainActivity main, Class<T> type) {
        RunningApp.waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())));
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field and calls its onRefresh, the callback a
     * finished swipe reaches, without simulating the gesture.
     */
    private static void pullToRefresh(MainActivity main) {
        SwipeRefreshLayout refresh = main.findViewById(R.id.root);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    /** The app started as often as the prompt waits for, then alice signed in. */
    private static MainActivity launchedUntilThePrompt() {
        int limit = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.AppStoreRatingLaunchCountLimit));
        // A new process: the preferences are read from the device again.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Each built SplashActivity is one launch, and waiting for the activity it starts lets
        // that launch finish before the next. A limit of 3, for example, gives three starts before
        // the sign-in.
        for (int launch = 1; launch <= limit; launch++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            RunningApp.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        }
        return RunningApp.signIn("alice", "alice123");
    }

    @Test
    public void theRatingPromptComesAfterTheConfiguredLaunchesAndCanWait() {
        MainActivity main = launchedUntilThePrompt();
        RateMeDialogFragment prompt = shown(main, RateMeDialogFragment.class);

        // Remind me later must store the answer later and set the launch count back to 0, so the
        // prompt waits for a new run of launches.
        prompt.getDialog().findViewById(R.id.button_rate_me_remind).performClick();
        assertEquals("later", AppPreferences.getInstance(main).getValue("AppStoreRatingPromptAnswer"));
        assertEquals("0", AppPreferences.getInstance(main).getValue("AppStoreRatingLaunchCount"));
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("RateMeDialogFragment") == null);
    }

    @Test
    public void ratingTheAppOpensTheStoreAndTheAnswerOutlivesTheProcess() {
        MainActivity main = launchedUntilThePrompt();
        shown(main, RateMeDialogFragment.class).getDialog().findViewById(R.id.button_rate_me_toappstore).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // Dropping the cached instance forces a fresh read from the device, so the answer true
        // must have been saved and not only held in memory.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        assertEquals("true", AppPreferences.getInstance(main).getValue("AppStoreRatingPromptAnswer"));
    }

    @Test
    public void theSurveyShowsOnTheTriggeringHomeVisitOnlyAndIsAnswered() {
        MainActivity main = RunningApp.signIn("bob", "bob12345");
        // Idling the main looper after the cards show runs any pending posts. After that, no
        // survey means the first home visit does not trigger it.
        RunningApp.waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_card_container)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SurveyDialogFragment"));

        // This refresh is the next home visit, the one that must bring the survey up.
        pullToRefresh(main);
        SurveyDialogFragment survey = shown(main, SurveyDialogFragment.class);
        ViewGroup pager = survey.getDialog().findViewById(R.id.pager);
        // Pages are found by their text rather than by position, and each Next tap moves the pager
        // on: first a plain page, then a rating set to 4, then the free-text wish.
        page(pager, "How do you like the app?").findViewById(R.id.survey_next).performClick();
        View rating = page(pager, "How useful is the home screen?");
        ((RatingBar) rating.findViewById(R.id.rating)).setRating(4);
        rating.findViewById(R.id.survey_next).performClick();
        View wish = page(pager, "What should we add?");
        ((EditText) wish.findViewById(R.id.survey_editText)).setText("Data usage by app");
        wish.findViewById(R.id.survey_next).performClick();
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SurveyDialogFragment") == null);
        // The newest Localytics event must carry the typed wish among its attributes, and the
        // map's text becomes the failure message.
        List<Object> events = ReflectionHelpers.getStaticField(Localytics.class, "events");
        Map<String, String> answers = ReflectionHelpers.getField(events.get(events.size() - 1), "attributes");
        assertTrue(answers.toString(), answers.containsValue("Data usage by app"));

        // After the answer, the home survey is still enabled, yet a further refresh only moves its
        // stored key to 3 and shows no dialog.
        int post = new CheckSurveyEventTriggerAndUpdateTriggerMap(main).findPostIdByEvent("home");
        assertTrue(new CheckSurveyEventTriggerAndUpdateTriggerMap(main).getSurveyData(post).isEnabled());
        pullToRefresh(main);
        RunningApp.waitFor(() -> "3".equals(new CheckSurveyEventTriggerAndUpdateTriggerMap(main).getSurveyData(post).getKey()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SurveyDialogFragment"));
    }

    /** The survey page that shows the given text, once the pager has it. */
    private static View page(ViewGroup pager, String text) {
        // This is a one-element array because the lambda cannot assign a local variable. It holds
        // the first child whose texts contain the wanted one.
        View[] found = new View[1];
        RunningApp.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (RunningApp.texts(pager.getChildAt(i)).contains(text)) {
                    found[0] = pager.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
