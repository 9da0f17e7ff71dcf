/*
 * Holds a label/value pair with an optional code, a numeric value and nested child pairs of the
 * same type. It is parcelled field by field as label, value, code, children, then the double.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * generic key/value pairs.
 */
public class NonUnifiedField implements Parcelable {

    /**
     * Children are parcelled recursively through this class's own CREATOR, so a tree of any depth
     * round-trips, with one nested list per level.
     */
    public ArrayList<NonUnifiedField> additionalFields;
    public double doubleValue;

    public String label;
    public String value;
    public String code;

    public NonUnifiedField() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(code);
        dest.writeTypedList(additionalFields);
        dest.writeDouble(doubleValue);
    }

    /**
     * Sets only label and value; code and additionalFields stay null and doubleValue stays 0.0.
     */
    public NonUnifiedField(String label, String value) {
        this.label = label;
        this.value = value;
    }

    protected NonUnifiedField(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.code = in.readString();
        this.additionalFields = in.createTypedArrayList(NonUnifiedField.CREATOR);
        this.doubleValue = in.readDouble();
    }

    public static final Creator<NonUnifiedField> CREATOR = new Creator<NonUnifiedField>() {
        @Override
        public NonUnifiedField createFromParcel(Parcel source) {
            return new NonUnifiedField(source);
        }

        @Override
        public NonUnifiedField[] newArray(int size) {
            return new NonUnifiedField[size];
        }
    };


}
