package com.teldenex.unified.ui.presenters;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

/**
 *  Creates a binding to the CommonWebViewPresenter
 */
public class CommonWebViewPresenter_ViewBinding implements Unbinder {

  private CommonWebViewPresenter target;

  /**
   * Binds the web view of the given source view to the presenter
   * @param presenter the presenter receiving the bound web view
   * @param source the view containing the web view
   */
  public CommonWebViewPresenter_ViewBinding(CommonWebViewPresenter presenter, View source) {
    this.target = presenter;

    // The field is assigned from outside the presenter, which is why mShowUrl is package-private
    // rather than private.
    presenter.mShowUrl  = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mShowUrl'", WebView.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.mShowUrl = null;
      target = null;
    }
  }
}
