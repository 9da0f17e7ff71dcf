/*
 * Binding for Add0nDetailsAdapter.DrawerItemHolder. It looks up the label and value text views in
 * the given view and assigns them to the holder. If either view is absent or is not a MaTextView,
 * the lookup fails with an error naming the quoted field.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class Add0nDetailsAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public Add0nDetailsAdapter$DrawerItemHolder_ViewBinding(Add0nDetailsAdapter.DrawerItemHolder target,
      View source) {
    target.addOnDetailListLabel = Utils.findRequiredViewAsType(source, R.id.add_on_detail_list_label, "field 'addOnDetailListLabel'", MaTextView.class);
    target.addOnDetailListValue = Utils.findRequiredViewAsType(source, R.id.add_on_detail_list_value, "field 'addOnDetailListValue'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
