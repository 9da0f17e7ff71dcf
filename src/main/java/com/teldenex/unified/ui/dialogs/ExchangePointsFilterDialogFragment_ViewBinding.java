/*
 * Connects the points filter dialog's views to its fields by id and routes the two button clicks
 * to filter and cancel, in the way ButterKnife.bind expects for the annotated fields. Every lookup
 * is required, so a missing id or a view of the wrong type throws at bind time instead of leaving
 * a field null.
 */
package com.teldenex.unified.ui.dialogs;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ExchangePointsFilterDialogFragment_ViewBinding implements Unbinder {
  public ExchangePointsFilterDialogFragment_ViewBinding(final ExchangePointsFilterDialogFragment target,
      View source) {
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitle'", MaTextView.class);
    target.mCategories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'mCategories'", RadioGroup.class);
    // A single lookup serves both the field and the click listener. The description string names
    // both, for the error message.
    View view = Utils.findRequiredView(source, R.id.button_filter_positive, "field 'mButtonFilterPositive' and method 'filter'");
    target.mButtonFilterPositive = Utils.castView(view, R.id.button_filter_positive, "field 'mButtonFilterPositive'", MaButton.class);
    // ButterKnife's debouncing listener drops clicks that arrive before the first one is released,
    // so a quick double tap runs filter once.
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
  }

  /**
   * Does nothing, so the fields keep their views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
