/*
 * Holds a customer account's details as public fields: numbers, bill keys, balances, plan, usage,
 * add-on groups and shared lines. It moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, with the Selectable
 * base written and read first. mergeAccount overlays another instance's present values onto this
 * one.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class Account extends Selectable implements Parcelable
{
    public static final String TYPE_KEY_GUEST_SUFFIX = ".guest";

    public String msisdn;

    public String userType;

    public String personKey;

    public String accountNumber;

    /**
     * Boxed so it can be absent. It travels through writeValue and readValue, so a null survives a
     * parcel round trip.
     */
    public Integer defaultAccountIndex;

    public List<String> billKeys;

    public String currentBillKey;

    public List<Balance> balances;

    public TimePeriodProgress cycleProgress;

    public List<AllowanceUsageGroup> allowanceUsages;

    public String typeKey;

    public Plan plan;

    public UsageDetails usageDetails;

    /**
     * Nested accounts are parcelled with this class's own CREATOR, so each element carries its
     * full field set recursively.
     */
    public List<Account> sharedDataLines;

    public List<AddonGroup> availableAddons;

    public List<AddonGroup> currentAddons;

    public String creditLimit;

    public String unbilledAmount;

    public boolean loyaltyPointsMember;

    public boolean loyaltyPointsCandidate;

    /**
     * Read back with readHashMap into a new HashMap whose values are loaded with the Boolean class
     * loader.
     */
    public HashMap<String, Boolean> paymentCategoryConfig;

    public String encryptedKey;

    public String hashedKey;

    public String statusMessage;

    public Account()
    {
    }

    /**
     * Also makes accountNumber the Selectable key through setKey. Every other field stays null or
     * false.
     */
    public Account(String accountNumber, String personKey)
    {

        this.accountNumber = accountNumber;
        this.personKey = personKey;
        this.setKey(accountNumber);
    }

    protected Account(Parcel in)
    {
        // Must stay first, because the Selectable fields precede this class's fields in the
        // stream, matching super.writeToParcel.
        super(in);
        this.msisdn = in.readString();
        this.personKey = in.readString();
        this.accountNumber = in.readString();
        this.defaultAccountIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.billKeys = in.createStringArrayList();
        this.currentBillKey = in.readString();
        this.balances = in.createTypedArrayList(Balance.CREATOR);
        this.cycleProgress = in.readParcelable(TimePeriodProgress.class.getClassLoader());
        this.allowanceUsages = in.createTypedArrayList(AllowanceUsageGroup.CREATOR);
        this.typeKey = in.readString();
        this.plan = in.readParcelable(Plan.class.getClassLoader());
        this.usageDetails = in.readParcelable(UsageDetails.class.getClassLoader());
        this.sharedDataLines = in.createTypedArrayList(CREATOR);
        this.currentAddons = in.createTypedArrayList(AddonGroup.CREATOR);
        this.availableAddons = in.createTypedArrayList(AddonGroup.CREATOR);
        this.creditLimit = in.readString();
        this.unbilledAmount = in.readString();
        this.userType = in.readString();
        // Each boolean is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.loyaltyPointsMember = in.readByte() != 0;
        this.loyaltyPointsCandidate = in.readByte() != 0;
        this.paymentCategoryConfig = in.readHashMap(Boolean.class.getClassLoader());
        this.encryptedKey = in.readString();
        this.hashedKey = in.readString();
        this.statusMessage = in.readString();
    }

    /**
     * This method simply updates any member variable that has no default value with the one of the passed account
     *
     * @param account the account whose values should be updated over this instance
     */
    public void mergeAccount(Account account)
    {
        // Passing null throws NullPointerException here. A non-null source value replaces this
        // instance's value, and a null leaves the current one. Lists and objects are shared by
        // reference, not copied. Example: a source with balances null and plan set keeps this
        // account's balances and takes the source's plan.
        if(account.getOpaqueData() != null)
            this.setOpaqueData(account.getOpaqueData());
        if(account.accountNumber != null)
            this.accountNumber = account.accountNumber;
        if(account.creditLimit != null)
            this.creditLimit = account.creditLimit;
        if(account.personKey != null)
            this.personKey = account.personKey;
        if(account.defaultAccountIndex != null)
            this.defaultAccountIndex = account.defaultAccountIndex;
        if(account.billKeys != null)
            this.billKeys = account.billKeys;
        if(account.currentBillKey != null)
            this.currentBillKey = account.currentBillKey;
        if(account.balances != null)
            this.balances = account.balances;
        if(account.cycleProgress != null)
            this.cycleProgress = account.cycleProgress;
        // An empty list counts as absent here. A source with zero allowance groups keeps the
        // existing groups, whereas an empty billKeys or balances list does replace the current
        // one.
        if(account.allowanceUsages != null && account.allowanceUsages.size() > 0)
            this.allowanceUsages = account.allowanceUsages;
        if(account.typeKey != null)
            this.typeKey = account.typeKey;
        if(account.plan != null)
            this.plan = account.plan;
        if(account.usageDetails != null)
            this.usageDetails = account.usageDetails;
        if(account.creditLimit != null)
            this.creditLimit = account.creditLimit;
        if(account.unbilledAmount != null)
            this.unbilledAmount = account.unbilledAmount;
        if(account.userType != null)
            this.userType = account.userType;
        if(account.msisdn != null)
            this.msisdn = account.msisdn;
        if(account.currentAddons != null)
            this.currentAddons = account.currentAddons;
        if(account.availableAddons != null)
            this.availableAddons = account.availableAddons;
        // A primitive cannot signal absence, so this flag is always copied, and a source that was
        // never filled in sets it to false. A merge leaves loyaltyPointsCandidate, sharedDataLines
        // and paymentCategoryConfig unchanged.
        this.loyaltyPointsMember = account.loyaltyPointsMember;
        if(account.encryptedKey != null)
            this.encryptedKey = account.encryptedKey;
        if(account.hashedKey != null)
            this.hashedKey = account.hashedKey;
        if(account.statusMessage != null)
            this.statusMessage = account.statusMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the Selectable part first. Every field after it must match the read order in the
        // Parcel constructor one for one, or later values are read into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.msisdn);
        dest.writeString(this.personKey);
        dest.writeString(this.accountNumber);
        // writeValue writes a type tag before the value, which lets a null Integer through.
        dest.writeValue(this.defaultAccountIndex);
        dest.writeStringList(this.billKeys);
        dest.writeString(this.currentBillKey);
        dest.writeTypedList(this.balances);
        dest.writeParcelable(this.cycleProgress, flags);
        dest.writeTypedList(this.allowanceUsages);
        dest.writeString(this.typeKey);
        dest.writeParcelable(this.plan, flags);
        dest.writeParcelable(this.usageDetails, flags);
        dest.writeTypedList(this.sharedDataLines);
        // currentAddons comes before availableAddons, the reverse of their declaration order, and
        // the constructor reads them in this same order.
        dest.writeTypedList(this.currentAddons);
        dest.writeTypedList(this.availableAddons);
        dest.writeString(this.creditLimit);
        dest.writeString(this.unbilledAmount);
        dest.writeString(this.userType);
        dest.writeByte(this.loyaltyPointsMember ? (byte) 1 : (byte) 0);
        dest.writeByte(this.loyaltyPointsCandidate ? (byte) 1 : (byte) 0);
        dest.writeMap(this.paymentCategoryConfig);
        dest.writeString(this.encryptedKey);
        dest.writeString(this.hashedKey);
        dest.writeString(this.statusMessage);
    }

    /**
     * Rebuilds an Account through the protected Parcel constructor. It is also used for the
     * sharedDataLines elements.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>()
    {
        @Override
        public Account createFromParcel(Parcel source)
        {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size)
        {
            return new Account[size];
        }
    };

    /**
     * Nothing written here is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
}
