package com.teldenex.unified.ui.interfaces.presenters;

import android.location.Location;

/**
 * Presenter of the store locator. The location may be null while none is known.
 */
public interface IStoreLocatorPresenter extends IPresenter {

    void setLocation(Location location);

    void openStoreDetails(String storeDetailModelName, String storeDetailModelAddress,
                          String storeDetailModelHoursLabel, String storeDetailModelDistanceLabel,
                          double latitude, double longitude, String telephone, String description);
}
