/*
 * Binds TeaserFragment's pager, title and skip button from the inflated layout. Skip button clicks
 * go to navigateToHome through a debouncing listener, so repeat taps within one frame run it once.
 * Each lookup is required and throws during binding if its id is missing, and unbind leaves every
 * field set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.MaViewPager;
import com.teldenex.unified.ui.controls.common.MaButton;

public class TeaserFragment_ViewBinding implements Unbinder {
  public TeaserFragment_ViewBinding(final TeaserFragment target, View source) {
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.teaser_view_pager, "field 'mViewPager'", MaViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.teaser_title, "field 'mTvTitle'", TextView.class);
    View view;
    // The skip button is looked up once and used for both the field and the listener. The
    // description names both members, so an error for a missing id says which ones needed it.
    view = Utils.findRequiredView(source, R.id.teaser_skip_btn, "field 'mSkipTeaserButton' and method 'navigateToHome'");
    target.mSkipTeaserButton = Utils.castView(view, R.id.teaser_skip_btn, "field 'mSkipTeaserButton'", MaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToHome();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
