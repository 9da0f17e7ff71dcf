/*
 * Shows a payment page in a WebView. initPresenter creates the presenter and asks it to load the
 * payment page, and openUrl then configures the WebView and loads the address it is given. Its
 * client loads every link inside the same WebView and hides progress when a page finishes. When
 * errorOnLoadingPage is set, it also shows an error dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaWebViewClient;
import com.teldenex.unified.ui.interfaces.IPayBillWebViewPresenter;
import com.teldenex.unified.ui.presenters.PayBillWebViewPresenter;
import com.teldenex.unified.utils.L;

public class PayBillWebViewFragment extends BaseFragment implements  PayBillWebViewPresenter.IPayBillView {

	@BindView(R.id.pay_bill_wv_content)
	WebView mPayBillUrl;

	private static final String logTag = PayBillWebViewFragment.class.getSimpleName();
	/**
	 * Only inflates and binds the layout; the WebView is not configured until openUrl.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		rootView = inflater.inflate( R.layout.fragment_pay_bill_web_view, container, false );
		ButterKnife.bind ( this, rootView );
		return rootView;
	}

	/**
	 * Left empty, so this fragment inflates no menu items itself.
	 */
	@Override
	public void onCreateOptionsMenu ( Menu menu, MenuInflater inflater ) {
	}

	@Override
	public void openUrl ( String url ) {
		// Enable WebView content JavaScript
		mPayBillUrl.getSettings().setJavaScriptEnabled( true );

		// Scrollbars are drawn over the content at the outer edge of the view.
		mPayBillUrl.setScrollBarStyle ( View.SCROLLBARS_OUTSIDE_OVERLAY );
		setEnabledState ( true );

		// Override URL loading
		mPayBillUrl.setWebViewClient ( new MaWebViewClient () {
			@Override
			public void onPageFinished( WebView view, String url ) {
				L.logTaggedMessage ( logTag, "Finished loading URL: " + url );

				hideProgress ();

				// Progress is hidden on every finish. The error dialog is added only when
				// errorOnLoadingPage is true.
				if ( errorOnLoadingPage ) {
					showMessageDialog ( getString ( R.string.key_webview_error_unknown ),
					              getString ( R.string.key_webview_error_title ) );
				}
			}

			// Loading the URL into the same view and returning true keeps every followed link
			// inside this WebView.
			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url ) {
				L.logTaggedMessage ( logTag, "Processing web view url click...");
				setEnabledState ( true );
				view.loadUrl(url);
				return true;
			}
		} );
		// The client is set before this load, so the first page's finish also hides progress and
		// checks the error flag.
		mPayBillUrl.loadUrl(url);
		L.logTaggedMessage ( logTag, url );
	}

	@Override
	public void initPresenter() {
		presenter = new PayBillWebViewPresenter ( getActivity (), this );
		( (IPayBillWebViewPresenter) presenter ).loadPaymentPage ();
	}
}
