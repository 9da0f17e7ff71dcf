/*
 * Attaches the two line text views and the additional-fields container of a recharge history child
 * row to an ItemHolder. Each is looked up by id in the source view, and a missing view or one of
 * another type throws. unbind keeps all three references.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class RechargeHistoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  public RechargeHistoryAdapter$ItemHolder_ViewBinding(com.teldenex.unified.ui.adapters.RechargeHistoryAdapter.ItemHolder target,
      View source) {
    target.lineItem1 = Utils.findRequiredViewAsType(source, R.id.line_item1, "field 'lineItem1'", MaTextView.class);
    target.lineItem2 = Utils.findRequiredViewAsType(source, R.id.line_item2, "field 'lineItem2'", MaTextView.class);
    target.additionalFields = Utils.findRequiredViewAsType(source, R.id.additional_fields_container, "field 'additionalFields'", LinearLayout.class);
  }

  public void unbind() {
  }
}
