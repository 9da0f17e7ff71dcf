/*
 * Binds the points code fragment's views and wires its two buttons. Plain fields are found and
 * type-checked by id. The email and copy buttons also get DebouncingOnClickListener instances that
 * call sendEmail and copyCode on the target. The single local variable view is reused for both
 * buttons, holding first the email button and then the copy button.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoyaltyClubPointsCodeFragment_ViewBinding implements Unbinder {
    public LoyaltyClubPointsCodeFragment_ViewBinding(LoyaltyClubPointsCodeFragment target, View source) {
        target.mSuccessText = Utils.findRequiredViewAsType(source, R.id.successText, "field 'mSuccessText'", TextView.class);
        target.mSuccessImage = Utils.findRequiredViewAsType(source, R.id.success_image, "field 'mSuccessImage'", ImageView.class);
        target.mPointsTitle = Utils.findRequiredViewAsType(source, R.id.points_title, "field 'mPointsTitle'", TextView.class);
        target.mPointsDetails = Utils.findRequiredViewAsType(source, R.id.points_details, "field 'mPointsDetails'", TextView.class);
        View view;
        // The email button is both bound to mSendEmailButton and wired to sendEmail. castView checks the
        // type after the lookup.
        view = Utils.findRequiredView(source, R.id.btn_email, "field 'mSendEmailButton' and method 'sendEmail'");
        target.mSendEmailButton = Utils.castView(view, R.id.btn_email, "field 'mSendEmailButton'", MaButton.class);
        // DebouncingOnClickListener ignores a second click that arrives before it re-enables
        // itself on the main thread, so a quick double tap does not send the email twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendEmail();
            }
        });
        target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", ImageView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmail'", MaEditText.class);
        target.mLoyaltyPointStatus = Utils.findRequiredViewAsType(source, R.id.loyalty_points_status, "field 'mLoyaltyPointStatus'", MaTextView.class);
        target.mLoyaltyPointDescription = Utils.findRequiredViewAsType(source, R.id.loyalty_points_description, "field 'mLoyaltyPointDescription'", MaTextView.class);
        // layoutContainer is the root LinearLayout, which the fragment keeps invisible until
        // showCode runs.
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.root, "field 'layoutContainer'", LinearLayout.class);
        // The copy button follows the same pattern: it is found once, cast to MaButton for the
        // field, and given a click handler that forwards to copyCode.
        view = Utils.findRequiredView(source, R.id.copyCode, "field 'mCopyCode' and method 'copyCode'");
        target.mCopyCode = Utils.castView(view, R.id.copyCode, "field 'mCopyCode'", MaButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.copyCode();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
