/*
 * Displays usage insights as a stack of CardFactory-built cards, plus a line chart card that stays
 * hidden until showChart runs. onCreateView binds the views and hides the chart card.
 * initPresenter then gives the bound LineChart to a new UsageInsightPresenter, whose view
 * callbacks are showChart and showCardModel.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.UsageInsightPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.UsageInsightCardModel;
import com.teldenex.unified.ui.widgets.factories.CardFactory;
import com.teldenex.unified.utils.StringUtils;

/**
 * Shows insight cards and an optional line chart. The presenter receives mChart, so views must be
 * bound before initPresenter runs.
 */
public class UsageInsightFragment extends BaseFragment implements UsageInsightPresenter.IUsageInsightView {

    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    @BindView(R.id.chart)
    LineChart mChart;

    @BindView(R.id.tv_title)
    MaTextView chartTitle;

    @BindView(R.id.chart_card_view)
    CardView mChartView;

    @Override
    public void showChart(LineChart chart, LineData lineData, String title) {
        mChartView.setVisibility(View.VISIBLE);
        // A null or empty title leaves the previous title text in place rather than clearing it.
        if(title!=null && !StringUtils.isNullOrEmpty(title))
            this.chartTitle.setText(title);
        // The data goes to the chart passed in, not necessarily to mChart. invalidate forces a
        // redraw after setData.
        chart.setData(lineData);
        chart.invalidate();
    }

    @Override
    public void initPresenter() {
        presenter = new UsageInsightPresenter(getContext(), this, mChart);
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.rootView = inflater.inflate(R.layout.fragment_usage_insight, container, false);
        ButterKnife.bind(this, rootView);
        // The chart card stays GONE until showChart runs, so a screen with only cards shows no
        // empty chart frame.
        mChartView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void showCardModel(UsageInsightCardModel cardModel) {
        // Old cards are removed first, so repeated calls replace the cards rather than append to
        // them.
        if(mCardContainer.getChildCount()>0)
            mCardContainer.removeAllViews();
        for(CardEx card:cardModel.getCards()) {
            // Each card's type chooses the view that CardFactory builds from its data. Views are
            // added in list order.
            View cardView = CardFactory.getCard(card.getCardType(),getActivity(),card.getCardData());
            mCardContainer.addView(cardView);
        }
        mCardContainer.setVisibility(View.VISIBLE);
        hideNoDataView();
        onDataReady();
    }
}
