/*
 * Holds notification settings as public fields: a list of NotificationTypes, a contact email and
 * phone number, an edit message and four availability and editability flags. The parcel form
 * carries the list and the three strings, written and read in the same order.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class  NotificationSettingsConfig implements Parcelable{
    public List<NotificationTypes> notificationTypes;
    public String email;
    public String phoneNumber;
    public String editMessage;
    public boolean phoneNumberAvailable;
    public boolean emailAvailable;
    public boolean phoneNumberEditable;
    public boolean emailEditable;



    public static final Creator<NotificationSettingsConfig> CREATOR = new Creator<NotificationSettingsConfig>() {
        @Override
        public NotificationSettingsConfig createFromParcel(Parcel in) {
            return new NotificationSettingsConfig(in);
        }

        @Override
        public NotificationSettingsConfig[] newArray(int size) {
            return new NotificationSettingsConfig[size];
        }
    };

    /**
     * Leaves every field at its default: null references and false flags.
     */
    public NotificationSettingsConfig()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element, so the read side depends on
        // NotificationTypes.CREATOR to rebuild them.
        dest.writeTypedList(notificationTypes);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(editMessage);
    }

    protected NotificationSettingsConfig(Parcel in) {
        // Read in the same order as writeToParcel
        notificationTypes = in.createTypedArrayList(NotificationTypes.CREATOR);

        email = in.readString();
        phoneNumber = in.readString();
        editMessage = in.readString();
    }
}
