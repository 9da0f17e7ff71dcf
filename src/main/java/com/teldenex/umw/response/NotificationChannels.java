/*
 * Describes one delivery channel of a notification type. The key is private and read through
 * getKey. The name and selected flag are public fields that callers can change directly. All three
 * are parcelled in the fixed order key, name, flag.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel (for example sms or email) of a notification type, and whether it is turned on.
 */
public class NotificationChannels implements Parcelable {

    private String key;
    public String channelName;
    public boolean selected;

    public NotificationChannels() {
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.channelName);
        // selected is stored as one byte, 1 or 0. Reading maps any non-zero byte back to true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected NotificationChannels(Parcel in) {
        this.key = in.readString();
        this.channelName = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NotificationChannels> CREATOR = new Parcelable.Creator<NotificationChannels>() {
        @Override
        public NotificationChannels createFromParcel(Parcel source) {
            return new NotificationChannels(source);
        }

        @Override
        public NotificationChannels[] newArray(int size) {
            return new NotificationChannels[size];
        }
    };
}
