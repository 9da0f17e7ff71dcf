/*
 * Loads a content URL into a web view. onStop loads contentUrl when one is set and otherwise only
 * hides the keyboard. setUrl stores a new URL and re-runs onStop, so changing the URL takes effect
 * at once.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.teldenex.unified.ui.interfaces.views.IView;

public class ContentServiceWebViewPresenter extends BasePresenter
{
    private IContentServiceWebView contentView;
    public static String contentUrlKey = "contentUrl";
    /**
     * Null until setUrl gives it a value, so an onStop before that only hides the keyboard.
     */
    private String contentUrl;

    public ContentServiceWebViewPresenter(Activity activity, IContentServiceWebView contentView)
    {
        super(contentView);
        this.contentView = contentView;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (contentUrl != null)
        {
            contentView.loadUrl(contentUrl);
        }
        else
        {
            contentView.hideKeyboard();
        }
    }

    /**
     * Re-runs onStop so the new URL loads immediately; passing null hides the keyboard instead.
     */
    public void setUrl(String url)
    {
        this.contentUrl = url;
        onStop();
    }

    public interface IContentServiceWebView extends IView
    {
        void loadUrl(String url);
    }
}
