package com.teldenex.unified.ui.viewmodel;

import com.teldenex.umw.model.TermsAndConditions;

/**
 * The terms and conditions the terms screen shows.
 */
public class TermsAndConditionModel {

    private TermsAndConditions terms;


    public TermsAndConditions getTerms() {
        return terms;
    }

    public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
        this.terms = termsAndConditions;
    }
}
