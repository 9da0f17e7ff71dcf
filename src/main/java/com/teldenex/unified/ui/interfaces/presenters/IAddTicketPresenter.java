/*
 * Extends the presenter lifecycle with ticket and suggestion submission plus location helpers
 * built on Google Maps LatLng.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.google.android.gms.maps.model.LatLng;

public interface IAddTicketPresenter extends IPresenter {
    LatLng getCurrentLocation();
    String getAddressFromLocation(double latitude, double longitude);
    /**
     * The boxed Double parameters let a caller pass null coordinates, unlike the primitive doubles
     * of the two lookup methods.
     */
    void setTicketLocation(String location, Double latitude, Double longitude);
    void addTicket(String subject, String description, String accountId, boolean isEmergency, boolean sendEmail);
    String getLocationDescription(double latitude, double longitude);
    void submitSuggestion(String email, String message);
}
