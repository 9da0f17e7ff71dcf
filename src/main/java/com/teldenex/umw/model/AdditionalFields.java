/*
 * Carries a label, a value and a code as nullable strings and passes them between Android
 * components as a Parcelable.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdditionalFields implements Parcelable
{
    public String label;

    public String value;

    public String code;

    public AdditionalFields()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.code);
    }

    /**
     * The order must mirror writeToParcel: label, then value, then code.
     */
    protected AdditionalFields(Parcel in)
    {
        this.label = in.readString();
        this.value = in.readString();
        this.code = in.readString();
    }

    /**
     * Builds instances from a parcel through the protected constructor.
     */
    public static final Creator<AdditionalFields> CREATOR = new Creator<AdditionalFields>()
    {
        @Override
        public AdditionalFields createFromParcel(Parcel source)
        {
            return new AdditionalFields(source);
        }

        @Override
        public AdditionalFields[] newArray(int size)
        {
            return new AdditionalFields[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
