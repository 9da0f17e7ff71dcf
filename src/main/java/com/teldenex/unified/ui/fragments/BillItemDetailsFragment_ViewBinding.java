/*
 * Binds the seven views of a bill item details layout onto the fields of BillItemDetailsFragment
 * when the binding is constructed. Each view is looked up by resource id and type-checked by
 * Utils.findRequiredViewAsType. The field name is passed along, so a missing or wrongly typed view
 * fails with a message naming that field.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class BillItemDetailsFragment_ViewBinding implements Unbinder {
   public BillItemDetailsFragment_ViewBinding(BillItemDetailsFragment target, View source) {
      target.mHeaderLine1 = Utils.findRequiredViewAsType(source, R.id.tv_header_line1, "field 'mHeaderLine1'", MaTextView.class);
      target.mHeaderLine2 = Utils.findRequiredViewAsType(source, R.id.tv_header_line2, "field 'mHeaderLine2'", MaTextView.class);
      target.mPrimaryButton = Utils.findRequiredViewAsType(source, R.id.button_1, "field 'mPrimaryButton'", MaButton.class);
      target.mSecondaryButton = Utils.findRequiredViewAsType(source, R.id.button_2, "field 'mSecondaryButton'", MaButton.class);
      target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
      target.mAdditionalDetailsContainer = Utils.findRequiredViewAsType(source, R.id.ll_additional_details_container, "field 'mAdditionalDetailsContainer'", LinearLayout.class);
      target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", LinearLayout.class);
   }

   /**
    * Does nothing, so the fragment's view fields keep their views after unbinding.
    */
   @Override
   public void unbind() {
   }
}
