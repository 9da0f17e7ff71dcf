/*
 * Fills UsageInsightAdapter.ItemHolder's icon, two text fields and divider view by id, throwing if
 * any is missing from the row or has the wrong type. The icon id comes from the butterknife.R
 * class, the other three from the app's R class.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldenex.unified.ui.controls.common.MaTextView;

public class UsageInsightAdapter$ItemHolder_ViewBinding implements Unbinder {
  public UsageInsightAdapter$ItemHolder_ViewBinding(UsageInsightAdapter.ItemHolder holder, View aView) {
    holder.mIcon = Utils.findRequiredViewAsType(aView, R.id.icon, "field 'mIcon'", ImageView.class);
    holder.mTextLeft = Utils.findRequiredViewAsType(aView, com.dortaro.mylime.android.R.id.text_left, "field 'mTextLeft'", MaTextView.class);
    holder.mTextRight = Utils.findRequiredViewAsType(aView, com.dortaro.mylime.android.R.id.text_right, "field 'mTextRight'", MaTextView.class);
    holder.mHorizontalDivider = Utils.findRequiredView(aView, com.dortaro.mylime.android.R.id.container, "field 'mHorizontalDivider'");
  }

  @Override
  public void unbind() {
  }
}
