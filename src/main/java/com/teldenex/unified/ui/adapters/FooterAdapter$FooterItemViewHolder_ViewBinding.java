/*
 * Binds a FooterItemViewHolder's title text view and separator view from a row view, and clears
 * both on unbind. The separator is looked up as a plain View, so any view type with that id is
 * accepted. A repeat unbind throws.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldenex.unified.R;

public class FooterAdapter$FooterItemViewHolder_ViewBinding implements Unbinder {
  private FooterAdapter.FooterItemViewHolder target;

  public FooterAdapter$FooterItemViewHolder_ViewBinding(FooterAdapter.FooterItemViewHolder target, View source) {
    this.target = target;

    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'itemTitle'", TextView.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    FooterAdapter.FooterItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemTitle = null;
    target.separator = null;

    this.target = null;
  }
}
