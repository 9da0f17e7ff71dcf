/*
 * Fills TeaserView's two bound fields by looking up their views by id under the given source view.
 */
package com.teldenex.unified.ui.controls;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class TeaserView_ViewBinding implements Unbinder {

    @SuppressWarnings("unchecked")
    @UiThread
    public TeaserView_ViewBinding(TeaserView target, View source) {
        // Each lookup is required: a missing id or a view of the wrong type throws, and the
        // message names the field.
        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'mAnimationView'", LottieAnimationView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.teaser_view_title, "field 'mText'", MaTextView.class);
    }

    @Override
    public void unbind() {
    }
}
