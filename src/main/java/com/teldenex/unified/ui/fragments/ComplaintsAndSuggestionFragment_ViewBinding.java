/*
 * Connects ComplaintsAndSuggestionFragment's annotated fields and click handlers to views inside
 * the given root. Each id is looked up and cast, and four views get debounced listeners that call
 * submitTicket, submitDate, submitLocation and selectedLocation. The views carrying listeners are
 * kept in fields so unbind can detach them. unbind clears every view field of the fragment and
 * works once; a second call throws.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ComplaintsAndSuggestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private ComplaintsAndSuggestionFragment target;

  /**
   * Each of these four views is held only so unbind can remove its click listener.
   */
  private View viewSubmit;

  private View viewDate;

  private View viewLocation;

  private View viewSelectedLocation;

  public ComplaintsAndSuggestionFragment_ViewBinding(final ComplaintsAndSuggestionFragment target,
      View source) {
    this.target = target;

    // Required lookups fail with an error naming the quoted field when the id is absent or the
    // view has the wrong type.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmail'", MaEditText.class);
    target.mFeedbackCategorySelector = Utils.findRequiredViewAsType(source, R.id.sp_feedback_category_selector, "field 'mFeedbackCategorySelector'", Spinner.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mFeedback'", MaEditText.class);
    target.mTextWatcher = Utils.findRequiredViewAsType(source, R.id.text_watcher, "field 'mTextWatcher'", MaTextView.class);
    View view;
    // Looked up as a plain View so one reference serves both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmit' and method 'submitTicket'");
    viewSubmit = view;
    target.mSubmit = Utils.castView(view, R.id.btn_submit, "field 'mSubmit'", MaButton.class);
    // Debounced so a rapid double tap does not run submitTicket twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitTicket();
      }
    });
    // Tapping the date field opens the pickers instead of editing text directly.
    view = Utils.findRequiredView(source, R.id.et_date, "field 'mDate' and method 'submitDate'");
    viewDate = view;
    target.mDate = Utils.castView(view, R.id.et_date, "field 'mDate'", EditText.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_location, "field 'mLocation' and method 'submitLocation'");
    viewLocation = view;
    target.mLocation = Utils.castView(view, R.id.et_location, "field 'mLocation'", EditText.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitLocation();
      }
    });
    // The location container is bound as a plain View, matching the field's type.
    target.mLocationContainer = Utils.findRequiredView(source, R.id.location_container, "field 'mLocationContainer'");
    target.mDateContainer = Utils.findRequiredViewAsType(source, R.id.date_container, "field 'mDateContainer'", LinearLayout.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", RelativeLayout.class);
    target.mDataContainer = Utils.findRequiredViewAsType(source, R.id.data_container, "field 'mDataContainer'", LinearLayout.class);
    // The confirm-location button has a handler but no field.
    view = Utils.findRequiredView(source, R.id.submit_selected_location, "method 'selectedLocation'");
    viewSelectedLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedLocation();
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintsAndSuggestionFragment target = this.target;
    // A second unbind fails instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mFeedbackCategorySelector = null;
    target.mFeedback = null;
    target.mTextWatcher = null;
    target.mSubmit = null;
    target.mDate = null;
    target.mLocation = null;
    target.mLocationContainer = null;
    target.mDateContainer = null;
    target.mMapContainer = null;
    target.mDataContainer = null;

    // Removes the listeners so the views no longer call into the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewSelectedLocation.setOnClickListener(null);
    viewSelectedLocation = null;
  }
}
