/*
 * Connects LoanQualifyFragment's annotated view fields and click methods to the inflated layout,
 * and undoes those links on unbind. The constructor finds each view by id, casts it to the field's
 * type and stores it in the fragment. loan_button and not_now_button also get debounced listeners
 * that call loanButton and noThanksButton. Those two views are kept in view2 and view3, so unbind
 * can detach their listeners after it clears the fragment's fields.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoanQualifyFragment_ViewBinding implements Unbinder {
    private LoanQualifyFragment target;
    /**
     * Kept only so unbind can remove the listeners. The constructor's local variables of the same
     * names shadow these fields, so it assigns them through this.
     */
    private View view2;
    private View view3;

    public LoanQualifyFragment_ViewBinding(final LoanQualifyFragment target, View view) {
        this.target = target;
        // The find methods throw when the id is missing or the view has the wrong type; the quoted
        // text names the field in that error.
        target.mLoanIcon = Utils.findRequiredViewAsType(view, R.id.icon_for_loan, "field 'mLoanIcon'", ImageView.class);
        target.mLoanHeaderLine1 = Utils.findRequiredViewAsType(view, R.id.tv_loan_header_line1, "field 'mLoanHeaderLine1'", MaTextView.class);
        target.mLoanName = Utils.findRequiredViewAsType(view, R.id.tv_loan_name, "field 'mLoanName'", MaTextView.class);
        target.mLoanDescription = Utils.findRequiredViewAsType(view, R.id.tv_loan_description, "field 'mLoanDescription'", MaTextView.class);
        target.mLoanButtonContainer = Utils.findRequiredViewAsType(view, R.id.loan_button_container, "field 'mLoanButtonContainer'", LinearLayout.class);
        View view2 = Utils.findRequiredView(view, R.id.loan_button, "field 'mLoanPrimaryButton' and method 'loanButton'");
        this.view2 = view2;
        target.mLoanPrimaryButton = Utils.castView(view2, R.id.loan_button, "field 'mLoanPrimaryButton'", MaButton.class);
        // DebouncingOnClickListener ignores a quick second tap, so loanButton is not run twice and
        // cannot open two dialogs from a double tap.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loanButton();
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.not_now_button, "field 'mNotNowButton' and method 'noThanksButton'");
        this.view3 = view3;
        target.mNotNowButton = Utils.castView(view3, R.id.not_now_button, "field 'mNotNowButton'", MaButton.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.noThanksButton();
            }
        });

        target.loanRecylerView = Utils.findRequiredViewAsType(view, R.id.loan_recycler_view, "field 'loanRecylerView'", RecyclerView.class);
    }

    public void unbind() {
        LoanQualifyFragment target = this.target;
        // A second unbind returns here, because the first call already set target to null.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mLoanIcon = null;
        target.mLoanHeaderLine1 = null;
        target.mLoanName = null;
        target.mLoanDescription = null;
        target.mLoanButtonContainer = null;
        target.mLoanPrimaryButton = null;
        target.mNotNowButton = null;
        target.loanRecylerView = null;

        // Detaching the listeners stops a tap after unbind from reaching the fragment.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}
