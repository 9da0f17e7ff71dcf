/*
 * Binds a DrawerItemHolder's serviceName field to the required text view in a row view, and clears
 * it again on unbind. Each instance unbinds only once: target becomes null, so a second call
 * throws.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldenex.unified.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ContentServiceAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  private ContentServiceAdapter.DrawerItemHolder target;

  public ContentServiceAdapter$DrawerItemHolder_ViewBinding(ContentServiceAdapter.DrawerItemHolder target, View source) {
    this.target = target;

    // The lookup throws if service_name is missing from the source view or is not a MaTextView,
    // and names the field in its message.
    target.serviceName = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'serviceName'", MaTextView.class);
  }

  @Override
  public void unbind() {
    ContentServiceAdapter.DrawerItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceName = null;

    this.target = null;
  }
}
