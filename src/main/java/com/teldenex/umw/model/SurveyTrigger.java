/*
 * Pairs an event name with an occurrence string and moves both through Android parcels as two
 * strings. The only declared constructor reads from a parcel, so code outside the package and its
 * subclasses gets instances through CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyTrigger implements Parcelable {
    private String event;
    private String occurrence;


    protected SurveyTrigger(Parcel parcel) {
        event = parcel.readString();
        occurrence = parcel.readString();
    }

    public String getEvent() {
        return event;
    }

    public String getOccurrence() {
        return occurrence;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setOccurrence(String occurrence) {
        this.occurrence = occurrence;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Event is written before occurrence, and the Parcel constructor reads them in the same
        // order. Swapping either side would exchange the two values.
        dest.writeString(event);
        dest.writeString(occurrence);
    }

    public static final Parcelable.Creator<SurveyTrigger> CREATOR = new Parcelable.Creator<SurveyTrigger>() {
        @Override
        public SurveyTrigger createFromParcel(Parcel source) {
            return new SurveyTrigger(source);
        }

        @Override
        public SurveyTrigger[] newArray(int size) {
            return new SurveyTrigger[size];
        }
    };
}
