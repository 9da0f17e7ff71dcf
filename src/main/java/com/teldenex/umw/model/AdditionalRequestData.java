/*
 * Groups four string fields (clientNumber, sosRecharge, regular and creditExtension) into a
 * Parcelable. Each is written and read as a plain, possibly null, string in declaration order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdditionalRequestData implements Parcelable
{

    public String clientNumber;

    public String sosRecharge;

    public String regular;

    public String creditExtension;

    public AdditionalRequestData()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.clientNumber);
        dest.writeString(this.sosRecharge);
        dest.writeString(this.regular);
        dest.writeString(this.creditExtension);
    }

    /**
     * The parcel holds only a sequence of values, not names, so any added field must be written
     * and read at the same position on both sides.
     */
    protected AdditionalRequestData(Parcel in)
    {
        this.clientNumber = in.readString();
        this.sosRecharge = in.readString();
        this.regular = in.readString();
        this.creditExtension = in.readString();
    }

    public static final Creator<AdditionalRequestData> CREATOR = new Creator<AdditionalRequestData>()
    {
        @Override
        public AdditionalRequestData createFromParcel(Parcel source)
        {
            return new AdditionalRequestData(source);
        }

        @Override
        public AdditionalRequestData[] newArray(int size)
        {
            return new AdditionalRequestData[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
