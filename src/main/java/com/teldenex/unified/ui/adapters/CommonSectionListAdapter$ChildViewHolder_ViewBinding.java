/*
 * Fills a CommonSectionListAdapter child row holder: the title and icon are cast to their types,
 * while the icon container and divider are kept as plain views. Each lookup throws, naming the
 * field, if the id is absent from the row.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class CommonSectionListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  public CommonSectionListAdapter$ChildViewHolder_ViewBinding(CommonSectionListAdapter.ChildViewHolder target,
      View source) {
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", MaTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.iconLayout = Utils.findRequiredView(source, R.id.rl_icon, "field 'iconLayout'");
    target.childListDivider = Utils.findRequiredView(source, R.id.child_list_divider, "field 'childListDivider'");
  }

  @Override
  public void unbind() {
  }
}
