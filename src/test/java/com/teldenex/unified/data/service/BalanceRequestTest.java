/*
 * Checks what a BalanceRequest hands its listeners: the parsed balances once alice has signed in,
 * and the server's own status when nobody has. The Volley callbacks and the login listener all
 * write into one shared answer, and the test thread polls it with waitFor. Any step that waits for
 * a fresh answer therefore needs answer to be null first.
 */
package com.teldenex.unified.data.service;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.android.volley.Response;
import com.teldenex.umw.response.BalanceResponse;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.IRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BalanceRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds a BalanceResponse or a VolleyError, whichever listener fired, and null means nothing
     * has arrived yet. It is atomic because the callbacks and the polling test thread both touch
     * it.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /**
     * Runs before each test, so each one starts against a reset backend with the session logged
     * out. Without the logout, a sign-in left by one test would reach the no-session test.
     */
    @Before
    public void startBackend() throws IOException {
        RunningApp.backend().reset();
        Session.getInstance().logout();
    }

    private void send() {
        new BalanceRequest(context, new Response.Listener<BalanceResponse>() {
            @Override
            public void onResponse(BalanceResponse response) {
                answer.set(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                answer.set(error);
            }
        }).execute();
        // The wait ends as soon as answer is non-null, so it would return at once on a value left
        // over from an earlier step.
        waitFor(() -> answer.get() != null);
    }

    @Test
    public void deliversTheParsedBalancesOfTheSignedInLine() {
        LoginRequestFactory.execute(context, new IRefreshListener() {
            @Override
            public void onSuccess(Object response) {
                Session.getInstance().updateResponse((com.teldenex.umw.response.Response) response);
                answer.set(response);
            }

            @Override
            public void onFailure(Object response) {
                answer.set(response);
            }
        }, "alice", "alice123", false);
        waitFor(() -> answer.get() != null);
        // Clears the login response; otherwise the wait inside send would end on it instead of on
        // the balance answer.
        answer.set(null);

        send();

        // The cast fails the test if the error listener fired instead of the response listener.
        BalanceResponse response = (BalanceResponse) answer.get();
        assertEquals(StatusCode.STATUS_OK, response.getStatusCode());
        assertEquals("$12.50", response.getBalances().get(0).amount.text);
    }

    @Test
    public void withoutASessionTheServersStatusReachesTheErrorPath() {
        send();

        // Without a session the server's status still arrives as a parsed BalanceResponse, not as
        // a VolleyError.
        BalanceResponse response = (BalanceResponse) answer.get();
        assertFalse(response.isStatusSuccess());
        assertEquals(StatusCode.STATUS_LOGIN_REQUIRED, response.getStatusCode());
    }
}
