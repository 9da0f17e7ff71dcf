/*
 * Binds StoreDetailsFragment's seven view fields by id and type. It also attaches debouncing click
 * listeners: the phone icon calls submitToPhoneCall, and the google_map_navigation view, which has
 * no field, calls submitToGoogleMap. Each lookup fails with an exception naming the field or
 * method when its id is missing from the layout.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class StoreDetailsFragment_ViewBinding implements Unbinder {
  public StoreDetailsFragment_ViewBinding(final StoreDetailsFragment target, View source) {
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'mTvName'", MaTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'mTvAddress'", MaTextView.class);
    target.mTvHours = Utils.findRequiredViewAsType(source, R.id.detail_hours, "field 'mTvHours'", MaTextView.class);
    target.mTvHoursTitle = Utils.findRequiredViewAsType(source, R.id.detail_hours_title, "field 'mTvHoursTitle'", MaTextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.detail_distance, "field 'mTvDistance'", MaTextView.class);
    // view is reused for the two click targets, and only the phone icon is also cast into a field.
    View view;
    view = Utils.findRequiredView(source, R.id.store_phone, "field 'mStorePhoneIcon' and method 'submitToPhoneCall'");
    target.mStorePhoneIcon = Utils.castView(view, R.id.store_phone, "field 'mStorePhoneIcon'", ImageView.class);
    // Debouncing drops a click that follows right after another, so a quick double tap does not
    // start the call flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitToPhoneCall();
      }
    });
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.sl_tv_description, "field 'mTvDescription'", MaTextView.class);
    // Looked up only to attach the listener; the fragment keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.google_map_navigation, "method 'submitToGoogleMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitToGoogleMap();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
