/*
 * Opens a bill's document in one of two ways. When the bill is marked for API download, a
 * DownloadBillRequest fetches it and the view shows it with the caller's MIME type; otherwise, if
 * the bill has a download URL, navigation goes to the common web view screen with that URL.
 * openBillFile applies this to the first bill of the selected account, and downloadBill to a bill
 * passed in by another presenter. Progress is shown while a request runs and hidden in both
 * callbacks.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Bill;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.DownloadBillRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.IBillDownloadPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class BillDocumentPresenter extends BasePresenter implements IBillDownloadPresenter {

    public interface IBillDownloadView extends IView {
        public void showDocument(String document, String mimeType);
        public void showBillNotFound();
    }

    private Activity activity = null;
    private IBillDownloadView billDownloadView;

    public BillDocumentPresenter(Activity activity, IBillDownloadView view) {
        super(view);
        this.activity = activity;
        this.billDownloadView = view;
    }

    @Override
    public void openBillFile(final String mimeType) {

        // Only the first bill is used; a null or empty list does nothing.
        List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();
        if (bills != null && bills.size() > 0) {
            Bill bill = bills.get(0);
            // downloadViaApi takes precedence over a URL; a bill with neither leaves the screen
            // unchanged, with no feedback.
            if (bill.downloadViaApi) {
                requestDownload(null, mimeType, bill);
            } else if (bill.detailDownloadUrl != null && !StringUtils.isNullOrEmpty(bill.detailDownloadUrl)) {
                openWebView(bill.detailDownloadUrl);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void openWebView(String detailDownloadUrl) {
        final Bundle extras = new Bundle();
        // The URL travels under webViewIdentifier, with the bill file name string as the header
        // title.
        extras.putString("webViewIdentifier", detailDownloadUrl);
        extras.putString("header_title", activity.getString(R.string.bill_file_name));
        final UnifiedApp application = (UnifiedApp) activity.getApplication();
        application.getBus().post(new NavigationEvent(extras, NavigationConstants.COMMON_WEB_VIEW_SCREEN));
    }

    @Override
    public void downloadBill(Bill bill, final String mimeType) {

        // A null bill is ignored silently.
        if (bill != null) {
            if (bill.downloadViaApi) {
                requestDownload(null, mimeType, bill);
            } else if (bill.detailDownloadUrl != null && !StringUtils.isNullOrEmpty(bill.detailDownloadUrl)) {
                openWebView(bill.detailDownloadUrl);
            }
        }
    }

    /**
     * Both callers in this class pass null for url, so the request has only the bill to go on.
     */
    private void requestDownload(String url, final String mimeType, Bill bill) {

        billDownloadView.showProgress();

        DownloadBillRequest request = new DownloadBillRequest(activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String document) {

                billDownloadView.hideProgress();

                // The download event is tracked only on success.
                LocalyticsEvents.getInstance().trackConfiguredEvent("bill_downloaded", activity, null);

                billDownloadView.showDocument(document, mimeType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                billDownloadView.hideProgress();

                // Any request error shows the not-found message.
                billDownloadView.showBillNotFound();
            }
        }, url, bill);

        request.execute();
    }
}
