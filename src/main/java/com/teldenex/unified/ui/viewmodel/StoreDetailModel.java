/*
 * Copies a StoreLocationDetails into display strings and turns the stored latitude and longitude
 * text into a Maps LatLng. Instances come either from that constructor or from the empty
 * constructor plus setters. No setter exists for latitude or longitude, so getLatLng needs an
 * instance built from a StoreLocationDetails.
 */
package com.teldenex.unified.ui.viewmodel;

import com.google.android.gms.maps.model.LatLng;
import com.teldenex.umw.model.StoreLocationDetails;

/**
 * Holds one store's details for display.
 */
public class StoreDetailModel {

    private String name;
    private String address;
    private String description;
    private String hours;
    private String latitude;
    private String longitude;
    private String telephone;

    public StoreDetailModel() {
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getHours() {
        return hours;
    }

    public void setName(String name) { this.name = name; }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


    /**
     * Takes a snapshot of d's values at construction, so later changes to d are not seen through
     * this model.
     */
    public StoreDetailModel(StoreLocationDetails d) {
        name = d.getName();
        description = d.getDescription();
        address = d.getAddress();
         d.getCity();
         d.getState();
         d.getZipCode();
         hours = d.getHours();
         latitude = d.getLatitude();
         longitude = d.getLongitude();
         telephone = d.getTelephone();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public LatLng getLatLng(){
        // Both strings must be decimal text: Double.parseDouble throws NullPointerException on
        // null and NumberFormatException on other text. For example, "40.71" and "-74.00" give
        // LatLng(40.71, -74.0).
        return new LatLng(Double.parseDouble(getLatitude()), Double.parseDouble(getLongitude()));
    }

}
