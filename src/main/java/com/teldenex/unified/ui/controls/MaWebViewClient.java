package com.teldenex.unified.ui.controls;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client that remembers whether the page being loaded failed, so that onPageFinished of
 * a subclass can show an error instead of the broken page. Each new page load clears the flag.
 */
public class MaWebViewClient extends WebViewClient {

    protected boolean errorOnLoadingPage;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        errorOnLoadingPage = false;
    }

    /**
     * Only a failure of the page itself counts, not one of its images or scripts.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            errorOnLoadingPage = true;
        }
    }
}
