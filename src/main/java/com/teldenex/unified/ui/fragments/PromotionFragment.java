/*
 * Shows a promotions page in a WebView. initPresenter asks the presenter to load promotions, and
 * showPromotionUrl then configures the WebView and loads the given address. Its client loads
 * followed links in the same view and hides progress when a page finishes. When errorOnLoadingPage
 * is set, it also shows an error dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.interfaces.presenters.IPromotionPresenter;
import com.teldenex.unified.ui.presenters.PromotionPresenter;
import com.teldenex.unified.utils.L;

public class PromotionFragment extends BaseFragment implements PromotionPresenter.IPromotionView {

	@BindView(R.id.wv_content)
	WebView mShowUrl;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// The base onCreateView runs first. Its return value is unused, because rootView is
		// reassigned to this layout.
		super.onCreateView( inflater, container, savedInstanceState );
		rootView = inflater.inflate( R.layout.fragment_web_view, container, false );
		ButterKnife.bind ( this, rootView );
		return rootView;
	}

	@Override
	public void showPromotionUrl( String url ) {
		// Enable WebView content JavaScript
		mShowUrl.getSettings().setJavaScriptEnabled( true );

		// Scrollbars are drawn over the content at the outer edge of the view.
		mShowUrl.setScrollBarStyle ( View.SCROLLBARS_OUTSIDE_OVERLAY );
		setEnabledState ( true );

		// Override URL loading
		mShowUrl.setWebViewClient ( new MaWebViewClient () {
			@Override
			public void onPageFinished( WebView view, String url ) {
				L.logTaggedMessage ( "PromotionFragment", "Finished loading URL: " + url );

				hideProgress ();

				// Progress is hidden on every finish. The error dialog appears only when
				// errorOnLoadingPage is true.
				if ( errorOnLoadingPage ) {
					showMessageDialog ( getString ( R.string.key_webview_error_unknown ),
					              getString ( R.string.key_webview_error_title ) );
				}
			}

			// Returning true after loading into the same view keeps every followed link in this
			// WebView.
			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url ) {
				L.logTaggedMessage ( "PromotionFragment", "Processing webview url click...");
				setEnabledState ( true );
				view.loadUrl(url);
				return true;
			}
		} );
		// The client is set before this call, so the first page's finish is handled as well.
		mShowUrl.loadUrl(url);
	}

	@Override
	public void initPresenter() {
		presenter = new PromotionPresenter ( getActivity (), this );
		( (IPromotionPresenter) presenter ).loadPromotions ();
	}
}
