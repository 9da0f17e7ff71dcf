/*
 * Binds LoginFragment's layout fields to the inflated source view and sends clicks on six views to
 * its methods; unbind clears both. The first login button calls submit, the back view calls
 * navigateBack, the terms text calls navigateToTermsAndConditionScreen, and link1 to link3 all
 * call resetPassword with the tapped view. Each clickable view gets its own field, so unbind can
 * remove each listener separately.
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
import com.teldenex.unified.ui.widgets.HypelinkedTextBox;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;
    /**
     * One field per clickable view. unbind needs them to detach the listeners, since the links
     * have no field in the fragment.
     */
    private View viewLogin1;
    private View viewBack;
    private View viewTerms;
    private View viewLink1;
    private View viewLink2;
    private View viewLink3;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootContainer'", RelativeLayout.class);
        target.mHelp = Utils.findRequiredViewAsType(source, R.id.ic_help, "field 'mHelp'", ImageView.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mTextEntryContainer = Utils.findRequiredViewAsType(source, R.id.text_entry_container, "field 'mTextEntryContainer'", LinearLayout.class);
        target.mCheckboxesContainer = Utils.findRequiredViewAsType(source, R.id.checkboxes_container, "field 'mCheckboxesContainer'", LinearLayout.class);
        target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
        // The message text names both the field and the click method, so a missing id is reported
        // against both.
        View view = Utils.findRequiredView(source, R.id.button_login_1, "field 'mButtonLogin1' and method 'submit'");
        this.viewLogin1 = view;
        target.mButtonLogin1 = Utils.castView(view, R.id.button_login_1, "field 'mButtonLogin1'", MaButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });

        // The second login button is only bound to its field; no click handler is attached here.
        target.mButtonLogin2 = Utils.findRequiredViewAsType(source, R.id.button_login_2, "field 'mButtonLogin2'", MaButton.class);
        target.mLinksContainer = Utils.findRequiredViewAsType(source, R.id.links_container, "field 'mLinksContainer'", LinearLayout.class);

        View view2 = Utils.findRequiredView(source, R.id.ic_back, "field 'mBackButton' and method 'navigateBack'");
        this.viewBack = view2;
        target.mBackButton = Utils.castView(view2, R.id.ic_back, "field 'mBackButton'", LinearLayout.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateBack();
            }
        });
        // The terms layout is bound to a field only. Clicks go to the terms_condition_link text
        // view inside it.
        target.termsAndConditionLink = Utils.findRequiredViewAsType(source, R.id.terms_condition_link_layout, "field 'termsAndConditionLink'", LinearLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.terms_condition_link, "field 'mTermsAndConditionText' and method 'navigateToTermsAndConditionScreen'");
        this.viewTerms = view3;
        target.mTermsAndConditionText = Utils.castView(view3, R.id.terms_condition_link, "field 'mTermsAndConditionText'", MaTextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToTermsAndConditionScreen();
            }
        });

        // Link views get no fragment field, only a listener. castParam casts the tapped view to
        // HypelinkedTextBox and, if the cast fails, reports the method and parameter in the error.
        View view4 = Utils.findRequiredView(source, R.id.link1, "method 'resetPassword'");
        this.viewLink1 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetPassword(Utils.castParam(view, "doClick", 0, "resetPassword", 0, HypelinkedTextBox.class));
            }
        });
        // link2 and link3 are wired like link1, so resetPassword has to tell the links apart from
        // the view it is given.
        View view5 = Utils.findRequiredView(source, R.id.link2, "method 'resetPassword'");
        this.viewLink2 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetPassword(Utils.castParam(view, "doClick", 0, "resetPassword", 0, HypelinkedTextBox.class));
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.link3, "method 'resetPassword'");
        this.viewLink3 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetPassword(Utils.castParam(view, "doClick", 0, "resetPassword", 0, HypelinkedTextBox.class));
            }
        });
    }

    /**
     * Clears target first, so a repeated call returns early. It then nulls each fragment field and
     * removes the six click listeners.
     */
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mRootContainer = null;
        target.mHelp = null;
        target.mIvLogo = null;
        target.mTextEntryContainer = null;
        target.mCheckboxesContainer = null;
        target.mButtonContainer = null;
        target.mButtonLogin1 = null;
        target.mButtonLogin2 = null;
        target.mLinksContainer = null;
        target.mBackButton = null;
        target.termsAndConditionLink = null;
        target.mTermsAndConditionText = null;
        viewLogin1.setOnClickListener(null);
        viewLogin1 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTerms.setOnClickListener(null);
        viewTerms = null;
        viewLink1.setOnClickListener(null);
        viewLink1 = null;
        viewLink2.setOnClickListener(null);
        viewLink2 = null;
        viewLink3.setOnClickListener(null);
        viewLink3 = null;
    }
}
