/*
 * Terms-and-conditions HTML with a last-modified long, passed between Android components as a
 * parcel holding a long and then a string. It can be built empty and filled through the setters,
 * or built in one step with the two-argument constructor.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TermsAndConditions implements Parcelable {
    private long lastModified;
    private String html;


    /**
     * Leaves lastModified at 0 and html null.
     */
    public TermsAndConditions() {
    }

    public String getHtml() {
        return html;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long must come first because the Parcel constructor calls readLong before
        // readString. A mismatch would misread both fields.
        dest.writeLong(this.lastModified);
        dest.writeString(this.html);
    }

    public TermsAndConditions(long lastModified, String html) {
        this.lastModified = lastModified;
        this.html = html;
    }

    protected TermsAndConditions(Parcel in) {
        this.lastModified = in.readLong();
        this.html = in.readString();
    }

    public static final Parcelable.Creator<TermsAndConditions> CREATOR = new Parcelable.Creator<TermsAndConditions>() {
        @Override
        public TermsAndConditions createFromParcel(Parcel source) {
            return new TermsAndConditions(source);
        }

        @Override
        public TermsAndConditions[] newArray(int size) {
            return new TermsAndConditions[size];
        }
    };
}
