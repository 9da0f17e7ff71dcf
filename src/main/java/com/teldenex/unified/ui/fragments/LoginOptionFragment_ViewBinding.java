/*
 * Connects LoginOptionFragment's annotated fields to views in the inflated layout, and attaches
 * click listeners that call its handler methods. The constructor looks up each view by id in
 * source and casts it to the field's type. For clickable views it also keeps the view so unbind
 * can detach the listener later. Each DebouncingOnClickListener forwards doClick to the matching
 * fragment method. unbind reverses this once: it nulls the fragment's fields, removes every
 * listener and drops the stored views.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoginOptionFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared in unbind; null means the binding was already released.
     */
    private LoginOptionFragment target;
    /**
     * These six views carry click listeners and are kept so unbind can remove them: submit, user
     * ID, guest, terms link, network login and help.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View viewHelp;

    public LoginOptionFragment_ViewBinding(final LoginOptionFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at bind time if the id is missing from the layout or the
        // view has another type; the quoted text names the field in that error.
        target.mInputField = Utils.findRequiredViewAsType(source, R.id.enter_line_edit_text, "field 'mInputField'", MaEditText.class);
        // This local shadows the field. It is fetched once as a plain View so it can be cast for
        // mSubmitButton and also receive the listener, then it is stored in this.view.
        View view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'submit'");
        target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        // These views are only assigned to fields and get no listener.
        target.mInstructionsText = Utils.findRequiredViewAsType(source, R.id.quick_login_enter_line_text, "field 'mInstructionsText'", TextView.class);
        target.mStubKeyboardFix = Utils.findRequiredView(source, R.id.v_keyboard_space, "field 'mStubKeyboardFix'");
        target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.sv_scroll_container, "field 'mScrollContainer'", ScrollView.class);
        target.mLoginContainer = Utils.findRequiredViewAsType(source, R.id.ll_login_container, "field 'mLoginContainer'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.user_id_option, "field 'mUserIDOption' and method 'navigateToUserIDScreen'");
        target.mUserIDOption = Utils.castView(view2, R.id.user_id_option, "field 'mUserIDOption'", LinearLayout.class);
        this.view2 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToUserIDScreen();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.guest_feature_option, "field 'mGuestFeatureOption' and method 'navigateToGuestFeatureScreen'");
        target.mGuestFeatureOption = Utils.castView(view3, R.id.guest_feature_option, "field 'mGuestFeatureOption'", LinearLayout.class);
        this.view3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToGuestFeatureScreen();
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.terms_condition_link, "field 'mTermsAndConditionText' and method 'navigateToTermsAndCondition'");
        target.mTermsAndConditionText = Utils.castView(view4, R.id.terms_condition_link, "field 'mTermsAndConditionText'", MaTextView.class);
        this.view4 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToTermsAndCondition();
            }
        });
        target.mTermsAndConditionLayout = Utils.findRequiredViewAsType(source, R.id.terms_condition_layout, "field 'mTermsAndConditionLayout'", LinearLayout.class);

        View view5 = Utils.findRequiredView(source, R.id.network_login_option, "field 'mNetworkLoginOption' and method 'loginUsingNetwork'");
        target.mNetworkLoginOption = Utils.castView(view5, R.id.network_login_option, "field 'mNetworkLoginOption'", LinearLayout.class);
        this.view5 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginUsingNetwork();
            }
        });
        target.mSMSLayoutContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'mSMSLayoutContainer'", LinearLayout.class);

        // The help icon is bound only for its click. No fragment field receives it, so unbind
        // clears only its listener.
        viewHelp = Utils.findRequiredView(source, R.id.ic_help, "method 'navigateToHelp'");
        viewHelp.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.navigateToHelp();
                    }
                });
    }

    /**
     * Clears the fragment's view fields and the click listeners set by the constructor.
     */
    @Override
    public void unbind() {
        LoginOptionFragment target = this.target;
        // A second call to unbind returns here instead of reaching the already-nulled views.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mInputField = null;
        target.mSubmitButton = null;
        target.mInstructionsText = null;
        target.mStubKeyboardFix = null;
        target.mScrollContainer = null;
        target.mLoginContainer = null;
        target.mUserIDOption = null;
        target.mGuestFeatureOption = null;
        target.mTermsAndConditionText = null;
        target.mTermsAndConditionLayout = null;
        target.mNetworkLoginOption = null;
        target.mSMSLayoutContainer = null;
        // After the fields are cleared, each stored view loses its listener and is then dropped.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
    }
}
