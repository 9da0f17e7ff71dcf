/*
 * Drives a WebView-based login: it follows every link inside the same WebView, captures a named
 * cookie after each page finishes, and hands that value to the presenter as an auth token once a
 * page whose URL contains "redirect.example" starts loading. The cookie value is state shared
 * between onPageFinished, which writes it, and onPageStarted, which reads it. So the token can be
 * delivered only after an earlier page has finished with the cookie set. The presenter is also
 * notified through onLoginPageFinished when the start URL loads as a resource of itself, and
 * through onLoginPageStarted on every page finish.
 */
package com.teldenex.unified.ui.fragments.loginWeb;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldenex.unified.ui.interfaces.presenters.ILoginWebPresenter;
import com.teldenex.unified.utils.L;

public class LoginWebClient extends WebViewClient
{
    private ILoginWebPresenter presenter = null;
    private String             cookieName, returnUrl, startUrl;
    /**
     * Last non-null value seen for cookieName. It stays null until a finished page carries the
     * cookie, and a later page without the cookie does not clear it.
     */
    private String             cookieValue;

    public LoginWebClient(ILoginWebPresenter presenter, String cookieName, String returnUrl, String startUrl)
    {
        this.presenter = presenter;
        this.cookieName = cookieName;
        this.returnUrl = returnUrl;
        this.startUrl = startUrl;
    }

    /**
     * Returns the value of the last cookie whose name equals name, or null when the URL has no
     * cookies or none match.
     */
    private static String getCookieValue(String url, String name)
    {
        CookieManager manager = CookieManager.getInstance();
        String allCookiesString = manager.getCookie(url);
        String cookieValue = null;

        if (allCookiesString != null && allCookiesString.length() > 0)
        {
            String[] allCookies = allCookiesString.split(";");
            for (String oneCookie : allCookies)
            {
                // The limit of 2 keeps any further '=' inside the value, so "t=a=b" yields "a=b".
                // The name is trimmed because entries after a ';' start with a space; the value is
                // returned untrimmed.
                String[] nameValuePair = oneCookie.split("=", 2);
                if (nameValuePair.length == 2 && nameValuePair[0].trim().equals(name))
                {
                    cookieValue = nameValuePair[1];
                }
            }
        }
        return cookieValue;
    }

    /**
     * Both the original URL and the loaded resource are the start URL.
     */
    @Override
    public void onLoadResource(WebView view, String url)
    {
        // Both startUrl and returnUrl must be set. A match returns early, so the superclass hook
        // is skipped for that resource.
        if (startUrl != null && returnUrl != null && (startUrl.equals(view.getOriginalUrl()) && startUrl.equals(url) || startUrl.equals(view.getOriginalUrl()) && startUrl.equals(url)))
        {
            presenter.onLoginPageFinished();
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {

        // The presenter's onLoginPageStarted hook is called here, when a page finishes, and it
        // runs before the cookie check, so it fires even when no cookie name is configured.
        presenter.onLoginPageStarted();

        L.logMessage("onPageFinished " + url);

        if (TextUtils.isEmpty(cookieName))
        {
            return;
        }

        String value = getCookieValue(url, cookieName);
        // Only a found value overwrites the stored one, so the last page that carried the cookie
        // wins.
        if (value != null)
        {
            cookieValue = value;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);

        L.logMessage("onPageStarted " + url);

        if (url.contains("redirect.example"))
        {
            // Without a captured cookie the redirect page loads normally and no token is reported.
            // Otherwise loading stops, so the redirect page itself is not shown.
            if (cookieValue != null)
            {
                presenter.onAuthTokenReceived(cookieValue);
                view.stopLoading();
            }
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Every navigation is loaded into this same WebView and true is returned so the default
        // handling does not also run. The new load then goes through onPageStarted and
        // onPageFinished again.
        view.loadUrl(url);
        L.logMessage("shouldOverrideUrlLoading " + url);
        return true;
    }


}
