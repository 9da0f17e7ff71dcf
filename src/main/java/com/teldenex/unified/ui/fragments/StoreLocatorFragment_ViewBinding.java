/*
 * Binds StoreLocatorFragment's views: four store text views, the store list, the info card and the
 * description, each found by id and cast to its declared type. Two clickable views without fields
 * get debouncing listeners that call submitLocationDetail and submitGoogleMap. A missing id or a
 * view of the wrong type makes the lookup throw, naming the field or method.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class StoreLocatorFragment_ViewBinding implements Unbinder {
  public StoreLocatorFragment_ViewBinding(final StoreLocatorFragment target, View source) {
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.sl_tv_name, "field 'mTvName'", MaTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.sl_tv_address, "field 'mTvAddress'", MaTextView.class);
    target.mTvHours = Utils.findRequiredViewAsType(source, R.id.sl_tv_hours, "field 'mTvHours'", MaTextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.sl_tv_distance, "field 'mTvDistance'", MaTextView.class);
    target.mStoreList = Utils.findRequiredViewAsType(source, R.id.store_list, "field 'mStoreList'", ListView.class);
    // Bound as a RelativeLayout, so the view with this id must be a RelativeLayout or a subclass
    // of it.
    target.mStoreLocatorInfoCard = Utils.findRequiredViewAsType(source, R.id.store_locator_info, "field 'mStoreLocatorInfoCard'", RelativeLayout.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.sl_tv_description, "field 'mTvDescription'", MaTextView.class);
    // view is reused for the two click targets, which receive listeners but are not stored.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_store_locator_bottom_detail, "method 'submitLocationDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitLocationDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_map_nav, "method 'submitGoogleMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitGoogleMap();
      }
    });
  }

  /**
   * Empty body, so the fields and listeners remain set after unbind.
   */
  @Override
  public void unbind() {
  }
}
