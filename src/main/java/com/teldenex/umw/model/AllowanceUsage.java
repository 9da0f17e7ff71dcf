/*
 * Describes one allowance's usage: name, percentage as text and as a number, unlimited flag,
 * expiry, summary fields, a button, repurchase add-ons and a string map. It is parcelled after the
 * UmwModelObjectWithNonUnifiedFields base. The opaqueData map uses its own count-then-pairs
 * encoding instead of a Parcel map call.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllowanceUsage extends UmwModelObjectWithNonUnifiedFields implements Parcelable
{

    public String name;

    public String percentage;

    public Double percentageNumeric;

    public Boolean unlimited;

    public String expiry;

    public List<KeyValuePair> summaryFields;

    public String typeKey;

    public boolean hideDetails;

    public String buttonLabel;

    public String buttonCode;

    public AddonGroup repurchaseAddons;

    public Map<String, String> opaqueData;

    public AllowanceUsage()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.percentage);
        // writeValue preserves null for the boxed Double and Boolean, and readValue returns null
        // for them on the other side.
        dest.writeValue(this.percentageNumeric);
        dest.writeValue(this.unlimited);
        dest.writeString(this.expiry);
        dest.writeTypedList(this.summaryFields);
        dest.writeString(this.typeKey);
        // The primitive hideDetails is boxed on write and unboxed by the Boolean cast on read.
        dest.writeValue(this.hideDetails);
        dest.writeString(this.buttonLabel);
        dest.writeString(this.buttonCode);
        dest.writeParcelable(this.repurchaseAddons, flags);

        // The layout is an int count followed by a key string and a value string for each entry,
        // so {"a": "1"} becomes 1, "a", "1". A null map writes a count of 0 and reads back as an
        // empty HashMap, not null. Entry order follows the map's iteration order.
        if (this.opaqueData != null)
        {
            dest.writeInt(this.opaqueData.size());
            for (Map.Entry<String, String> entry : this.opaqueData.entrySet())
            {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        else
        {
            dest.writeInt(0);
        }
    }

    protected AllowanceUsage(Parcel in)
    {
        super(in);
        this.name = in.readString();
        this.percentage = in.readString();
        this.percentageNumeric = (Double) in.readValue(Double.class.getClassLoader());
        this.unlimited = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.expiry = in.readString();
        this.summaryFields = in.createTypedArrayList(KeyValuePair.CREATOR);
        this.typeKey = in.readString();
        this.hideDetails = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.buttonLabel = in.readString();
        this.buttonCode = in.readString();
        this.repurchaseAddons = in.readParcelable(AddonGroup.class.getClassLoader());

        // Reads exactly as many pairs as the count says, so the count and its pairs must stay
        // together at the end of the stream. The map is presized to that count.
        int opaqueDataSize = in.readInt();
        this.opaqueData = new HashMap<>(opaqueDataSize);
        for (int i = 0; i < opaqueDataSize; i++)
        {
            String key = in.readString();
            String value = in.readString();
            this.opaqueData.put(key, value);
        }
    }

    public static final Creator<AllowanceUsage> CREATOR = new Creator<AllowanceUsage>()
    {
        @Override
        public AllowanceUsage createFromParcel(Parcel source)
        {
            return new AllowanceUsage(source);
        }

        @Override
        public AllowanceUsage[] newArray(int size)
        {
            return new AllowanceUsage[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
