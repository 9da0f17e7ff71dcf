package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Signing in on the operator's web login page shown in the app's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRedirectWebFragmentTest {

    @Test
    public void theRedirectOfTheWebLoginPageSignsIn() throws IOException {
        LoginActivity login = RunningApp.openLoginScreen();
        ((UnifiedApp) login.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.LOGIN_REDIRECT_WEBVIEW_SCREEN));
        RunningApp.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof LoginRedirectWebFragment);
        WebView web = login.findViewById(R.id.wv_login);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8089/web/login", page);

        // The page's form, sent as the web view's browser would; the server answers with a redirect.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("username=bob&password=bob12345".getBytes(StandardCharsets.UTF_8));
        }
        String redirect = form.getHeaderField("Location");

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        assertEquals("ACC-2001", Session.getInstance().getCurrentAccount().getKey());
    }
}
