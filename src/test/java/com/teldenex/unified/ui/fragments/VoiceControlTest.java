/*
 * Setup grants microphone and location permissions, signs alice in on home near the mall, and
 * presses the floating button to open the assistant page, whose view is kept for reading. A
 * question is either typed into the text field or heard through the speech recogniser's shadow
 * after the send button is pressed. The answer is read from the screen's joined texts.
 * sendAndMeanwhile counts completed tasks on AsyncTask's shared pool to know when the answer's
 * background work has finished, which lets a test leave or stop the activity in between.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The assistant, opened from home, answers a spoken question with the card its intent names,
 * and says so when it knows no answer (the agent stand-in matches the phrase against its intents).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {

    private MainActivity main;
    private View screen;

    @Before
    public void openTheAssistant() {
        // Granted up front, so neither the assistant nor home asks for them during the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeFragmentTest.phoneNearTheMall();
        main = HomeFragmentTest.home("alice", "alice123");
        main.findViewById(R.id.fab_button).performClick();
        RunningApp.waitFor(() -> page() instanceof VoiceControlFragment && page().getView() != null);
        screen = page().getView();
    }

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    @Test
    public void aSpokenQuestionIsAnsweredWithItsCard() {
        // Pressing the button starts the recogniser, whose shadow is fed the result below.
        screen.findViewById(R.id.button2).performClick();
        // The microphone is a device: the recogniser hears the phrase.
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("What is my balance")));
        // One confidence score per recognised phrase.
        heard.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.9f});
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        // The balance card appears once the answer has been shown, and the question is echoed as
        // well.
        RunningApp.waitFor(() -> RunningApp.texts(screen).contains("$12.50 | "));
        assertTrue(RunningApp.texts(screen).contains("What is my balance | "));
    }

    @Test
    public void aTypedQuestionForAStoreIsAnsweredWithTheNearestAndHowFarItIs() {
        // Home has asked for the stores near the phone.
        RunningApp.waitFor(() -> Session.getInstance().storeLocations != null);
        ((EditText) screen.findViewById(R.id.editText)).setText("Where is the nearest store");
        screen.findViewById(R.id.button2).performClick();
        RunningApp.waitFor(() -> RunningApp.texts(screen).contains("Mall store | "));
        // The distance to the nearest store, in kilometres.
        assertTrue(RunningApp.texts(screen).contains("0.28 km | "));
    }

    @Test
    public void aTypedQuestionWithoutAnAnswerIsSaidSo() {
        ((EditText) screen.findViewById(R.id.editText)).setText("Tell me a joke");
        screen.findViewById(R.id.button2).performClick();
        RunningApp.waitFor(() -> RunningApp.texts(screen).contains(main.getString(R.string.assistant_no_results, "Tell me a joke")));
        // The unanswered question is also recorded on the server as a user message.
        RunningApp.waitFor(() -> RunningApp.backend().chatbaseMessages("user").contains("Tell me a joke"));
    }

    /** Sends a typed question, does what the user does before the answer comes, then lets it come. */
    private void sendAndMeanwhile(String question, Runnable meanwhile) {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Counted before sending, so the wait below ends only after a task completes from this
        // point on.
        long done = background.getCompletedTaskCount();
        ((EditText) screen.findViewById(R.id.editText)).setText(question);
        screen.findViewById(R.id.button2).performClick();
        meanwhile.run();
        RunningApp.waitFor(() -> background.getCompletedTaskCount() > done);
        // Idling then delivers the task's result on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingBeforeTheAnswerComesKeepsTheAppRunning() {
        sendAndMeanwhile("Tell me a joke", () -> {
            ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
            // Runs the navigation at once, so home replaces the assistant before the answer
            // arrives.
            main.getSupportFragmentManager().executePendingTransactions();
        });
        // The late answer leaves home in place.
        assertTrue(page() instanceof HomeFragment);
    }

    @Test
    public void anAnswerThatComesWhileTheAppIsAwayIsThereOnReturn() {
        // The shadow keeps the controller that built the activity in a private field, read here by
        // reflection.
        ActivityController<MainActivity> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        sendAndMeanwhile("Show my call history", () -> app.pause().stop());
        // Restarting and resuming brings the activity back, and the answer delivered while it was
        // stopped must then show the call history page.
        app.restart().resume();
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("call usage history") instanceof UsageHistoryFragment);
    }
}
