/*
 * Looks up the list and the floating button by id in the given root view, stores them in
 * MyAddonsFragment's fields and routes button clicks to actionButton.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;

public class MyAddonsFragment_ViewBinding implements Unbinder {
  public MyAddonsFragment_ViewBinding(final MyAddonsFragment target, View source) {
    target.mList = Utils.findRequiredViewAsType(source, R.id.lv_my_addons, "field 'mList'", MaExpandableListView.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.fab_button, "field 'mButton' and method 'actionButton'");
    target.mButton = Utils.castView(view, R.id.fab_button, "field 'mButton'", FloatingActionButton.class);
    // The debouncing listener ignores clicks that arrive immediately after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionButton();
      }
    });
  }

  /**
   * Does nothing, so the fields and the click listener stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
