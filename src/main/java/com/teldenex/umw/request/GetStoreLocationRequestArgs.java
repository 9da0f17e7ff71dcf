package com.teldenex.umw.request;

/**
 * Arguments of /getStoreLocations/withGeoLocation: the point to find stores around.
 */
public class GetStoreLocationRequestArgs extends BaseRequestArgs {

    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
