/*
 * Abstract base that adds a string key and a string-to-string map to the UmwModelObject fields,
 * and parcels them after those base fields. Subclasses call super first in both writeToParcel and
 * their Parcel constructor, so that the reads line up with the writes.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public abstract class Selectable extends UmwModelObject implements Parcelable {
    private String key;
    private Map<String, String> opaqueData;

    public Selectable() {
    }

    public String getKey() {
        return key;
    }

    public Map<String, String> getOpaqueData() {
        return opaqueData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Replaces any existing map with a new map that holds only this pair, so earlier entries are
     * dropped.
     */
    public void setOpaqueData(String key, String value) {
        opaqueData = new HashMap<>();
        opaqueData.put(key, value);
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
        super.writeToParcel(dest, flags);
        dest.writeString(this.key);
        // A null map is written as size 0, so after unparcelling it becomes an empty map rather
        // than null.
        if (this.opaqueData != null) {
            dest.writeInt(this.opaqueData.size());
            for (Map.Entry<String, String> entry : this.opaqueData.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
    }

    protected Selectable(Parcel in) {
        super(in);
        this.key = in.readString();
        int opaqueDataSize = in.readInt();
        this.opaqueData = new HashMap<>(opaqueDataSize);
        for (int i = 0; i < opaqueDataSize; i++) {
            String k = in.readString();
            String v = in.readString();
            this.opaqueData.put(k, v);
        }
    }
}
