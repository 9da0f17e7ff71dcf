/*
 * Copies five required views from the inflated layout into a SuccessAddonsSubscriptionFragment's
 * fields, by id, and routes clicks on the done button to the fragment's doneClicked method. Each
 * lookup is required, so a layout that lacks one of these ids fails when binding runs rather than
 * later. unbind clears nothing, so the fields keep their views.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class SuccessAddonsSubscriptionFragment_ViewBinding implements Unbinder {
  public SuccessAddonsSubscriptionFragment_ViewBinding(final SuccessAddonsSubscriptionFragment target, View source) {
    target.addonName = Utils.findRequiredViewAsType(source, R.id.tv_line_item1, "field 'addonName'", MaTextView.class);
    target.addonPrice = Utils.findRequiredViewAsType(source, R.id.tv_line_item3, "field 'addonPrice'", MaTextView.class);
    // The image view is found by the icon id from the library's own R class, not the app's R class
    // used for the other views.
    target.addonImage = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'addonImage'", ImageView.class);
    target.confirmationTitle = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_title, "field 'confirmationTitle'", MaTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mButtonDone' and method 'doneClicked'");
    target.mButtonDone = Utils.castView(view, R.id.btn_done, "field 'mButtonDone'", MaButton.class);
    // The debouncing listener drops a second click that arrives before the next frame, so a quick
    // double tap calls doneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
