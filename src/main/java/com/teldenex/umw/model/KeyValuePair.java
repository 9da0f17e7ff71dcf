/*
 * Carries one labelled value with an optional key and a string map of extra data. Parcelling
 * writes label, value and key as strings and then the map in the generic map format.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class KeyValuePair implements Parcelable {

    public String label;
    public String value;
    public String key;
    public Map<String, String> opaqueData;

    public KeyValuePair() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.key);
        // writeMap stores each key and value with its type tag, so readMap can rebuild them using
        // the String class loader.
        dest.writeMap(this.opaqueData);
    }

    /**
     * Fills only label and value, leaving key and opaqueData null.
     */
    public KeyValuePair(String label, String value) {
        this.label = label;
        this.value = value;
    }

    protected KeyValuePair(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.key = in.readString();
        // The map is created before readMap fills it, so opaqueData is non-null after reading
        // whatever was written.
        this.opaqueData = new HashMap<String, String>();
        in.readMap(this.opaqueData, String.class.getClassLoader());
    }

    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel source) {
            return new KeyValuePair(source);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };
}
