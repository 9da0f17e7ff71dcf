/*
 * Binds the rating dialog's title, rate section, rating indicator and three buttons by id, failing
 * with an exception if a view is absent or has the wrong type. The store button calls
 * selectGoToAppStore, the no-show button calls selecDoNotShowAgain and the remind button calls
 * selectRemindMeLater. All three go through DebouncingOnClickListener, so a quick second tap on
 * any bound button is ignored.
 */
package com.teldenex.unified.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class RateMeDialogFragment_ViewBinding implements Unbinder {
  public RateMeDialogFragment_ViewBinding(final RateMeDialogFragment target, View source) {
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitle'", MaTextView.class);
    target.mRateMeSection = Utils.findRequiredViewAsType(source, R.id.ll_rate_me, "field 'mRateMeSection'", LinearLayout.class);
    target.mRatingIndicator = Utils.findRequiredViewAsType(source, R.id.tv_rating_indicator, "field 'mRatingIndicator'", TextView.class);
    View view;
    // The same view is looked up once for both the field cast and the listener, which is why the
    // message mentions both.
    view = Utils.findRequiredView(source, R.id.button_rate_me_toappstore, "field 'mButtonRateMeToAppStore' and method 'selectGoToAppStore'");
    target.mButtonRateMeToAppStore = Utils.castView(view, R.id.button_rate_me_toappstore, "field 'mButtonRateMeToAppStore'", MaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGoToAppStore();
      }
    });
    // The method name here must match the fragment's spelling selecDoNotShowAgain exactly, or this
    // call will not compile.
    view = Utils.findRequiredView(source, R.id.button_rate_me_noshow, "field 'mButtonRateMeNoShow' and method 'selecDoNotShowAgain'");
    target.mButtonRateMeNoShow = Utils.castView(view, R.id.button_rate_me_noshow, "field 'mButtonRateMeNoShow'", MaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selecDoNotShowAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rate_me_remind, "field 'mButtonRateMeRemind' and method 'selectRemindMeLater'");
    target.mButtonRateMeRemind = Utils.castView(view, R.id.button_rate_me_remind, "field 'mButtonRateMeRemind'", MaButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRemindMeLater();
      }
    });
  }

  /**
   * Empty, so the fields and listeners stay attached to the fragment after unbind.
   */
  @Override
  public void unbind() {
  }
}
