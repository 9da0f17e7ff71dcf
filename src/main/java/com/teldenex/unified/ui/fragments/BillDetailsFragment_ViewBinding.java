/*
 * Binds BillDetailsFragment's annotated fields to views in its inflated layout and wires the two
 * button clicks to its click methods. The constructor fills every field by id through
 * ButterKnife's required lookups, which fail when a view is missing or has the wrong type. unbind
 * reverses this by clearing the fields and both listeners. primaryView and secondaryView are kept
 * so that unbind can remove the listeners installed here.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class BillDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which makes any later unbind call return early.
     */
    private BillDetailsFragment target;
    private View primaryView;
    private View secondaryView;

    public BillDetailsFragment_ViewBinding(final BillDetailsFragment fragment, View view) {
        this.target = fragment;
        fragment.mHeaderLine1 = Utils.findRequiredViewAsType(view, R.id.tv_header_line1, "field 'mHeaderLine1'", MaTextView.class);
        fragment.mHeaderLine2 = Utils.findRequiredViewAsType(view, R.id.tv_header_line2, "field 'mHeaderLine2'", MaTextView.class);
        fragment.mHeaderLine3 = Utils.findRequiredViewAsType(view, R.id.tv_header_line3, "field 'mHeaderLine3'", MaTextView.class);
        fragment.mIcon = Utils.findRequiredViewAsType(view, R.id.icon_left, "field 'mIcon'", ImageView.class);
        // Each button view is looked up once and then cast, so the same view fills the field and
        // receives the listener.
        View primaryView = Utils.findRequiredView(view, R.id.button_1, "field 'mPrimaryButton' and method 'primaryButtonClick'");
        this.primaryView = primaryView;
        fragment.mPrimaryButton = Utils.castView(primaryView, R.id.button_1, "field 'mPrimaryButton'", MaButton.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap gives one
        // primaryButtonClick call.
        primaryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.primaryButtonClick();
            }
        });
        View secondaryView = Utils.findRequiredView(view, R.id.button_2, "field 'mSecondaryButton' and method 'secondaryButtonClick'");
        this.secondaryView = secondaryView;
        fragment.mSecondaryButton = Utils.castView(secondaryView, R.id.button_2, "field 'mSecondaryButton'", MaButton.class);
        // Forwards clicks the same debounced way, to secondaryButtonClick.
        secondaryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                fragment.secondaryButtonClick();
            }
        });
        fragment.mButtonContainer = Utils.findRequiredViewAsType(view, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
        fragment.mAdditionalDetailsContainer = Utils.findRequiredViewAsType(view, R.id.ll_additional_details_container, "field 'mAdditionalDetailsContainer'", LinearLayout.class);
        fragment.mHeader = Utils.findRequiredViewAsType(view, R.id.header, "field 'mHeader'", LinearLayout.class);
        fragment.mTotalAmountDue = Utils.findRequiredViewAsType(view, R.id.total_amount_due_container, "field 'mTotalAmountDue'", RelativeLayout.class);
        fragment.mTotalAmountDueText = Utils.findRequiredViewAsType(view, R.id.total_amount_due_text, "field 'mTotalAmountDueText'", MaTextView.class);
        fragment.mTotalAmountDueValue = Utils.findRequiredViewAsType(view, R.id.total_amount_due_value, "field 'mTotalAmountDueValue'", MaTextView.class);
    }

    @Override
    public void unbind() {
        BillDetailsFragment fragment = this.target;
        // A second unbind finds target null and does nothing, so the listeners are cleared only
        // once.
        if (fragment == null) {
            return;
        }
        this.target = null;
        fragment.mHeaderLine1 = null;
        fragment.mHeaderLine2 = null;
        fragment.mHeaderLine3 = null;
        fragment.mIcon = null;
        fragment.mPrimaryButton = null;
        fragment.mSecondaryButton = null;
        fragment.mButtonContainer = null;
        fragment.mAdditionalDetailsContainer = null;
        fragment.mHeader = null;
        fragment.mTotalAmountDue = null;
        fragment.mTotalAmountDueText = null;
        fragment.mTotalAmountDueValue = null;
        // Removing the listeners drops the fragment references held by the anonymous click
        // classes.
        primaryView.setOnClickListener(null);
        primaryView = null;
        secondaryView.setOnClickListener(null);
        secondaryView = null;
    }
}
