/*
 * Pairs an overall connection status flag with the list of InernetDevices. The flag is parcelled
 * as a byte and the devices as a typed list rebuilt through InernetDevices.CREATOR.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InternetConfig implements Parcelable {

    public boolean connectionStatus;
    public List<InernetDevices> devices;

    public InternetConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.connectionStatus ? (byte) 1 : (byte) 0);
        // Typed lists write no class names, so the reader must know the element type.
        // createTypedArrayList below supplies it and returns null if a null list was written.
        dest.writeTypedList(this.devices);
    }

    /**
     * Reads the flag first and then the devices, mirroring writeToParcel.
     */
    protected InternetConfig(Parcel in) {
        this.connectionStatus = in.readByte() != 0;
        this.devices = in.createTypedArrayList(InernetDevices.CREATOR);
    }

    public static final Creator<InternetConfig> CREATOR = new Creator<InternetConfig>() {
        @Override
        public InternetConfig createFromParcel(Parcel source) {
            return new InternetConfig(source);
        }

        @Override
        public InternetConfig[] newArray(int size) {
            return new InternetConfig[size];
        }
    };
}
