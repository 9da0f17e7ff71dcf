/*
 * Three long values, start, end and progress, added on top of the UmwModelObject lastUpdate field
 * and parcelled after it. Each setter stores its value as given, with no check between the three.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimePeriodProgress extends UmwModelObject {

    private long start;
    private long end;
    private long progress;

    public TimePeriodProgress() {
    }

    public long getEnd() {
        return end;
    }

    public long getProgress() {
        return progress;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so that UmwModelObject's Parcel constructor, run by super(in),
        // reads them before these three longs.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeLong(this.progress);
    }

    protected TimePeriodProgress(Parcel in) {
        super(in);
        // Reads start, end and progress in the order they were written. All three are 0 when the
        // object is built with the no-arg constructor.
        this.start = in.readLong();
        this.end = in.readLong();
        this.progress = in.readLong();
    }

    public static final Parcelable.Creator<TimePeriodProgress> CREATOR = new Parcelable.Creator<TimePeriodProgress>() {
        @Override
        public TimePeriodProgress createFromParcel(Parcel source) {
            return new TimePeriodProgress(source);
        }

        @Override
        public TimePeriodProgress[] newArray(int size) {
            return new TimePeriodProgress[size];
        }
    };
}
