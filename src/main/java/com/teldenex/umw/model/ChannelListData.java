/*
 * ChannelListData describes one channel with a key, number, name, icon and a free-form string map,
 * and carries it across Android Parcels. The map is flattened by hand into a count followed by
 * alternating key and value strings, and the Parcel constructor rebuilds a HashMap from that count
 * before reading the remaining strings.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ChannelListData implements Parcelable {

    String key;
    String channelNumber;
    String channelName;
    String icon;
    private Map<String, String> opaqueData;

    public ChannelListData() {
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public Map<String, String> getOpaqueData() {
        return opaqueData;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOpaqueData(Map<String, String> opaqueData) {
        this.opaqueData = opaqueData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        // Written in the same order the parcel constructor reads it back
        Map<String, String> opaqueData = this.opaqueData;
        // A null map is written as size 0, so it reads back as an empty HashMap rather than null;
        // a map {a=1} is written as 1, "a", "1".
        if (opaqueData != null) {
            dest.writeInt(opaqueData.size());
            for (Map.Entry<String, String> entry : this.opaqueData.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        // The trailing strings follow the map in number, icon, name order, which differs from the
        // declaration order; the constructor reads them in this same order.
        dest.writeString(this.channelNumber);
        dest.writeString(this.icon);
        dest.writeString(this.channelName);
    }

    protected ChannelListData(Parcel in) {
        this.key = in.readString();
        int opaqueDataSize = in.readInt();
        // The stored count presizes the map, and each loop pass consumes exactly one key and one
        // value so the fields after the map start at the right position.
        this.opaqueData = new HashMap<>(opaqueDataSize);
        for (int i = 0; i < opaqueDataSize; i++) {
            String optionKey = in.readString();
            String optionValue = in.readString();
            this.opaqueData.put(optionKey, optionValue);
        }
        this.channelNumber = in.readString();
        this.icon = in.readString();
        this.channelName = in.readString();
    }

    public static final Parcelable.Creator<ChannelListData> CREATOR = new Parcelable.Creator<ChannelListData>() {
        @Override
        public ChannelListData createFromParcel(Parcel source) {
            return new ChannelListData(source);
        }

        @Override
        public ChannelListData[] newArray(int size) {
            return new ChannelListData[size];
        }
    };
}
