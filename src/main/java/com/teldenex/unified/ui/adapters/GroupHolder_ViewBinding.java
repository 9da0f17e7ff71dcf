/*
 * Attaches a GroupHolder's title text view and top divider from its view; both lookups are
 * optional, so a layout lacking either leaves that field null.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class GroupHolder_ViewBinding implements Unbinder {
  public GroupHolder_ViewBinding(GroupHolder target, View source) {
    target.title = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'title'", MaTextView.class);
    // findViewById returns null when the id is absent, matching the optional lookup used for the
    // title.
    target.topHorizontalDivider = source.findViewById(R.id.v_top_horizontal_divider);
  }

  @Override
  public void unbind() {
  }
}
