/*
 * Binds ChangePlanDetailsFragment's header texts, icon, both buttons and two containers by id,
 * throwing at bind time if any id is missing or has another type. Only the primary button gets a
 * click handler. The secondary button is bound as a field so showPlanDetails can hide it.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ChangePlanDetailsFragment_ViewBinding implements Unbinder {
  public ChangePlanDetailsFragment_ViewBinding(final ChangePlanDetailsFragment target,
      View source) {
    target.mHeaderLine1 = Utils.findRequiredViewAsType(source, R.id.tv_header_line1, "field 'mHeaderLine1'", MaTextView.class);
    target.mHeaderLine2 = Utils.findRequiredViewAsType(source, R.id.tv_header_line2, "field 'mHeaderLine2'", MaTextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'mIcon'", ImageView.class);
    View view;
    // The description names both the field and the method, so a lookup error points at
    // onUpgradeButtonClicked as well. The debounced listener then collapses rapid taps before they
    // reach the dialog.
    view = Utils.findRequiredView(source, R.id.button_1, "field 'mPrimaryButton' and method 'onUpgradeButtonClicked'");
    target.mPrimaryButton = Utils.castView(view, R.id.button_1, "field 'mPrimaryButton'", MaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeButtonClicked();
      }
    });
    target.mSecondaryButton = Utils.findRequiredViewAsType(source, R.id.button_2, "field 'mSecondaryButton'", MaButton.class);
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
    target.mAdditionalDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_additional_details_container, "field 'mAdditionalDetailsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
