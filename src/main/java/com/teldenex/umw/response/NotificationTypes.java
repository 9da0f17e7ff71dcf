/*
 * Groups a notification's name and description with its channel list and parcels the whole tree.
 * The two strings go first, then the channel list, with each channel written by its own
 * writeToParcel and rebuilt through NotificationChannels.CREATOR.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A kind of notification and the channels it can be sent on.
 */
public class NotificationTypes implements Parcelable {

    public String notificationName;
    public String description;
    public List<NotificationChannels> notificationChannels;

    public NotificationTypes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notificationName);
        dest.writeString(this.description);
        // writeTypedList records the list size first, or -1 for a null list, and
        // createTypedArrayList turns -1 back into null. A missing channel list therefore comes
        // back as null rather than as an empty list.
        dest.writeTypedList(this.notificationChannels);
    }

    protected NotificationTypes(Parcel in) {
        this.notificationName = in.readString();
        this.description = in.readString();
        this.notificationChannels = in.createTypedArrayList(NotificationChannels.CREATOR);
    }

    public static final Parcelable.Creator<NotificationTypes> CREATOR = new Parcelable.Creator<NotificationTypes>() {
        @Override
        public NotificationTypes createFromParcel(Parcel source) {
            return new NotificationTypes(source);
        }

        @Override
        public NotificationTypes[] newArray(int size) {
            return new NotificationTypes[size];
        }
    };
}
