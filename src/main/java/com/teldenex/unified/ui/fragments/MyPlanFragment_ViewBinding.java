/*
 * Finds every bound view of MyPlanFragment by id in the root view and stores it in the matching
 * fragment field. It also connects the change and stop buttons to onChangePlanClicked and
 * onStopPlanClicked. unbind undoes all of this: it nulls the fragment's view fields and detaches
 * both click listeners, so the fragment holds no stale views after its layout is discarded.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class MyPlanFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the fragment's fields. It is null once unbinding has happened.
   */
  private MyPlanFragment target;

  /**
   * The change-plan button is kept apart from the fragment field so that unbind can remove its
   * click listener.
   */
  private View viewButton;

  /**
   * The stop button is kept for the same reason, so that its listener can be detached in unbind.
   */
  private View viewStopButton;

  public MyPlanFragment_ViewBinding(final MyPlanFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error.
    target.mPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'mPlanName'", MaTextView.class);
    target.mDurationExpDate = Utils.findRequiredViewAsType(source, R.id.tv_duration_exp_date, "field 'mDurationExpDate'", MaTextView.class);
    target.expiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date, "field 'expiryDate'", MaTextView.class);
    target.mAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tv_additional_details, "field 'mAdditionalDetails'", MaTextView.class);
    View view;
    // The description names both the field and the click method, so a missing id error points at
    // both.
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onChangePlanClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", MaButton.class);
    viewButton = view;
    // Clicks are debounced, so a rapid double tap calls onChangePlanClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePlanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_button, "field 'mStopButton' and method 'onStopPlanClicked'");
    target.mStopButton = Utils.castView(view, R.id.stop_button, "field 'mStopButton'", MaButton.class);
    viewStopButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopPlanClicked();
      }
    });
    target.mCostLabel = Utils.findRequiredViewAsType(source, R.id.tv_cost_label, "field 'mCostLabel'", MaTextView.class);
    target.mCostValue = Utils.findRequiredViewAsType(source, R.id.tv_cost_value, "field 'mCostValue'", MaTextView.class);
    target.total_layout = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'total_layout'", RelativeLayout.class);
    target.mTotal_additional_details_label = Utils.findRequiredViewAsType(source, R.id.total_additional_details_label, "field 'mTotal_additional_details_label'", MaTextView.class);
    target.mTotal_additional_details_value = Utils.findRequiredViewAsType(source, R.id.total_additional_details_value, "field 'mTotal_additional_details_value'", MaTextView.class);
    target.mActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'mActionTitle'", MaTextView.class);
    target.mActionMessage = Utils.findRequiredViewAsType(source, R.id.tv_action_message, "field 'mActionMessage'", MaTextView.class);
    // The card is bound as a plain View with no cast, since the fragment only toggles its
    // visibility.
    target.mMyPlanCard = Utils.findRequiredView(source, R.id.my_plan_card_view, "field 'mMyPlanCard'");
    target.mPlanDetailsContainer = Utils.findRequiredViewAsType(source, R.id.plan_details_container, "field 'mPlanDetailsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the reference and returning on null makes a second unbind call do nothing.
    MyPlanFragment target = this.target;
    if (target == null) return;
    // Cleared before the fields, so the binding no longer refers to the fragment.
    this.target = null;

    target.mPlanName = null;
    target.mDurationExpDate = null;
    target.expiryDate = null;
    target.mAdditionalDetails = null;
    target.mButton = null;
    target.mStopButton = null;
    target.mCostLabel = null;
    target.mCostValue = null;
    target.total_layout = null;
    target.mTotal_additional_details_label = null;
    target.mTotal_additional_details_value = null;
    target.mActionTitle = null;
    target.mActionMessage = null;
    target.mMyPlanCard = null;
    target.mPlanDetailsContainer = null;

    // The anonymous listeners capture the fragment, so removing them also drops the buttons'
    // references to it.
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewStopButton.setOnClickListener(null);
    viewStopButton = null;
  }
}
