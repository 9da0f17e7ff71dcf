package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Device help, modem and decoder set-up, virtual assistant, live chat and
 * the configurable pages: each screen loads the page its configuration names, and the stand-in
 * serves that page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("bob", "bob12345");
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null when the
     * tree holds none; the loop checks instanceof ViewGroup on every pass, so a plain view ends
     * the search at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the screen of the menu entry and returns the title of the page its web view shows. */
    private String page(int navigationId, Class<? extends Fragment> type) throws IOException {
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(navigationId));
        // Runs the tasks queued on the main looper before the polling below starts.
        shadowOf(Looper.getMainLooper()).idle();
        // waitFor polls this condition, which holds once page_container shows a fragment of the
        // expected class.
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.page_container)));
        WebView web = webView(main.getSupportFragmentManager().findFragmentById(R.id.page_container).getView());
        // Robolectric's shadow WebView records the URL given to it but fetches nothing, so the
        // test waits for that URL and downloads the page itself below.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is also the assertion message, so a failure shows where the web view actually
        // pointed.
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/web/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // With (?s), the dot also matches line breaks, so the whole document is replaced by
            // the h1 text; if the HTML has no h1, it comes back unchanged and the caller's
            // equality check fails.
            return html.replaceAll("(?s).*<h1>(.*)</h1>.*", "$1");
        }
    }

    @Test
    public void helpPagesShowTheirConfiguredPages() throws IOException {
        // Each call pairs a menu navigation id with the fragment class it must open; the string is
        // the title the served page must carry.
        assertEquals("Device help", page(26, DeviceHelpFragment.class));
        assertEquals("Modem set-up", page(109, HelpModemConfigFragment.class));
        assertEquals("Decoder set-up", page(110, HelpDecoderConfigFragment.class));
        assertEquals("Virtual assistant", page(108, HelpVirtualAssistantFragment.class));
    }

    @Test
    public void chatAndTheConfigurablePagesShowTheirConfiguredPages() throws IOException {
        // Ids 76 and 171 both open a CommonWebViewFragment that shows the live chat page.
        assertEquals("Live chat", page(76, CommonWebViewFragment.class));
        assertEquals("Live chat", page(171, CommonWebViewFragment.class));
        assertEquals("Help page 1", page(173, CommonWebViewFragment.class));
        assertEquals("Menu page 1", page(178, CommonWebViewFragment.class));
        assertEquals("Directory", page(169, CommonWebViewFragment.class));
    }
}
