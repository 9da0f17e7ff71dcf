/*
 * Finds R.id.ll_card_container and stores it as a LinearLayout in the fragment's mCardContainer,
 * throwing if it is missing or of another type.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class ModemInformationFragment_ViewBinding implements Unbinder {
  public ModemInformationFragment_ViewBinding(ModemInformationFragment target, View view) {
    target.mCardContainer = Utils.findRequiredViewAsType(view, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
