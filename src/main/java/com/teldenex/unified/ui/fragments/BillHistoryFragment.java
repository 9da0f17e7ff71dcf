/*
 * Lists past bills and opens downloaded bill files. initPresenter pairs a BillHistoryPresenter
 * with a BillDocumentPresenter and starts the load. The history presenter then supplies a ready
 * list adapter through showAdapter, and the document presenter reports a file through
 * showDocument. A file that cannot be found or opened is reported as a toast.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IBillHistoryPresenter;
import com.teldenex.unified.ui.presenters.BillDocumentPresenter;
import com.teldenex.unified.ui.presenters.BillHistoryPresenter;
import com.teldenex.unified.utils.FileExternalViewer;

public class BillHistoryFragment extends BaseFragment implements BillHistoryPresenter.IBillHistoryView, BillDocumentPresenter.IBillDownloadView {

    @BindView(R.id.list)
    MaListView mList;

    private IBillHistoryPresenter historyPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bill_history, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showAdapter(ListAdapter adapter) {
        // Once an adapter arrives, the no-data view is hidden and the base fragment is told the
        // data is ready.
        mList.setAdapter(adapter);

        hideNoDataView();

        onDataReady();
    }

    @Override
    public void showBillNotFound() {
        showToast(getResources().getString(R.string.err_last_bill_download));
    }

    @Override
    public void initPresenter() {
        BillDocumentPresenter documentPresenter = new BillDocumentPresenter(getActivity(), this);
        // Each call creates a new presenter pair, and onStop starts the load.
        historyPresenter = new BillHistoryPresenter(getActivity(), this, documentPresenter);
        historyPresenter.onStop();
    }

    @Override
    public void showDocument(String filePath, String mimeType) {
        // An empty path and a failed external open both give the same toast.
        if (TextUtils.isEmpty(filePath)) {
            showBillNotFound();
            return;
        }

        if (!FileExternalViewer.openFile(getContext(), filePath, mimeType)) {
            showBillNotFound();
        }
    }
}
