/*
 * Parcelable holder for two strings, text and logText, written to a Parcel in that order and read
 * back by the Parcel constructor in the same order. CREATOR rebuilds instances through that
 * constructor.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

public class FormError implements Parcelable {
    /**
     * Protected, so subclasses can set these fields directly.
     */
    protected String text;
    protected String logText;

    public FormError(){}

    /**
     * Reads text first, then logText, matching writeToParcel; swapping either side would swap the
     * two values.
     */
    protected FormError(Parcel in){
        this.text = in.readString();
        this.logText = in.readString();
    }

    public static final Creator<FormError> CREATOR = new Creator<FormError>() {
        @Override
        public FormError createFromParcel(Parcel in) {
            return new FormError(in);
        }

        @Override
        public FormError[] newArray(int size) {
            return new FormError[size];
        }
    };

    public String getLogText() {
        return logText;
    }

    public String getText() {
        return text;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.text);
        dest.writeString(this.logText);
    }
}
