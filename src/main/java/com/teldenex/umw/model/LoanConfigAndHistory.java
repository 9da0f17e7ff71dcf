/*
 * Collects loan data under one key: the balance, current and next memberships, past loans,
 * available offers and payment history. Getters and setters expose each private field. Parcelling
 * writes the key, then the three single objects with writeParcelable, then the three lists as
 * typed lists.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoanConfigAndHistory implements Parcelable {
    private String key;

    private LoanBalance loanBalance;
    /**
     * loanHistory and loanPaymentHistory hold the same Loan type and are parcelled with the same
     * Loan.CREATOR, so only their position in the parcel tells them apart.
     */
    private ArrayList<Loan> loanHistory;
    /**
     * Current and next membership share the LoanMemberShip type. writeToParcel and the constructor
     * keep current before next.
     */
    private LoanMemberShip currentMembership;
    private LoanMemberShip nextMembership;
    private ArrayList<LoanOffer> loanOffers;
    private ArrayList<Loan> loanPaymentHistory;

    public LoanConfigAndHistory() {}

    public LoanMemberShip getCurrentMembership(){
        return currentMembership;
    }

    public String getKey(){
        return key;
    }

    public LoanBalance getLoanBalance(){
        return loanBalance;
    }

    /**
     * Only this list getter returns ArrayList; the other two widen to List. All three hand out the
     * stored lists directly, not copies.
     */
    public ArrayList<Loan> getLoanHistory(){
        return loanHistory;
    }

    public List<LoanOffer> getLoanOffers(){
        return loanOffers;
    }

    public List<Loan> getLoanPaymentHistory(){
        return loanPaymentHistory;
    }

    public LoanMemberShip getNextMemberShip(){
        return nextMembership;
    }

    public void setCurrentMemberShip(LoanMemberShip currentMembership){
        this.currentMembership = currentMembership;
    }

    public void setKey(String key){
        this.key = key;
    }

    public void setLoanBalance(LoanBalance loanBalance){
        this.loanBalance = loanBalance;
    }

    public void setLoanHistory(ArrayList<Loan> loanHistory){
        this.loanHistory = loanHistory;
    }

    public void setLoanOffers( ArrayList<LoanOffer> loanOffers){
        this.loanOffers = loanOffers;
    }

    public void setLoanPaymentHistory(ArrayList<Loan> loanPaymentHistory){
        this.loanPaymentHistory = loanPaymentHistory;
    }

    public void setNextMemberShip(LoanMemberShip nextMembership){
        this.nextMembership = nextMembership;
    }
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        // Each writeParcelable call stores the object's class name before its data, or a null
        // marker. The nested objects may therefore be null, and they are resolved by class loader
        // on reading.
        dest.writeParcelable(this.loanBalance, flags);
        dest.writeParcelable(this.currentMembership, flags);
        dest.writeParcelable(this.nextMembership, flags);
        // Typed lists store no class names, so the reader must supply the matching CREATOR.
        // Reordering the two Loan lists here without doing the same in the constructor would
        // exchange history and payment history with no error, since both use Loan.CREATOR.
        dest.writeTypedList(this.loanHistory);
        dest.writeTypedList(this.loanOffers);
        dest.writeTypedList(this.loanPaymentHistory);
    }

    // Read in the same order as writeToParcel writes
    protected LoanConfigAndHistory(Parcel in) {
        this.key = in.readString();
        this.loanBalance = in.readParcelable(LoanBalance.class.getClassLoader());
        this.currentMembership = in.readParcelable(LoanMemberShip.class.getClassLoader());
        this.nextMembership = in.readParcelable(LoanMemberShip.class.getClassLoader());
        // createTypedArrayList returns an ArrayList, matching the field types, or null when a null
        // list was written.
        this.loanHistory = in.createTypedArrayList(Loan.CREATOR);
        this.loanOffers = in.createTypedArrayList(LoanOffer.CREATOR);
        this.loanPaymentHistory = in.createTypedArrayList(Loan.CREATOR);
    }

    public static final Creator<LoanConfigAndHistory> CREATOR = new Creator<LoanConfigAndHistory>() {
        @Override public LoanConfigAndHistory createFromParcel(Parcel source) {
            return new LoanConfigAndHistory(source);
        }

        @Override public LoanConfigAndHistory[] newArray(int size) {
            return new LoanConfigAndHistory[size];
        }
    };
}
