/*
 * Looks up each of the usage filter dialog's views by id, assigns them to the fragment's fields,
 * and attaches click listeners that call filter and cancel. It runs when ButterKnife.bind receives
 * the fragment and its root view, which is why onCreateView binds before asking the presenter to
 * populate the dialog. Every lookup is required, so a layout lacking one of these ids, or holding
 * a view of the wrong type, fails at bind time with a message naming the field. Fields typed as
 * widgets are cast during lookup, while the two separator views need no cast.
 */
package com.teldenex.unified.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  public FilterDialogFragment_ViewBinding(final FilterDialogFragment target, View source) {
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitle'", MaTextView.class);
    target.mDatePickerSection = Utils.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePickerSection'", LinearLayout.class);
    target.mOrderBySection = Utils.findRequiredViewAsType(source, R.id.order_by_layout, "field 'mOrderBySection'", LinearLayout.class);
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.s_start_date, "field 'mStartDate'", Spinner.class);
    target.mEndDate = Utils.findRequiredViewAsType(source, R.id.s_end_date, "field 'mEndDate'", Spinner.class);
    target.mOrderBySpinner = Utils.findRequiredViewAsType(source, R.id.order_by_spinner, "field 'mOrderBySpinner'", Spinner.class);
    target.mExcludeFree = Utils.findRequiredViewAsType(source, R.id.sw_exclude_free, "field 'mExcludeFree'", Switch.class);
    target.mOthers = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'mOthers'", MaTextView.class);
    target.mCategories = Utils.findRequiredViewAsType(source, R.id.ll_categories, "field 'mCategories'", LinearLayout.class);
    // One lookup feeds both the typed field and the click listener. The description names the
    // field and the method, for the error message.
    View view = Utils.findRequiredView(source, R.id.button_filter_positive, "field 'mButtonFilterPositive' and method 'filter'");
    target.mButtonFilterPositive = Utils.castView(view, R.id.button_filter_positive, "field 'mButtonFilterPositive'", MaButton.class);
    // ButterKnife's debouncing listener ignores clicks that arrive before the first is released,
    // so a double tap applies the filter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filter();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_filter_negative, "field 'mButtonFilterNegative' and method 'cancel'");
    target.mButtonFilterNegative = Utils.castView(view, R.id.button_filter_negative, "field 'mButtonFilterNegative'", MaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    // Plain View lookups, because these fields are declared as View and are only shown or hidden.
    target.mLineTopOrder = Utils.findRequiredView(source, R.id.line_top_type, "field 'mLineTopOrder'");
    target.mSpaceSeparator = Utils.findRequiredView(source, R.id.space_type, "field 'mSpaceSeparator'");
  }

  /**
   * Empty, so the bound fields and listeners stay attached after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
