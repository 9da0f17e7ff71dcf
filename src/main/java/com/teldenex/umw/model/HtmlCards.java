/*
 * Adds a single mobileLink string to the Selectable base and parcels it after the base class's own
 * fields.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HtmlCards extends Selectable implements Parcelable  {

    public String mobileLink;

    @Override public int describeContents() {
        return 0;
    }

    public void setMobileLink(String mobileLink) {
        this.mobileLink = mobileLink;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mobileLink);
    }

    /**
     * super(in) must run first so the base fields are consumed before mobileLink is read. The only
     * constructor takes a Parcel, so instances come from CREATOR or from code in this package or
     * in subclasses.
     */
    protected HtmlCards(Parcel in) {
        super(in);
        this.mobileLink = in.readString();
    }

    public static final Creator<HtmlCards> CREATOR = new Creator<HtmlCards>() {
        @Override public HtmlCards createFromParcel(Parcel source) {
            return new HtmlCards(source);
        }

        @Override public HtmlCards[] newArray(int size) {
            return new HtmlCards[size];
        }
    };
}
