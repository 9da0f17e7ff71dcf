/*
 * Fills the three view fields of a ChannelListAdapter row holder by id, casting each view to its
 * declared type. findRequiredViewAsType throws, naming the field, if an id is missing from the
 * view passed in.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ChannelListAdapter$DrawerItemHolder_ViewBinding implements Unbinder {
  /**
   * source here is the inner channel_list_adapter_layout, not the row root, so the three ids must
   * sit inside it.
   */
  public ChannelListAdapter$DrawerItemHolder_ViewBinding(ChannelListAdapter.DrawerItemHolder target, View source) {
    target.channelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelNumber'", MaTextView.class);
    target.channelIcon = Utils.findRequiredViewAsType(source, R.id.channel_icon, "field 'channelIcon'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
