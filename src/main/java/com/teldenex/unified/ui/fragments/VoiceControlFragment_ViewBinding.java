/*
 * Fills VoiceControlFragment's result text, scroll view, card container and text input fields from
 * the inflated layout. It throws if any required id is missing or has a different type. It
 * attaches no listeners, and unbind has an empty body.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;

public class VoiceControlFragment_ViewBinding implements Unbinder {
    public VoiceControlFragment_ViewBinding(VoiceControlFragment target, View source) {
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.result, "field 'resultTextView'", TextView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
        target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
    }
}
