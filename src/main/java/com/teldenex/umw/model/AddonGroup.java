/*
 * Names a group of add-ons by title and typeKey and holds its Addon list. It parcels title, addons
 * and typeKey, in that order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddonGroup implements Parcelable
{

    public String title;

    public List<Addon> addons;

    public String typeKey;

    public List<AddonGroup> addonsSubGroups;

    public AddonGroup()
    {
    }

    /**
     * Leaves addons, typeKey and addonsSubGroups null.
     */
    public AddonGroup(String title)
    {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.title);
        dest.writeTypedList(this.addons);
        dest.writeString(this.typeKey);
    }

    protected AddonGroup(Parcel in)
    {
        this.title = in.readString();
        // Elements are rebuilt with Addon.CREATOR, and a list written as null reads back as null.
        this.addons = in.createTypedArrayList(Addon.CREATOR);
        this.typeKey = in.readString();
    }

    public static final Creator<AddonGroup> CREATOR = new Creator<AddonGroup>()
    {
        @Override
        public AddonGroup createFromParcel(Parcel source)
        {
            return new AddonGroup(source);
        }

        @Override
        public AddonGroup[] newArray(int size)
        {
            return new AddonGroup[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
