/*
 * Finds the RecyclerView with id call_center_list and stores it in
 * CallCenterFragment.mRecyclerView, failing if it is absent or of another type; unbind does
 * nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class CallCenterFragment_ViewBinding implements Unbinder {
   public CallCenterFragment_ViewBinding(CallCenterFragment target, View source) {
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.call_center_list, "field 'mRecyclerView'", RecyclerView.class);
   }

   @Override
   public void unbind() {
   }
}
