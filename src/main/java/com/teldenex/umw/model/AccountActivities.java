/*
 * Carries five text fields (date, time, title, description and timestamp) as a Parcelable, each of
 * which may be null. writeToParcel and the Parcel constructor handle them in the same order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountActivities implements Parcelable
{

    public String date;

    public String time;

    public String title;

    public String description;

    public String timestamp;

    public AccountActivities()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.timestamp);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * value into the wrong field.
     */
    protected AccountActivities(Parcel in)
    {
        this.date = in.readString();
        this.time = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.timestamp = in.readString();
    }

    public static final Creator<AccountActivities> CREATOR = new Creator<AccountActivities>()
    {
        @Override
        public AccountActivities createFromParcel(Parcel source)
        {
            return new AccountActivities(source);
        }

        @Override
        public AccountActivities[] newArray(int size)
        {
            return new AccountActivities[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
