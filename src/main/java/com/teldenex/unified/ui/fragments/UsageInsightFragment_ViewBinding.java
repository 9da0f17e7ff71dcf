/*
 * Finds the chart card, the chart, the title and the card container that UsageInsightFragment
 * binds, and stores them in its fields. It throws if any id is absent or has the wrong type. No
 * click listeners are attached, and unbind has an empty body.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class UsageInsightFragment_ViewBinding implements Unbinder {
    public UsageInsightFragment_ViewBinding(UsageInsightFragment target, View source) {
        target.mChartView = Utils.findRequiredViewAsType(source, R.id.chart_card_view, "field 'mChartView'", CardView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
        target.chartTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'chartTitle'", MaTextView.class);
        target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
