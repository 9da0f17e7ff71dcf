/*
 * One page of the home widget: an optional percentage, a title, a summary and an expiry text, all
 * of which may be null. writeToParcel and the Parcel constructor must read and write the four
 * fields in the same order, or values land in the wrong fields.
 */
package com.teldenex.unified.ui.homewidgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * DESCRIPTION : Home widget page model
 */

public class HomeWidgetPage implements Parcelable
{
    public Double percentage;
    public String title;
    public String summary;
    public String expiryDate;

    public HomeWidgetPage()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // writeValue is used so that a null percentage survives, which a primitive write could not
        // carry.
        parcel.writeValue(percentage);
        parcel.writeString(title);
        parcel.writeString(summary);
        parcel.writeString(expiryDate);
    }

    protected HomeWidgetPage(Parcel parcel)
    {
        // Reads the boxed Double, or null, written by writeValue.
        percentage = ((Double) parcel.readValue(Double.class.getClassLoader()));
        title = parcel.readString();
        summary = parcel.readString();
        expiryDate = parcel.readString();
    }

    public static final Parcelable.Creator<HomeWidgetPage> CREATOR = new Parcelable.Creator<HomeWidgetPage>()
    {
        public HomeWidgetPage createFromParcel(Parcel in) {return new HomeWidgetPage(in);}

        public HomeWidgetPage[] newArray(int size) {return new HomeWidgetPage[size];}
    };
}
