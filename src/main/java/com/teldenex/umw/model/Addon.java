/*
 * Describes one add-on as public fields: name, cost in text and numeric forms, currency, quantity,
 * expiry, renewal details and confirmation data. After the Selectable base, writeToParcel writes
 * eleven of these values, and the Parcel constructor reads the same eleven in the same order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class Addon extends Selectable
{

    public String name;

    public List<NonUnifiedField> additionalFields;

    public UmwDateTime expiryDate;

    public String costText;

    public boolean removable;

    public long costLongNumeric;

    public double costNumeric;

    public String currencyCode;

    public Quantity amount;

    public String iconUrl;

    public boolean isAutomaticRenewable;

    public String automaticRenewalFrequency;

    public String automaticRenewalFrequencyDescription;

    public boolean renewableSelected;

    public boolean hideDetails;

    public String description;

    public boolean renewable;

    public Map<String, String> confirmationData;

    public Addon()
    {
    }

    public Map<String, String> getConfirmationData()
    {
        return confirmationData;
    }

    public void setConfirmationData(Map<String, String> confirmationData)
    {
        this.confirmationData = confirmationData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeParcelable(this.expiryDate, flags);
        dest.writeString(this.costText);
        // Each primitive goes through writeValue, which adds a type tag. The constructor casts
        // readValue's result back to Boolean, Long and Double in this same order and unboxes it.
        dest.writeValue(this.removable);
        dest.writeValue(this.costLongNumeric);
        dest.writeValue(this.costNumeric);
        dest.writeString(this.currencyCode);
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.iconUrl);
        dest.writeString(this.automaticRenewalFrequency);
        dest.writeString(this.automaticRenewalFrequencyDescription);
    }

    protected Addon(Parcel in)
    {
        // The Selectable fields are read first, matching super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        this.name = in.readString();
        this.expiryDate = in.readParcelable(UmwDateTime.class.getClassLoader());
        this.costText = in.readString();
        this.removable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.costLongNumeric = (Long) in.readValue(Long.class.getClassLoader());
        this.costNumeric = (Double) in.readValue(Double.class.getClassLoader());
        this.currencyCode = in.readString();
        this.amount = in.readParcelable(Quantity.class.getClassLoader());
        this.iconUrl = in.readString();
        this.automaticRenewalFrequency = in.readString();
        this.automaticRenewalFrequencyDescription = in.readString();
    }

    /**
     * AddonGroup uses this CREATOR to rebuild its addons list from a parcel.
     */
    public static final Parcelable.Creator<Addon> CREATOR = new Parcelable.Creator<Addon>()
    {
        @Override
        public Addon createFromParcel(Parcel source)
        {
            return new Addon(source);
        }

        @Override
        public Addon[] newArray(int size)
        {
            return new Addon[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
