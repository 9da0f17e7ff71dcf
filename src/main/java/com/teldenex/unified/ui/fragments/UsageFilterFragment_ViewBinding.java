/*
 * Binds UsageFilterFragment's annotated fields to views in the inflated layout and wires its two
 * buttons, in the form ButterKnife's bind uses. Every lookup is required, so a missing id or a
 * view of the wrong type fails at bind time, with the field named in the error. The positive
 * button calls filter() and the negative button calls cancel(), both through
 * DebouncingOnClickListener, so rapid repeat taps are ignored.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class UsageFilterFragment_ViewBinding implements Unbinder {

    public UsageFilterFragment_ViewBinding(final UsageFilterFragment target, View source) {

        target.mDatePickerSection = Utils.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePickerSection'", RelativeLayout.class);
        target.mEndDatePickerSection = Utils.findRequiredViewAsType(source, R.id.ll_end_date_picker, "field 'mEndDatePickerSection'", RelativeLayout.class);
        target.mOrderBySection = Utils.findRequiredViewAsType(source, R.id.order_by_layout, "field 'mOrderBySection'", RelativeLayout.class);
        target.mStartDate = Utils.findRequiredViewAsType(source, R.id.s_start_date, "field 'mStartDate'", TextView.class);
        target.mEndDate = Utils.findRequiredViewAsType(source, R.id.s_end_date, "field 'mEndDate'", TextView.class);
        target.mOrderBySpinner = Utils.findRequiredViewAsType(source, R.id.order_by_spinner, "field 'mOrderBySpinner'", Spinner.class);
        target.mExcludeFree = Utils.findRequiredViewAsType(source, R.id.sw_exclude_free, "field 'mExcludeFree'", Switch.class);
        target.mOthers = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'mOthers'", MaTextView.class);
        target.mCategories = Utils.findRequiredViewAsType(source, R.id.ll_categories, "field 'mCategories'", LinearLayout.class);

        // The button is looked up once as a plain View to attach the listener, then cast
        // separately for the typed field.
        View view = Utils.findRequiredView(source, R.id.button_filter_positive, "field 'mButtonFilterPositive' and method 'filter'");
        target.mButtonFilterPositive = Utils.castView(view, R.id.button_filter_positive, "field 'mButtonFilterPositive'", MaButton.class);

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(android.view.View v) {
                target.filter();
            }
        });

        View part = Utils.findRequiredView(source, R.id.button_filter_negative, "field 'mButtonFilterNegative' and method 'cancel'");
        target.mButtonFilterNegative = Utils.castView(part, R.id.button_filter_negative, "field 'mButtonFilterNegative'", MaButton.class);

        part.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(android.view.View v) {
                target.cancel();
            }
        });

        // These four fields are typed as View, so no cast is needed.
        target.mLineTopOrder = Utils.findRequiredView(source, R.id.line_top_type, "field 'mLineTopOrder'");
        target.mTvOrder = Utils.findRequiredView(source, R.id.tv_order, "field 'mTvOrder'");
        target.mOrderDateTitle = Utils.findRequiredView(source, R.id.order_date_title, "field 'mOrderDateTitle'");
        target.mOrderByLine = Utils.findRequiredView(source, R.id.order_by_line, "field 'mOrderByLine'");
    }

    /**
     * Nothing is released, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
