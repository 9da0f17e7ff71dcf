/*
 * Assigns the fragment's WebView field from help_decoder_wv_content, throwing if that id is
 * missing or not a WebView; unbind clears nothing.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class HelpDecoderConfigFragment_ViewBinding implements Unbinder {
    public HelpDecoderConfigFragment_ViewBinding(HelpDecoderConfigFragment target, View source) {
        target.mHelpDecoderUrl = Utils.findRequiredViewAsType(source, R.id.help_decoder_wv_content, "field 'mHelpDecoderUrl'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
