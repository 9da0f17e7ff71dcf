/*
 * Declares start, stop and route-update calls plus a double bearing between two LatLng points,
 * outside IPresenter.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.google.android.gms.maps.model.LatLng;

public interface ILiveTrackingPresenter {
    void startTracking();
    double computeBearing(LatLng start, LatLng end);
    void stopTracking();
    void updateTrackingRoute();
}
