/*
 * Holds one store's ten text fields behind getters only and parcels all ten as strings. The Parcel
 * constructor reads them back in the same sequence, from name through longitude. No setters exist,
 * so within this class the fields are filled only by that constructor.
 */
package com.teldenex.umw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store of the store locator. Latitude and longitude are decimal strings.
 */
public class StoreLocationDetails implements Parcelable {

    private String name;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String telephone;
    private String description;
    /**
     * Opening hours stay one free-form string, and nothing here splits them by day.
     */
    private String hours;
    /**
     * Coordinates come back as strings, so a caller that needs numbers must parse them. For
     * example, Double.parseDouble("10.5") gives 10.5, and the caller must handle null or malformed
     * text itself.
     */
    private String latitude;
    private String longitude;

    public StoreLocationDetails() {
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDescription() {
        return description;
    }

    public String getHours() {
        return hours;
    }

    /**
     * Returns the raw string, possibly null, with no parsing or range check.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These are ten consecutive writeString calls with no markers between them. Inserting a
        // field on one side only shifts each later value into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.telephone);
        dest.writeString(this.description);
        dest.writeString(this.hours);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    protected StoreLocationDetails(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.telephone = in.readString();
        this.description = in.readString();
        this.hours = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Parcelable.Creator<StoreLocationDetails> CREATOR = new Parcelable.Creator<StoreLocationDetails>() {
        @Override
        public StoreLocationDetails createFromParcel(Parcel source) {
            return new StoreLocationDetails(source);
        }

        @Override
        public StoreLocationDetails[] newArray(int size) {
            return new StoreLocationDetails[size];
        }
    };
}
