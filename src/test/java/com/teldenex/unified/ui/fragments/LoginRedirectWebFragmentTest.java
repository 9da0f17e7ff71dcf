/*
 * Signs in through the two web login screens without a real browser. Each test opens a screen by
 * posting a navigation event and takes its web view. It then posts the login form over HTTP
 * itself, with redirects turned off, so the redirect or cookie can be read from the response. That
 * value is handed to the web view's client, and signedInAsBob checks that the main activity opens
 * at home with account ACC-2001. The first test passes the redirect to shouldOverrideUrlLoading;
 * the second stores the cookie and replays a page-finished and page-started pair.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.LoginWebConfiguration;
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
        WebView web = open(login, NavigationConstants.LOGIN_REDIRECT_WEBVIEW_SCREEN, LoginRedirectWebFragment.class);
        String page = shadowOf(web).getLastLoadedUrl();
        // The redirect screen loads the login page of the local test server.
        assertEquals("http://127.0.0.1:8089/web/login", page);

        // A sign-in is answered with a redirect, and its Location header is the address the page
        // would send the web view to.
        String redirect = post(page, "username=bob&password=bob12345").getHeaderField("Location");

        // A true result means the client takes the redirect itself instead of letting the web view
        // load it; that is what should sign the user in.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        signedInAsBob(login);
    }

    @Test
    public void theCookieOfTheWebLoginPageSignsInAtItsRedirect() throws IOException {
        LoginActivity login = RunningApp.openLoginScreen();
        WebView web = open(login, NavigationConstants.LOGIN_WEB_SCREEN, LoginWebFragment.class);
        // The same configured address and post data are used that the web view sends.
        String page = LoginWebConfiguration.getInstance(login).getUrl();
        // The web view posts the configured data to the page, which shows its form.
        String shown = new String(post(page, LoginWebConfiguration.getInstance(login).getPostData()).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("<form") && !shown.contains("not correct"));

        // The web view keeps the cookies the page sets, then the page's load ends and its redirect starts.
        HttpURLConnection form = post(page, "username=bob&password=bob12345");
        // Storing the cookie first puts it in the cookie manager before the client's callbacks
        // run, as it would be after a real page load.
        CookieManager.getInstance().setCookie(page, form.getHeaderField("Set-Cookie"));
        String redirect = form.getHeaderField("Location");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The finished load of the page comes before the start of the redirect, as in a browser.
        client.onPageFinished(web, page);
        client.onPageStarted(web, redirect, null);
        signedInAsBob(login);
    }

    /**
     * Posts the navigation event, waits until the expected fragment is in the page container, and
     * returns the web view from the activity.
     */
    private static WebView open(LoginActivity login, int screen, Class<?> fragment) {
        ((UnifiedApp) login.getApplication()).getBus().post(new NavigationEvent(screen));
        RunningApp.waitFor(() -> fragment.isInstance(login.getSupportFragmentManager().findFragmentById(R.id.page_container)));
        return login.findViewById(R.id.wv_login);
    }

    /** A form sent to the page as the web view's browser would; a sign-in is answered with a redirect. */
    private static HttpURLConnection post(String page, String data) throws IOException {
        // Opening the connection sends nothing yet; the request goes out when the output is
        // written and the response is read at the first header access.
        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        // Without this, the connection would follow the redirect, and the Location and Set-Cookie
        // of the sign-in answer would be lost.
        form.setInstanceFollowRedirects(false);
        // Enabling output turns the request into a POST carrying the form data.
        form.setDoOutput(true);
        // The body is written in UTF-8, and the stream is closed before any header is read.
        try (OutputStream out = form.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * Waits for the main activity's home screen, then checks which account the session holds.
     */
    private static void signedInAsBob(LoginActivity login) {
        MainActivity main = RunningApp.next(login, MainActivity.class);
        RunningApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.page_container) instanceof HomeFragment);
        assertEquals("ACC-2001", Session.getInstance().getCurrentAccount().getKey());
    }
}
