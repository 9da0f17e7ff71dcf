/*
 * Binds the reset-password fragment to its inflated layout. Each required id is looked up and cast
 * into the matching fragment field, and debounced click listeners are attached that call
 * submitUserId, captchaReload and cancel on the fragment. The three click targets are also kept,
 * so unbind can remove their listeners and clear every field it set.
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
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already released.
     */
    private ResetPasswordFragment target;
    /**
     * Kept only so unbind can detach their click listeners; the captcha reload and cancel views
     * are not fragment fields.
     */
    private View mResetButtonView;
    private View mCaptchaReloadView;
    private View mCancelView;

    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View view) {
        this.target = target;
        target.mCaptchaImage = Utils.findRequiredViewAsType(view, R.id.captcha_image, "field 'mCaptchaImage'", ImageView.class);
        target.mButtonContainer = Utils.findRequiredViewAsType(view, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
        target.mCaptchaContainer = Utils.findRequiredViewAsType(view, R.id.captcha_container, "field 'mCaptchaContainer'", LinearLayout.class);
        target.mCaptchaInput = Utils.findRequiredViewAsType(view, R.id.captcha_text_input, "field 'mCaptchaInput'", MaEditText.class);
        target.mUserIDInput = Utils.findRequiredViewAsType(view, R.id.reset_password_input1, "field 'mUserIDInput'", MaEditText.class);
        // The reset button is both a field and a click target, so it is found once, then cast for
        // the field and given the listener.
        View view2 = Utils.findRequiredView(view, R.id.button_reset_password_1, "field 'mResetButton' and method 'submitUserId'");
        target.mResetButton = Utils.castView(view2, R.id.button_reset_password_1, "field 'mResetButton'", MaButton.class);
        mResetButtonView = view2;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap submits once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submitUserId();
            }
        });
        target.mCategorySelector = Utils.findRequiredViewAsType(view, R.id.sp_category_selector, "field 'mCategorySelector'", Spinner.class);
        target.mResetPasswordLayout = Utils.findRequiredViewAsType(view, R.id.reset_password_layout, "field 'mResetPasswordLayout'", LinearLayout.class);
        target.mForgotUserNameLayout = Utils.findRequiredViewAsType(view, R.id.forgot_user_id_layout, "field 'mForgotUserNameLayout'", LinearLayout.class);
        target.mEmaildIdInput = Utils.findRequiredViewAsType(view, R.id.forgot_user_id_email, "field 'mEmaildIdInput'", MaEditText.class);
        target.mAccountNumberInput = Utils.findRequiredViewAsType(view, R.id.forgot_user_id_account_number, "field 'mAccountNumberInput'", MaEditText.class);
        target.mInformationText = Utils.findRequiredViewAsType(view, R.id.info, "field 'mInformationText'", MaTextView.class);
        // The reload control has no field in the fragment, only the click method.
        mCaptchaReloadView = Utils.findRequiredView(view, R.id.captcha_reload, "method 'captchaReload'");
        mCaptchaReloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.captchaReload();
            }
        });
        mCancelView = Utils.findRequiredView(view, R.id.button_reset_passowrd_2, "method 'cancel'");
        mCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
    }

    /**
     * Clears the bound fields and click listeners.
     */
    @Override
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // A second unbind call returns here, because the first one already cleared the target.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mCaptchaImage = null;
        target.mButtonContainer = null;
        target.mCaptchaContainer = null;
        target.mCaptchaInput = null;
        target.mUserIDInput = null;
        target.mResetButton = null;
        target.mCategorySelector = null;
        target.mResetPasswordLayout = null;
        target.mForgotUserNameLayout = null;
        target.mEmaildIdInput = null;
        target.mAccountNumberInput = null;
        target.mInformationText = null;
        // The listeners are removed before the references are dropped, so the views no longer call
        // back into the fragment.
        mResetButtonView.setOnClickListener(null);
        mResetButtonView = null;
        mCaptchaReloadView.setOnClickListener(null);
        mCaptchaReloadView = null;
        mCancelView.setOnClickListener(null);
        mCancelView = null;
    }
}
