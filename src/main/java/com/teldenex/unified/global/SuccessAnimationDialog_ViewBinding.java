/*
 * Binds the success layout's views to SuccessAnimationDialog's fields and wires its two buttons to
 * the dialog's click methods. The work is done in the constructor, which ButterKnife.bind invokes
 * with the inflated root, so after construction every annotated field holds its view. The
 * close_dialog button calls closeDialog, and btn_done calls navigateAfterSuccess. unbind leaves
 * all fields and listeners in place.
 */
package com.teldenex.unified.global;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class SuccessAnimationDialog_ViewBinding implements Unbinder {
  public SuccessAnimationDialog_ViewBinding(final SuccessAnimationDialog target, View source) {
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, so a renamed id fails at bind time.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'animationView'", LottieAnimationView.class);
    target.mSuccessDescription = Utils.findRequiredViewAsType(source, R.id.success_description, "field 'mSuccessDescription'", MaTextView.class);
    target.mInformationField1 = Utils.findRequiredViewAsType(source, R.id.information_1, "field 'mInformationField1'", MaTextView.class);
    target.mInformationField2 = Utils.findRequiredViewAsType(source, R.id.information_2, "field 'mInformationField2'", MaTextView.class);
    target.mInformationField3 = Utils.findRequiredViewAsType(source, R.id.information_3, "field 'mInformationField3'", MaTextView.class);
    target.mInformationField4 = Utils.findRequiredViewAsType(source, R.id.information_4, "field 'mInformationField4'", MaTextView.class);
    target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.information_container, "field 'mInformationContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_dialog, "method 'closeDialog'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap does not dismiss and navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'navigateAfterSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigateAfterSuccess();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
