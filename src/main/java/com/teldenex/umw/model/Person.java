/*
 * Models a person (names, email, user id, personal detail fields and address keys) and extends
 * Selectable, whose inherited key, last update time and opaque data it also uses. merge overlays
 * another Person's non-null values onto this one, so fields that are null in the source keep their
 * current values. Parcelling writes the Selectable part first and then this class's fields; the
 * protected constructor reads them back in that order.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Person extends Selectable {

    private String email;

    private String userId;

    private String fullName;

    private String shortName;

    private List<PersonalDetailsField> generalDetails;

    /**
     * Its getter and setter are final, so subclasses cannot change how address keys are read or
     * stored.
     */
    private List<String> addressKeys;

    public Person() {
    }

    public Person(String fullName) {
        this.fullName = fullName;
    }

    public final List<String> getAddressKeys() {
        return addressKeys;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public List<PersonalDetailsField> getGeneralDetails() {
        return generalDetails;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Copies each non-null field from person and keeps this object's value wherever person's is
     * null; a null argument changes nothing. For example, merging a Person with fullName null and
     * email set changes only email. The address key and detail lists are assigned by reference, so
     * both objects then share them. lastUpdate, key and opaqueData come through inherited
     * accessors.
     */
    public void merge(Person person) {

        if (person != null) {
            if (person.getAddressKeys() != null) {
                setAddressKeys(person.getAddressKeys());
            }
            if (person.getEmail() != null) {
                setEmail(person.getEmail());
            }
            if (person.getFullName() != null) {
                setFullName(person.getFullName());
            }
            if (person.getShortName() != null) {
                setShortName(person.getShortName());
            }
            if (person.getGeneralDetails() != null) {
                setGeneralDetails(person.getGeneralDetails());
            }
            if (person.getUserId() != null) {
                setUserId(person.getUserId());
            }
            if (person.getLastUpdate() != null) {
                setLastUpdate(person.getLastUpdate());
            }
            if (person.getKey() != null) {
                setKey(person.getKey());
            }
            if (person.getOpaqueData() != null) {
                setOpaqueData(person.getOpaqueData());
            }
        }
    }

    public final void setAddressKeys(List<String> addressKeys) {
        this.addressKeys = addressKeys;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGeneralDetails(List<PersonalDetailsField> generalDetails) {
        this.generalDetails = generalDetails;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Superclass state is written first, then fullName, shortName, email, userId,
     * generalDetails and addressKeys. The Parcel constructor must read them in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fullName);
        dest.writeString(shortName);
        dest.writeString(email);
        dest.writeString(userId);
        dest.writeTypedList(generalDetails);
        dest.writeStringList(addressKeys);
    }

    protected Person(Parcel in) {
        super(in);
        this.fullName = in.readString();
        this.shortName = in.readString();
        this.email = in.readString();
        this.userId = in.readString();
        // createTypedArrayList needs PersonalDetailsField.CREATOR to rebuild each detail entry in
        // order.
        this.generalDetails = in.createTypedArrayList(PersonalDetailsField.CREATOR);
        this.addressKeys = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
