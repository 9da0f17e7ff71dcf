/*
 * Shows the current balance as a column of cards built from a HomeFragmentModel and opens a
 * downloaded bill in an external viewer. initPresenter builds a BillDocumentPresenter for the
 * download and wraps it in a BillCurrentBalancePresenter, which refreshContent drives. Errors hide
 * the cards and show BaseFragment's empty-state view, and a missing bill raises an error dialog.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.ui.interfaces.presenters.IBillCurrentBalancePresenter;
import com.teldenex.unified.ui.presenters.BillCurrentBalancePresenter;
import com.teldenex.unified.ui.presenters.BillDocumentPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.factories.CardFactory;
import com.teldenex.unified.utils.FileExternalViewer;

public class BillCurrentBalanceFragment extends RefreshableFragment implements BillCurrentBalancePresenter.IViewBillCurrentBalance, BillDocumentPresenter.IBillDownloadView
{
    /**
     * Filled by the ButterKnife binding; holds one child view per card.
     */
    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    /**
     * Replaces all cards: old views are removed and CardFactory builds one view per CardEx, in
     * list order. The container is then shown, the no-data view hidden and onDataReady called.
     * Example: three cards in the model give three child views.
     */
    @Override
    public void showBillCards(HomeFragmentModel result)
    {
        if (mCardContainer.getChildCount() > 0)
        {
            mCardContainer.removeAllViews();
        }
        for (CardEx cardEx : result.getCards())
        {
            View view = CardFactory.getCard(cardEx.getCardType(), getActivity(), cardEx.getCardData());
            mCardContainer.addView(view);
        }

        mCardContainer.setVisibility(View.VISIBLE);
        hideNoDataView();
        onDataReady();
    }


    @Override public int getLayoutRes()
    {
        return R.layout.fragment_bill_current_balance;
    }

    @Override public int getRefreshViewId()
    {
        return R.id.root;
    }


    @Override
    public int getProgressColorRes()
    {
        return R.color.white;
    }

    /**
     * INVISIBLE keeps the container's space while the error view is shown.
     */
    @Override
    public void showError(String text)
    {
        super.showError(text);
        mCardContainer.setVisibility(View.INVISIBLE);

    }

    @Override
    public void showBillNotFound()
    {
        showHeader(getResources().getString(R.string.err_last_bill_download));

    }

    /**
     * Builds the presenter together with its document presenter. Both refreshContent and
     * BaseFragment.onResume depend on this having run.
     */
    @Override
    public void initPresenter()
    {
        // The document presenter is built first so it can be handed to the balance presenter;
        // setLoading receives initialized, which is false on a fresh fragment.
        BillDocumentPresenter presenter = new BillDocumentPresenter(getActivity(), this);

        this.presenter = new BillCurrentBalancePresenter(getActivity(), this, presenter);
        ((BillCurrentBalancePresenter) this.presenter).setLoading(initialized);
    }


    /**
     * An empty path and a false result from FileExternalViewer.openFile both end in the
     * bill-not-found dialog.
     */
    @Override
    public void showDocument(String path, String mimeType)
    {
        if (TextUtils.isEmpty(path))
        {
            showBillNotFound();
            return;
        }

        if (!FileExternalViewer.openFile(getContext(), path, mimeType))
        {
            showBillNotFound();
        }
    }

    /**
     * @param inflater           the layout inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view from RefreshableFragment becomes rootView, which BaseFragment's message methods
        // need. app is set here so onStop can unregister from the bus.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        app = (UnifiedApp) getActivity().getApplication();

        return rootView;
    }

    @Override
    public void refreshContent()
    {
        ((IBillCurrentBalancePresenter) this.presenter).refresh();
    }


}
