/*
 * Copies views from an inflated layout into a DeactivateTouchFragment's fields: a text view, two
 * buttons and an image. Each button's click goes to the fragment's enable or disable method. Every
 * lookup is required, so a missing id or a wrong view type throws while binding. unbind is empty,
 * so the fields and listeners stay set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class DeactivateTouchFragment_ViewBinding implements Unbinder {
    public DeactivateTouchFragment_ViewBinding(final DeactivateTouchFragment target, View source) {
        target.mTouchDescription = Utils.findRequiredViewAsType(source, R.id.touch_title_description, "field 'mTouchDescription'", MaTextView.class);
        // One lookup serves both the field cast and the click listener, which is why the error
        // text names both.
        View view = Utils.findRequiredView(source, R.id.button_1, "field 'enableTouchID' and method 'enableTouchID'");
        target.enableTouchID = Utils.castView(view, R.id.button_1, "field 'enableTouchID'", MaButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.enableTouchID();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_2, "field 'disableTouchID' and method 'disableTheTouchID'");
        target.disableTouchID = Utils.castView(view, R.id.button_2, "field 'disableTouchID'", MaButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.disableTheTouchID();
            }
        });
        target.mTouchImage = Utils.findRequiredViewAsType(source, R.id.tocuh_image, "field 'mTouchImage'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
