/*
 * Parcelable container for the ordered list of pages shown by the home widget. The list is written
 * as a typed list and read back through HomeWidgetPage.CREATOR, so page order survives the round
 * trip.
 */
package com.teldenex.unified.ui.homewidgets;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * DESCRIPTION: Home widget model
 */

public class HomeWidgetModel implements Parcelable
{
    /**
     * May be null. writeTypedList writes a null marker, and createTypedArrayList reads it back as
     * null.
     */
    public List<HomeWidgetPage> pages;

    public HomeWidgetModel()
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
        parcel.writeTypedList(pages);
    }

    protected HomeWidgetModel(Parcel parcel)
    {
        // Must mirror writeToParcel, which writes only this list.
        pages = parcel.createTypedArrayList(HomeWidgetPage.CREATOR);
    }

    public static final Parcelable.Creator<HomeWidgetModel> CREATOR = new Parcelable.Creator<HomeWidgetModel>()
    {
        public HomeWidgetModel createFromParcel(Parcel in) {return new HomeWidgetModel(in);}

        public HomeWidgetModel[] newArray(int size) {return new HomeWidgetModel[size];}
    };
}
