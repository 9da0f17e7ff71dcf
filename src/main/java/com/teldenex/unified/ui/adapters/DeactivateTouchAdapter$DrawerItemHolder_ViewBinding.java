/*
 * Binds a DeactivateTouchAdapter row holder to its required username text view and touch switch,
 * and nulls both on unbind. Each instance unbinds once: target is set to null, so a repeat call
 * throws IllegalStateException.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldenex.unified.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class DeactivateTouchAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  private DeactivateTouchAdapter.DrawerItemHolder target;

  public DeactivateTouchAdapter$DrawerItemHolder_ViewBinding(DeactivateTouchAdapter.DrawerItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the source view or the view has another type,
    // naming the field in the message.
    target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", MaTextView.class);
    target.touchSwitch = Utils.findRequiredViewAsType(source, R.id.touch_switch, "field 'touchSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    DeactivateTouchAdapter.DrawerItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.touchSwitch = null;

    this.target = null;
  }
}
