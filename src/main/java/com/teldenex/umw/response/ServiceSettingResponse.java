/*
 * Extends the base Response with a list of switchable services and parcels both layers. The
 * superclass fields are written first and read first, through super.writeToParcel and super(in),
 * and only then the settings list. Any change to that order on either side breaks reading. Each
 * ServiceSetting is written by its own writeToParcel and rebuilt through its CREATOR.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /vftr/getServiceSettings: the services the customer can turn on or off. Parcelled
 * after the Response fields.
 */
public class ServiceSettingResponse extends Response {

    private List<ServiceSetting> settings;

    public ServiceSettingResponse() {
    }

    /**
     * A service the customer can turn on or off from the settings screen.
     */
    public static class ServiceSetting implements Parcelable {
        /**
         * Nothing in this class assigns these fields except the Parcel constructor. The nested
         * class has no setters and declares no constructor other than that one.
         */
        private String id;
        private String name;
        private boolean active;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return active;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            // active is written as a single byte, 1 or 0, and read back as true for any non-zero
            // byte.
            dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        }

        protected ServiceSetting(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.active = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ServiceSetting> CREATOR = new Parcelable.Creator<ServiceSetting>() {
            @Override
            public ServiceSetting createFromParcel(Parcel source) {
                return new ServiceSetting(source);
            }

            @Override
            public ServiceSetting[] newArray(int size) {
                return new ServiceSetting[size];
            }
        };
    }

    public List<ServiceSetting> getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come before the list, because the Parcel constructor runs super(in) before reading
        // the settings.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.settings);
    }

    protected ServiceSettingResponse(Parcel in) {
        super(in);
        // A null settings list was written with size -1 and comes back as null, not as an empty
        // list.
        this.settings = in.createTypedArrayList(ServiceSetting.CREATOR);
    }

    public static final Parcelable.Creator<ServiceSettingResponse> CREATOR = new Parcelable.Creator<ServiceSettingResponse>() {
        @Override
        public ServiceSettingResponse createFromParcel(Parcel source) {
            return new ServiceSettingResponse(source);
        }

        @Override
        public ServiceSettingResponse[] newArray(int size) {
            return new ServiceSettingResponse[size];
        }
    };
}
