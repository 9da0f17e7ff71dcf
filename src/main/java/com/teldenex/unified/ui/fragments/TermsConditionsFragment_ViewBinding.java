/*
 * Wires TermsConditionsFragment's four view fields to views found in source and routes clicks on
 * the primary button to submit; unbind reverses both. Each lookup is required, so a layout without
 * one of these ids fails at bind time with an exception that names the field.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class TermsConditionsFragment_ViewBinding implements Unbinder {
  private TermsConditionsFragment target;

  private View viewBtnPrimary;

  public TermsConditionsFragment_ViewBinding(final TermsConditionsFragment target, View source) {
    this.target = target;
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'linearLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", MaTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_primary, "field 'maBtnAccept' and method 'submit'");
    target.maBtnAccept = Utils.castView(view, R.id.btn_primary, "field 'maBtnAccept'", MaButton.class);
    viewBtnPrimary = view;
    // The debouncing listener drops a click that follows too quickly after one it has just
    // handled, so a double tap does not run submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mFaqContent = Utils.findRequiredViewAsType(source, R.id.wv_cms_content, "field 'mFaqContent'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsConditionsFragment target = this.target;
    // A second unbind returns here, because the first one cleared target.
    if (target == null) return;
    this.target = null;

    target.linearLayout = null;
    target.titleText = null;
    target.maBtnAccept = null;
    target.mFaqContent = null;

    // Removing the listener also drops the anonymous listener's captured reference to the
    // fragment.
    viewBtnPrimary.setOnClickListener(null);
    viewBtnPrimary = null;
  }
}
