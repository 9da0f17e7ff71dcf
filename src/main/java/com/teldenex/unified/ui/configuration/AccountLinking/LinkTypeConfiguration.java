/*
 * Carries three boolean switches, read by Gson from @Expose-marked fields, that say whether to
 * hide the account number, the last bill number and the phone number. A field missing from the
 * JSON keeps Java's default of false, so each value is shown unless the configuration sets its
 * hide flag to true.
 */
package com.teldenex.unified.ui.configuration.AccountLinking;

import com.google.gson.annotations.Expose;

public class LinkTypeConfiguration {

    @Expose
    private boolean hideAccountNumber;

    @Expose
    private boolean hideLastBillNumber;

    @Expose
    private boolean hidePhoneNumber;

    public boolean isHideAccountNumber() {
        return hideAccountNumber;
    }

    public boolean isHideLastBillNumber() {
        return hideLastBillNumber;
    }

    public boolean isHidePhoneNumber() {
        return hidePhoneNumber;
    }

    public void setHideAccountNumber(boolean hideAccountNumber) {
        this.hideAccountNumber = hideAccountNumber;
    }

    public void setHideLastBillNumber(boolean hideLastBillNumber) {
        this.hideLastBillNumber = hideLastBillNumber;
    }

    public void setHidePhoneNumber(boolean hidePhoneNumber) {
        this.hidePhoneNumber = hidePhoneNumber;
    }
}
