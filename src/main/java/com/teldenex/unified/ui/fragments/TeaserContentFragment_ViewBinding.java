/*
 * Binds TeaserContentFragment's image, title and Lottie animation views from the teaser layout by
 * id. Every view is required, so a layout missing one fails during binding. There are no click
 * handlers here, and unbind leaves the fields pointing at their views.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class TeaserContentFragment_ViewBinding implements Unbinder {
  public TeaserContentFragment_ViewBinding(TeaserContentFragment target, View source) {
    target.mImage = Utils.findRequiredViewAsType(source, R.id.teaser_imageview, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.teaser_view_title, "field 'mText'", MaTextView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
  }
}
