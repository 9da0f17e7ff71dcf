/*
 * Holds a loan membership record (status, level, points, the points gap to the next level, a
 * description and extra label/value fields) on top of the Selectable base state, and carries it
 * across Android Parcels. writeToParcel lets the superclass write first and then appends its own
 * fields. The protected Parcel constructor calls super(in) and reads the same sequence back, so
 * the two must change together. Android uses CREATOR to rebuild single instances and to size
 * arrays of them.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoanMemberShip extends Selectable implements Parcelable {

    /**
     * Both booleans take one byte each in the parcel, 1 for true and 0 for false. Reading treats
     * any non-zero byte as true.
     */
    private boolean hideDetails;

    private boolean shouldFetchMoreData;

    /**
     * Parcelled through writeTypedList and rebuilt with NonUnifiedField.CREATOR, so each element's
     * own parcel order applies inside this list.
     */
    private List<NonUnifiedField> additionalFields;

    public String getLoanMembershipDescription() {
        return loanMembershipDescription;
    }

    public void setLoanMembershipDescription(String loanMembershipDescription) {
        this.loanMembershipDescription = loanMembershipDescription;
    }

    private String loanMembershipDescription;

    /**
     * Both enums are parcelled by name(), not ordinal. Reordering constants leaves parcelled
     * values readable, but renaming one makes a parcel holding the old name fail in valueOf.
     */
    public enum LoanMembershipEnum {
        NEW_MEMBER, LOAN_AVAILABLE, LOAN_PAYMENT_PENDING
    }

    public enum LoanMembershipName {
        LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7
    }

    private LoanMembershipEnum loanMembershipEnum;

    private LoanMembershipName loanMembershipName;

    /**
     * Both quantities are nested Parcelables, read back with Quantity's class loader so the nested
     * class can be found.
     */
    private Quantity loanMembershipPoints;

    private Quantity nextLoanMembershipPointsDifference;

    public List<NonUnifiedField> getAdditionalFields() {
        return additionalFields;
    }

    public LoanMembershipEnum getLoanMembershipEnum() {
        return loanMembershipEnum;
    }

    public LoanMembershipName getLoanMembershipName() {
        return loanMembershipName;
    }

    public Quantity getLoanMembershipPoints() {
        return loanMembershipPoints;
    }

    public Quantity getNextLoanMembershipPointsDifference() {
        return nextLoanMembershipPointsDifference;
    }

    public boolean isHideDetails() {
        return hideDetails;
    }

    public boolean isShouldFetchMoreData() {
        return shouldFetchMoreData;
    }

    public void setAdditionalFields(List<NonUnifiedField> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public void setHideDetails(boolean hideDetails) {
        this.hideDetails = hideDetails;
    }

    public void setLoanMembershipEnum(LoanMembershipEnum loanMembershipEnum) {
        this.loanMembershipEnum = loanMembershipEnum;
    }

    public void setLoanMembershipName(LoanMembershipName loanMembershipName) {
        this.loanMembershipName = loanMembershipName;
    }

    public void setLoanMembershipPoints(Quantity loanMembershipPoints) {
        this.loanMembershipPoints = loanMembershipPoints;
    }

    public void setNextLoanMembershipPointsDifference(Quantity nextLoanMembershipPointsDifference) {
        this.nextLoanMembershipPointsDifference = nextLoanMembershipPointsDifference;
    }

    public void setShouldFetchMoreData(boolean shouldFetchMoreData) {
        this.shouldFetchMoreData = shouldFetchMoreData;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte(hideDetails ? (byte) 1 : (byte) 0);
        dest.writeByte(shouldFetchMoreData ? (byte) 1 : (byte) 0);
        dest.writeString(loanMembershipDescription);
        // A null enum is written as a null string so the reader can tell unset apart from any
        // constant; for example, LEVEL_3 is written as the text LEVEL_3 and null as a null string.
        dest.writeString(loanMembershipEnum != null ? loanMembershipEnum.name() : null);
        dest.writeString(loanMembershipName != null ? loanMembershipName.name() : null);
        dest.writeParcelable(loanMembershipPoints, flags);
        dest.writeParcelable(nextLoanMembershipPointsDifference, flags);
        dest.writeTypedList(additionalFields);

    }

    /**
     * Reads in exactly the order writeToParcel writes: the base fields, two flag bytes, the
     * description, two enum names, two quantities, then the field list.
     */
    protected LoanMemberShip(Parcel in) {
        super(in);
        this.hideDetails = in.readByte() != 0;
        this.shouldFetchMoreData = in.readByte() != 0;
        this.loanMembershipDescription = in.readString();
        String membershipEnum = in.readString();
        // valueOf throws IllegalArgumentException when the string matches no constant, so an
        // unknown name aborts the whole read instead of yielding null.
        this.loanMembershipEnum = membershipEnum != null ? LoanMembershipEnum.valueOf(membershipEnum) : null;
        String membershipName = in.readString();
        this.loanMembershipName = membershipName != null ? LoanMembershipName.valueOf(membershipName) : null;
        this.loanMembershipPoints = in.readParcelable(Quantity.class.getClassLoader());
        this.nextLoanMembershipPointsDifference = in.readParcelable(Quantity.class.getClassLoader());
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
    }

    /**
     * createFromParcel hands the parcel to the protected constructor, which assumes the read
     * position is at the start of this object's data.
     */
    public static final Creator<LoanMemberShip> CREATOR = new Creator<LoanMemberShip>() {
        @Override
        public LoanMemberShip createFromParcel(Parcel source) {
            return new LoanMemberShip(source);
        }

        @Override
        public LoanMemberShip[] newArray(int size) {
            return new LoanMemberShip[size];
        }
    };
}
