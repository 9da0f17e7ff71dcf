/*
 * Assigns the fragment's WebView field from the layout, throwing if the id is missing or not a
 * WebView; unbind leaves the field set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class DeviceHelpFragment_ViewBinding implements Unbinder {
    public DeviceHelpFragment_ViewBinding(DeviceHelpFragment target, View source) {
        target.mShowUrl = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mShowUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
