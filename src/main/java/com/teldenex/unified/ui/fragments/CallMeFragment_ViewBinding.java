/*
 * Wires CallMeFragment's views and click handlers in the constructor. The number field and submit
 * button are stored in fields. The number field, the submit button and the contact view, which has
 * no field, each get a DebouncingOnClickListener calling textChange, submitLineNumber or
 * accessContact. Because the field itself has a click listener, textChange runs whenever the field
 * is tapped. unbind does nothing, so fields and listeners stay set.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;

public class CallMeFragment_ViewBinding implements Unbinder {
   public CallMeFragment_ViewBinding(final CallMeFragment target, View source) {
      View view = Utils.findRequiredView(source, R.id.line_to_call, "field 'mLineNumber' and method 'textChange'");
      target.mLineNumber = Utils.castView(view, R.id.line_to_call, "field 'mLineNumber'", MaEditText.class);
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.textChange();
         }
      });
      view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmit' and method 'submitLineNumber'");
      target.mSubmit = Utils.castView(view, R.id.submit_button, "field 'mSubmit'", MaButton.class);
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.submitLineNumber();
         }
      });
      view = Utils.findRequiredView(source, R.id.contact, "method 'accessContact'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.accessContact();
         }
      });
   }

   @Override
   public void unbind() {
   }
}
