package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.FaqEntry;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.ICMSPresenter;
import com.teldenex.unified.ui.presenters.CmsPresenter;
import com.teldenex.unified.ui.viewmodel.CMSModelView;

/**
 * Shows one FAQ answer as a title plus an HTML body. initPresenter creates the presenter, so the
 * casts below expect it to be a CmsPresenter.
 */
public class HelpFAQAnswerFragment extends BaseFragment implements CmsPresenter.IViewCMS {

    @BindView(R.id.wv_cms_content)
    WebView mCMSContent;

    @BindView(R.id.tv_title)
    MaTextView mTitile;

    /**
     * Shows the CMS title and content.
     *
     * @param model CMS model.
     */
    @Override
    public void showContent(final CMSModelView model) {
        // Show title from model in title bar
        mTitile.setText(model.getContent().title);

        //Show CMS content as WebView content
        loadHtml(model.getContent().html);
    }

    /**
     * Renders the HTML in the web view; clicked links are handed to the presenter.
     *
     * @param html HTML content.
     */
    public void loadHtml(final String html) {
        try {
            // Every link the page tries to open goes to the presenter. Returning true stops the
            // web view from navigating itself.
            WebViewClient client = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    ((ICMSPresenter) presenter).loadContentPage(url);
                    return true;
                }
            };
            mCMSContent.setWebViewClient(client);
            mCMSContent.getSettings().setJavaScriptEnabled(false);
            mCMSContent.getSettings().setDefaultFontSize(18);
            // The HTML is read as UTF-8, with no base URL and no history URL.
            mCMSContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (Exception e) {
            // A failed load is reported and printed. The no-data view is still hidden and the data
            // is still marked ready below.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        hideNoDataView();
        onDataReady();
    }

    /**
     * Creates the presenter and requests the answer for the FAQ entry passed in the arguments.
     */
    @Override
    public void initPresenter() {
        // A new presenter replaces any earlier one each time the fields are cleared.
        presenter = new CmsPresenter(getActivity(), this);
        Bundle b = getArguments();

        if (b != null) {
            ((ICMSPresenter) presenter).showFaqEntry((FaqEntry) b.getParcelable(String.valueOf(46)));
        } else {
            // With no arguments, no answer is requested and only onStop runs.
            presenter.onStop();
        }
    }

    /**
     * Inflates the CMS layout and binds its views.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_cms, container, false);
        // Binding must come after inflation, because the fields are looked up in rootView.
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
