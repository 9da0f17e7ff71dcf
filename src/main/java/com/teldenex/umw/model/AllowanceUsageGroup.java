/*
 * Holds a group name and its list of AllowanceUsage entries, and parcels both in that order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class AllowanceUsageGroup implements Parcelable
{

    public String group;

    public List<AllowanceUsage> allowanceUsages;

    public AllowanceUsageGroup()
    {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.group);
        dest.writeTypedList(this.allowanceUsages);
    }

    /**
     * Stores a read-only view of the caller's list, so later changes to that list still show
     * through. Any write through this field throws UnsupportedOperationException, and a null
     * argument throws NullPointerException. group stays null.
     */
    public AllowanceUsageGroup(List<AllowanceUsage> allowanceUsages)
    {

        this.allowanceUsages = Collections.unmodifiableList(allowanceUsages);
    }

    protected AllowanceUsageGroup(Parcel in)
    {
        this.group = in.readString();
        // After a parcel round trip the list is a new modifiable ArrayList, no longer the
        // read-only view.
        this.allowanceUsages = in.createTypedArrayList(AllowanceUsage.CREATOR);
    }

    public static final Creator<AllowanceUsageGroup> CREATOR = new Creator<AllowanceUsageGroup>()
    {
        @Override
        public AllowanceUsageGroup createFromParcel(Parcel source)
        {
            return new AllowanceUsageGroup(source);
        }

        @Override
        public AllowanceUsageGroup[] newArray(int size)
        {
            return new AllowanceUsageGroup[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
