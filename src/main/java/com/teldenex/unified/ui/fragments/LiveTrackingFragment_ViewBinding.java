/*
 * Binds the tracking button and the status text view of LiveTrackingFragment from the inflated
 * view, and sends button clicks to StartTracking. unbind releases the fields and the click
 * listener.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LiveTrackingFragment_ViewBinding implements Unbinder {
  private LiveTrackingFragment target;

  /**
   * Kept so that unbind can remove the click listener after the target's fields are cleared.
   */
  private View startTrackingView;

  public LiveTrackingFragment_ViewBinding(final LiveTrackingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_tracking, "field 'mStartTracking' and method 'StartTracking'");
    target.mStartTracking = Utils.castView(view, R.id.start_tracking, "field 'mStartTracking'", MaButton.class);
    startTrackingView = view;
    // The debouncing listener collapses several quick taps into one StartTracking call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.StartTracking();
      }
    });
    target.mTrackingInformation = Utils.findRequiredViewAsType(source, R.id.tracking_information, "field 'mTrackingInformation'", MaTextView.class);
  }

  @Override
  public void unbind() {
    LiveTrackingFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartTracking = null;
    target.mTrackingInformation = null;

    startTrackingView.setOnClickListener(null);
    startTrackingView = null;
  }
}
