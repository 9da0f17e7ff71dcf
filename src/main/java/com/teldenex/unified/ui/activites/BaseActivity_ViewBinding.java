/*
 * Fills BaseActivity's three toolbar fields from a view tree by id. Each lookup is optional, so a
 * layout without one of these views leaves that field null, and BaseActivity null-checks mToolbar
 * for that reason. unbind clears nothing.
 */
package com.teldenex.unified.ui.activites;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class BaseActivity_ViewBinding implements Unbinder {

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", MaTextView.class);
    target.mToolbarSubTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_sub_title, "field 'mToolbarSubTitle'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
