/*
 * Holds a loan balance: a due date string, a loan amount as a Quantity and a list of extra
 * NonUnifiedField entries, all private behind getters and setters. Parcelling writes the due date,
 * then the field list, then the amount. That differs from the field declaration order, and the
 * Parcel constructor follows the write order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoanBalance implements Parcelable {
    private List<NonUnifiedField> additionalFields;
    private String dueDate;
    private Quantity loanAmount;

    public LoanBalance() {}

    /**
     * Getters return the stored references themselves, so changing a returned list changes this
     * object.
     */
    public List<NonUnifiedField> getAdditionalFields(){
        return additionalFields;
    }

    public String getDueDate(){
        return dueDate;
    }

    public Quantity getLoanAmount() {
        return loanAmount;
    }

    public void setAdditionalFields(List<NonUnifiedField> additionalFields){
        this.additionalFields = additionalFields;
    }

    public void setDueDate(String dueDate){
        this.dueDate = dueDate;
    }

    public void setLoanAmount(Quantity loanAmount){
        this.loanAmount = loanAmount;
    }
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dueDate);
        // The list is written without class names, so the reader must use NonUnifiedField.CREATOR
        // in this same position.
        dest.writeTypedList(this.additionalFields);
        // writeParcelable records the class name before the Quantity's data, or a null marker when
        // the amount is null.
        dest.writeParcelable(this.loanAmount, flags);
    }

    // Read in the same order as writeToParcel writes
    protected LoanBalance(Parcel in) {
        this.dueDate = in.readString();
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        // Uses the Quantity class loader to resolve the class name that writeParcelable recorded.
        this.loanAmount = in.readParcelable(Quantity.class.getClassLoader());
    }

    public static final Creator<LoanBalance> CREATOR = new Creator<LoanBalance>() {
        @Override public LoanBalance createFromParcel(Parcel source) {
            return new LoanBalance(source);
        }

        @Override public LoanBalance[] newArray(int size) {
            return new LoanBalance[size];
        }
    };
}
