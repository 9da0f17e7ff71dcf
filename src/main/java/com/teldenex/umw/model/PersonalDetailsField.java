/*
 * Parcelable with no fields, so writeToParcel writes nothing and the Parcel constructor reads
 * nothing, and every unparcelled instance is an empty new object.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A personal detail of a Person.
 */
public class PersonalDetailsField implements Parcelable {

    public PersonalDetailsField() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PersonalDetailsField(Parcel in) {
    }

    /**
     * Android locates this factory by the CREATOR name, and newArray only allocates, leaving every
     * slot null.
     */
    public static final Parcelable.Creator<PersonalDetailsField> CREATOR = new Parcelable.Creator<PersonalDetailsField>() {
        @Override
        public PersonalDetailsField createFromParcel(Parcel source) {
            return new PersonalDetailsField(source);
        }

        @Override
        public PersonalDetailsField[] newArray(int size) {
            return new PersonalDetailsField[size];
        }
    };
}
