/*
 * Holds one internet device's identity and status: model, MAC id, serial, type key, name, support
 * number, two flags and a free-form string map. Parcelling writes six strings, then the two flags
 * as bytes, then the map as a count followed by alternating keys and values. The Parcel
 * constructor reads them back in that exact sequence.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class InernetDevices implements Parcelable {
    public String model;
    public String macId;
    public String serialNumber;
    public String typeKey;
    public String deviceName;
    public boolean active;
    public String customerSupportNumber;
    public Map<String, String> opaqueData;
    public boolean isRestartAvailable;

    public InernetDevices() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.model);
        dest.writeString(this.macId);
        dest.writeString(this.serialNumber);
        dest.writeString(this.typeKey);
        dest.writeString(this.deviceName);
        dest.writeString(this.customerSupportNumber);
        // Each boolean is stored as one byte, 1 for true and 0 for false. Reading treats any
        // non-zero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRestartAvailable ? (byte) 1 : (byte) 0);
        // A null map is written with count 0, the same as an empty map. After a round trip,
        // opaqueData is therefore an empty HashMap rather than null.
        if(opaqueData != null) {
            dest.writeInt(opaqueData.size());
            if (this.opaqueData != null && !this.opaqueData.isEmpty()) {
                // Each entry takes two string slots, key then value. For a map of 2 entries the
                // tail is the int 2 followed by four strings.
                for (Map.Entry<String, String> stringStringEntry : this.opaqueData.entrySet()) {
                    dest.writeString(stringStringEntry.getKey());
                    dest.writeString(stringStringEntry.getValue());
                }
            }
        } else {
            dest.writeInt(0);
        }
    }

    protected InernetDevices(Parcel in) {
        this.model = in.readString();
        this.macId = in.readString();
        this.serialNumber = in.readString();
        this.typeKey = in.readString();
        this.deviceName = in.readString();
        this.customerSupportNumber = in.readString();
        this.active = in.readByte() != 0;
        this.isRestartAvailable = in.readByte() != 0;

        // The count read here decides how many key/value string pairs follow and also sizes the
        // new HashMap. A count of 0 gives an empty map.
        final int buildSize = in.readInt();
        this.opaqueData = new HashMap<String, String>(buildSize);
        for (int i = 0; i < buildSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.opaqueData.put(key, value);
        }
    }

    public static final Creator<InernetDevices> CREATOR = new Creator<InernetDevices>() {
        @Override
        public InernetDevices createFromParcel(Parcel source) {
            return new InernetDevices(source);
        }

        @Override
        public InernetDevices[] newArray(int size) {
            return new InernetDevices[size];
        }
    };
}
