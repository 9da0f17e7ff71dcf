/*
 * Connects an AddonPaymentFragment to its inflated layout. The constructor finds six views under
 * source, assigns them to the fragment's fields, and routes taps on the submit button to
 * activateAddonButton.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AddonPaymentFragment_ViewBinding implements Unbinder {
    public AddonPaymentFragment_ViewBinding(final AddonPaymentFragment target, View source) {
        // Each lookup throws if the id is not under source or the view has another type. The
        // quoted string names the field in that error.
        target.mPaymentMethodsSpinner = Utils.findRequiredViewAsType(source, R.id.payment_method_spinner, "field 'mPaymentMethodsSpinner'", Spinner.class);
        target.mRecurringAddonCheckbox = Utils.findRequiredViewAsType(source, R.id.recurring_addon_checkbox, "field 'mRecurringAddonCheckbox'", ImageView.class);
        target.mAddonName = Utils.findRequiredViewAsType(source, R.id.addonName, "field 'mAddonName'", MaTextView.class);
        target.mAddonCost = Utils.findRequiredViewAsType(source, R.id.addonCost, "field 'mAddonCost'", MaTextView.class);
        target.mRecurringAddonContainer = Utils.findRequiredViewAsType(source, R.id.recurringAddonContainer, "field 'mRecurringAddonContainer'", LinearLayout.class);
        target.mRecurringAddonText = Utils.findRequiredViewAsType(source, R.id.recurring_addon_text, "field 'mRecurringAddonText'", MaTextView.class);
        // The debouncing listener drops a tap that comes before the previous one has been handled,
        // which keeps a quick double tap from running activateAddonButton twice.
        Utils.findRequiredView(source, R.id.btn_submit, "method 'activateAddonButton'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.activateAddonButton();
            }
        });
    }

    /**
     * unbind is empty, so the fragment's fields keep their views after it is called.
     */
    @Override
    public void unbind() {
    }
}
