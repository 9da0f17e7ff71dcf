/*
 * Loads stores near a device location and shows them both as a list and on a map, and opens a
 * store's details screen. setLocation must be called before onStart. onStart sends a
 * StoreLocationsRequest only when a location is set; on success it stores the response in Session
 * and calls onStop, which renders from Session.getInstance().storeLocations. showCachedStores and
 * refreshStoreList reuse that Session data without a request, turning each StoreLocationDetails
 * into a StoreDetailModel. openStoreDetails packs one store's fields into a Bundle and posts a
 * navigation event on the application bus.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.StoreLocationDetails;
import com.teldenex.umw.model.StoreLocations;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.StoreLocationsRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.IStoreLocatorPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.StoreDetailModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class StoreLocatorFragmentPresenter extends BasePresenter implements IStoreLocatorPresenter {


    public interface IStoreLocatorView extends IView {
        void showStoreDetailModels(List<StoreDetailModel> storeDetailModelList);
        void showLocations(List<StoreLocationDetails> storeLocationDetails);
        void showMapView(List<StoreDetailModel> storeDetailModelList);
    }

    /**
     * Used for string resources, for building the request and for reaching the application's event
     * bus.
     */
    private Context context;
    /**
     * Null until setLocation is called; while it is null, onStart sends no request.
     */
    private Location location;

    public StoreLocatorFragmentPresenter(Context context, IStoreLocatorView view) {
        super(view);
        this.context = context;
        this.view = view;
        changeToolbarTitleRes(R.string.store_locator, context);
    }

    /**
     * Makes one model per entry, in the same order. A null input gives an empty list, so the view
     * always receives a non-null list.
     */
    private List<StoreDetailModel> toDetailModels(List<StoreLocationDetails> storeLocationDetails) {
        List<StoreDetailModel> storeDetailModels = new ArrayList<>();
        if (storeLocationDetails != null) {
            for (StoreLocationDetails storeLocationDetail : storeLocationDetails) {
                storeDetailModels.add(new StoreDetailModel(storeLocationDetail));
            }
        }
        return storeDetailModels;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (location != null) {
            // The refresh indicator is set here, and both callbacks call hideLoadingIndicator.
            setRefreshing(true);

            // Create a new StoreLocator request
            StoreLocationsRequest storeLocationsRequest = new StoreLocationsRequest(context, new Response.Listener< com.teldenex.umw.response.Response >() {
                @Override
                public void onResponse(com.teldenex.umw.response.Response response) {
                    hideLoadingIndicator();
                    if (response.isStatusSuccess()) {
                        // Session is updated before onStop, which renders from
                        // Session.getInstance().storeLocations.
                        Session.getInstance().updateResponse(response);
                        onStop();
                    } else {
                        // Failed statuses leave the store list held in Session unchanged.
                        handleResponseStatus(response);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    handleRequestError(error);
                }
            }, location.getLatitude(), location.getLongitude());

            storeLocationsRequest.execute();
        }
    }

    /**
     * Shows nothing when Session holds no stores, which makes it usable before any request has
     * finished.
     */
    public void showCachedStores() {
        if (Session.getInstance().storeLocations != null) {
            ((IStoreLocatorView)view).showStoreDetailModels(toDetailModels(Session.getInstance().storeLocations.getStoreLocations()));
        }
    }

    /**
     * Unlike showCachedStores, this reads storeLocations without a null check, so Session must
     * already hold stores; showStoreLocations calls it only after onStop has checked that.
     */
    public void refreshStoreList() {
        ((IStoreLocatorView)view).showMapView(toDetailModels(Session.getInstance().storeLocations.getStoreLocations()));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        // The toolbar title is reset on every render.
        changeToolbarTitleRes(R.string.store_locator, context);
        if (Session.getInstance().storeLocations != null){
            showStoreLocations(Session.getInstance().storeLocations);
        }
    }

    /**
     * Sends the raw location list to showLocations, then the converted models to showMapView
     * through refreshStoreList; both read the same Session data.
     */
    private void showStoreLocations(StoreLocations storeLocations) {
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        ((IStoreLocatorView)view).showLocations(storeLocations.storeLocations);
        refreshStoreList();
    }

    /**
     * Coordinates are stored as doubles and every other field as a string. The receiving screen
     * must read them back under these same key names.
     */
    @Override
    public void openStoreDetails(String storeDetailModelName, String storeDetailModelAddress,
                  String storeDetailModelHoursLabel, String storeDetailModelDistanceLabel,
                  double latitude, double longitude, String telephone, String description)
    {
        Bundle bundleStoreDetails = new Bundle();
        bundleStoreDetails.putString("detail_name", storeDetailModelName);
        bundleStoreDetails.putString("detail_address", storeDetailModelAddress);
        bundleStoreDetails.putString("detail_hours", storeDetailModelHoursLabel);
        bundleStoreDetails.putString("detail_distance", storeDetailModelDistanceLabel);
        bundleStoreDetails.putDouble("detail_location_latitude", latitude);
        bundleStoreDetails.putDouble("detail_location_longitude", longitude);
        bundleStoreDetails.putString("detail_location_telephone", telephone);
        bundleStoreDetails.putString("detail_description", description);

        // The event carries the STORE_DETAILS_SCREEN action with the bundle as generic data, and
        // is posted on the bus reached through the application context.
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.STORE_DETAILS_SCREEN);
        navigationEvent.setGenericData(bundleStoreDetails);
        ((UnifiedApp) context.getApplicationContext()).getBus().post(navigationEvent);
    }
}
