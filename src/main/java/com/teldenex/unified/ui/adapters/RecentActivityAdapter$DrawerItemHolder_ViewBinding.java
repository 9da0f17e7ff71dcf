/*
 * Fills a RecentActivityAdapter.DrawerItemHolder with the title, description, date and time text
 * views and the divider layout found by id under the given source view. Each lookup requires the
 * view to exist with the stated type, otherwise it throws with the quoted field name in the
 * message. unbind clears nothing.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class RecentActivityAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  public RecentActivityAdapter$DrawerItemHolder_ViewBinding(com.teldenex.unified.ui.adapters.RecentActivityAdapter.DrawerItemHolder target,
      View source) {
    target.mRecentActivityDetailsTitle = Utils.findRequiredViewAsType(source, R.id.recent_activity_details_title, "field 'mRecentActivityDetailsTitle'", MaTextView.class);
    target.mRecentActivityDetailsDescription = Utils.findRequiredViewAsType(source, R.id.recent_activity_details_description, "field 'mRecentActivityDetailsDescription'", MaTextView.class);
    target.mRecentActivityDetailsDate = Utils.findRequiredViewAsType(source, R.id.recent_activity_date, "field 'mRecentActivityDetailsDate'", MaTextView.class);
    target.mRecentActivityDetailsTime = Utils.findRequiredViewAsType(source, R.id.recent_activity_time, "field 'mRecentActivityDetailsTime'", MaTextView.class);
    // The divider is fetched as a RelativeLayout, so the layout must declare it as one.
    target.mHorizontalDivider = Utils.findRequiredViewAsType(source, R.id.horizontal_divider, "field 'mHorizontalDivider'", RelativeLayout.class);
  }

  public void unbind() {
  }
}
