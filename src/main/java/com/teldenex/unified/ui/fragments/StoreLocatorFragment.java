/*
 * Shows stores on a Google map and in a list, places the user on the map and highlights the store
 * closest to them in an info card. onCreateView builds a fused-location client, and onStart
 * connects it. onConnected reads the last known fix and asks for the map. onMapReady passes that
 * fix to onLocationChanged, which places the user marker and hands the position to the presenter.
 * showLocations turns presenter data into pins and detail models held in two lists, and a pin's
 * index in one list is used to read its details from the other. nearestMarker and selectedMarker
 * track which pin has the highlighted icon, and mapMode decides which of the map or list toggles
 * the options menu shows.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.StoreLocationDetails;
import com.teldenex.unified.ui.adapters.StoreListAdapter;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IStoreLocatorPresenter;
import com.teldenex.unified.ui.presenters.StoreLocatorFragmentPresenter;
import com.teldenex.unified.ui.viewmodel.StoreDetailModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.LocationUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter's view, the map-ready callback, the location listener, the list
 * adapter's click listener and the Play services client's connection callbacks, so each of these
 * paths can change the shared marker and location fields.
 */
public class StoreLocatorFragment extends BaseFragment implements OnMapReadyCallback, StoreLocatorFragmentPresenter.IStoreLocatorView,
        ActivityCompat.OnRequestPermissionsResultCallback, com.google.android.gms.location.LocationListener,
        StoreListAdapter.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String logTag = StoreLocatorFragment.class.getSimpleName();

    private GoogleMap mGoogleMap;
    private SupportMapFragment mapFragment;
    private Marker userMarker = null;
    /**
     * Store pins in the order they were added; an index here is used as the index into
     * storesDetails when a pin is tapped or picked as nearest.
     */
    private List<Marker> storesMarkers = new ArrayList<>(0);
    /**
     * Card data for each store, read by the index of its pin in storesMarkers.
     */
    private List<StoreDetailModel> storesDetails = new ArrayList<>();
    /**
     * nearestMarker is set by findNearestStore; selectedMarker is the pin whose details are on the
     * card. Each gets the highlighted icon and is reset to the disabled pin before another pin is
     * highlighted.
     */
    private Marker nearestMarker, selectedMarker;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * True while the map is shown; onLocationChanged ignores fixes when it is false, and the menu
     * shows the toggle for the other mode.
     */
    private boolean mapMode = true;
    private View mapContainer;
    /**
     * Phone number of the store on the card, written by showStoreDetails and passed on by
     * submitLocationDetail because no card view holds it.
     */
    private String storeTelephone;
    /**
     * Set after the first request, so requestLocationPermission asks at most once per fragment
     * instance.
     */
    private boolean locationPermissionRequested;

    @BindView(R.id.tv_store_name)
    MaTextView mTvName;

    @BindView(R.id.tv_store_address)
    MaTextView mTvAddress;

    @BindView(R.id.tv_store_hours)
    MaTextView mTvHours;

    @BindView(R.id.tv_store_distance)
    MaTextView mTvDistance;

    @BindView(R.id.store_locator_info_card)
    RelativeLayout mStoreLocatorInfoCard;

    @BindView(R.id.store_list)
    ListView mStoreList;

    @BindView(R.id.tv_store_description)
    MaTextView mTvDescription;

    /**
     * Returns true only when LocationManager reports the GPS provider enabled and the
     * allowed-providers setting also contains it; a missing setting is read as an empty string, so
     * the result is then false.
     */
    private boolean isGpsEnabled(){
        boolean result = true;

        String context = Context.LOCATION_SERVICE;
        LocationManager lm = (LocationManager) getContext().getSystemService(context);
        boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!enabled){
            result = false;
        } else {
            final ContentResolver cr = getActivity().getContentResolver();
            String str = Settings.System.getString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (str == null) str = "";
            boolean networkLocationEnabled = str.contains(LocationManager.GPS_PROVIDER);

            if(!networkLocationEnabled){
                result = false;
            }
        }

        return result;
    }

    /**
     * 0 is ConnectionResult.SUCCESS; any other code shows the Play services error dialog for that
     * code and returns false.
     */
    private boolean checkPlayServices() {
        int checker = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if(checker == 0) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(checker, getActivity(), 0).show();
            return false;
        }
    }

    /**
     * Creates the presenter with this fragment as its view; the later casts of presenter to
     * IStoreLocatorPresenter and StoreLocatorFragmentPresenter depend on this type.
     */
    @Override
    public void initPresenter() {
        presenter = new StoreLocatorFragmentPresenter(getContext(), this);
    }

    /**
     * Adds a pin and a detail model for each store that has both coordinates; a store missing
     * either is skipped and does not advance counter. It then installs the pin tap handler and
     * info window, and if a fix is already known it places the user marker so a nearest store is
     * picked at once.
     */
    @Override
    public void showLocations(List<StoreLocationDetails> storeLocations) {
        int counter = 0;

        for(StoreLocationDetails details : storeLocations) {
            if(!TextUtils.isEmpty(details.getLatitude()) && !TextUtils.isEmpty(details.getLongitude())) {
                // Each new pin starts with the disabled icon; only the nearest or tapped store
                // gets ic_pin_store.
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin_store_disable);

                String address = details.getAddress();

                // Snippet text is built from address, city and hours: address "1 Main St", city
                // "Springfield" and hours "9-5" give "1 Main St, Springfield", a newline, then
                // "9-5". With no address, the city starts the text.
                if(!TextUtils.isEmpty(details.getCity())) {
                    if (TextUtils.isEmpty(address)) {
                        address = details.getCity();
                    } else {
                        address += ", " + details.getCity();
                    }
                }
                if(!TextUtils.isEmpty(details.getHours())) {
                    address += "\n" + details.getHours();
                }


                // The title falls back to the app name when the store has none; getInfoContents
                // draws its custom window only for a non-empty title.
                String mName = details.getName();
                if (TextUtils.isEmpty(mName)) {
                    mName = getString(R.string.app_name);
                }

                // The server writes decimal points, whatever the phone's language. Parsing reads
                // from the start of the string and may stop before the end. A ParseException is
                // thrown only when nothing at the start can be read, and then no marker is added
                // for that store.
                NumberFormat nf = NumberFormat.getInstance(Locale.US);
                Number num;
                double lat0;
                double long0;
                try {
                    num = nf.parse(details.getLatitude());
                    lat0 = num.doubleValue();
                    num = nf.parse(details.getLongitude());
                    long0 = num.doubleValue();

                    Marker temp = mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(lat0, long0)).title(mName).snippet(address));
                    // The new pin's window stays closed; only the nearest pin's window is opened,
                    // by showUserLocation or showStoreDetail.
                    temp.hideInfoWindow();
                    temp.setIcon(markerIcon);
                    if (storesMarkers.isEmpty()) {
                        counter = 0;
                        storesMarkers.add(counter, temp);
                    }
                    storesMarkers.add(counter, temp);
                } catch (ParseException e) {
                    Log.e(logTag, e.getMessage());
                }

                StoreDetailModel model = new StoreDetailModel();
                if (!TextUtils.isEmpty(details.getName())) {
                    model.setName(details.getName());
                } else {
                    model.setName(getString(R.string.app_name));
                }
                if (!TextUtils.isEmpty(details.getAddress())) {
                    model.setAddress(details.getAddress());
                } else {
                    model.setAddress("");
                }
                if (!TextUtils.isEmpty(details.getHours())) {
                    model.setHours(details.getHours());
                } else {
                    model.setHours("");
                }
                if (!TextUtils.isEmpty(details.getDescription())) {
                    model.setDescription(details.getDescription());
                } else {
                    model.setDescription("");
                }
                // The store's number is what the store card's details screen calls.
                model.setTelephone(details.getTelephone());
                // The model is inserted at counter, the same index used for its pin above.
                storesDetails.add(counter, model);
                L.logTaggedMessage(logTag, "" + counter);
                counter++;
            }
        }

        // A tap resets the nearest and selected pins to the disabled icon, then highlights the
        // tapped pin and fills the card with its details and its distance from the user marker.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                if(nearestMarker != null){
                    int i = storesMarkers.indexOf(nearestMarker);
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_store_disable);
                    nearestMarker.setIcon(icon);
                    storesMarkers.set(i, nearestMarker);
                }
                if(selectedMarker != null){
                    int i = storesMarkers.indexOf(selectedMarker);
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_store_disable);
                    selectedMarker.setIcon(icon);
                    storesMarkers.set(i, selectedMarker);
                }
                // indexOf gives -1 for the user marker and any pin not in storesMarkers, so
                // tapping those changes neither the card nor the selection.
                int pos = storesMarkers.indexOf(marker);
                if (pos > -1) {
                    if (userMarker == null || userMarker.getPosition() == null) {
                        // don't assign a store until we have a user position
                    } else {
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_store));
                        storesMarkers.set(pos, marker);
                        double distance = LocationUtils.calculateDistance(new LatLng(userMarker.getPosition().latitude, userMarker.getPosition().longitude), new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));

                        // When the unit string is "miles" the distance is divided by 1.609344, so
                        // 16.09344 becomes 10. The pattern ########.## prints at most two decimals
                        // and drops trailing zeros, so 3.14159 shows as 3.14 and 10.0 as 10.
                        if (getContext().getString(R.string.distance_unit).equals("miles")) {
                            distance = distance / 1.609344D;
                        }

                        showStoreDetails(storesDetails.get(pos).getName(), storesDetails.get(pos).getAddress(),
                                storesDetails.get(pos).getHours(), new DecimalFormat("########.##").format(distance) + " " + getContext().getString(R.string.distance_unit),
                                storesDetails.get(pos).getTelephone(), storesDetails.get(pos).getDescription());
                        selectedMarker = marker;
                    }
                }

                // Returning false keeps the map's default tap handling, which centres the camera
                // on the pin and opens its info window.
                return false;
            }
        });

        // getInfoWindow returns null, so the map keeps its default window frame and asks
        // getInfoContents for the inside; a null from getInfoContents uses the default contents.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    // Only the title is shown; the snippet built above is hidden, and address and
                    // hours appear on the card instead.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.store_locator_view, null);
                    TextView storeTitle = (TextView) view.findViewById(R.id.title);
                    storeTitle.setText(marker.getTitle());
                    TextView snippetView = (TextView) view.findViewById(R.id.snippet);
                    snippetView.setVisibility(View.GONE);
                    return view;
                }
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) { return null; }
        });

        // A fix that arrived before the stores is applied now, so the nearest store is highlighted
        // as soon as pins exist; without the coarse permission the info card is hidden instead.
        if(mLastLocation != null) {
            LatLng userLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            // 0 is PackageManager.PERMISSION_GRANTED, as in the other permission checks here.
            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0){
                showUserLocation(userLatLng);
            } else {
                mStoreLocatorInfoCard.setVisibility(View.GONE);
            }
        }

        onDataReady();
    }

    /**
     * Returns early when Play services are missing, because checkPlayServices has already shown
     * its dialog. If GPS is off, the settings dialog is shown, but setup still goes on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!checkPlayServices()) {
            // If this check succeeds, proceed with normal processing.
            // Otherwise, prompt user to get valid Play Services APK.
            return;
        }

        if(!isGpsEnabled()) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            showLocationSettingsDialog(intent);
        }
    }


    /**
     * The map is set up again for every result; a result code other than 2 also shows the
     * permission-denied snackbar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2) {
            onMapReady(mGoogleMap);
        } else {
            onMapReady(mGoogleMap);
            Snackbar.make(rootView,
                    getString(R.string.store_locator_permission_denied_error),
                    Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onConnected(Bundle location) {
        // Runs after the connect call in onStart succeeds. Reading the last location needs fine or
        // coarse permission; without either, permission is requested instead.
        boolean fine = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0;
        boolean coarse = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0;

        if (fine || coarse) {
            // getLastLocation can return null when no fix is cached, which is why showLocations
            // and onMapReady check mLastLocation before using it.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            ((IStoreLocatorPresenter) presenter).setLocation(mLastLocation);
            presenter.setLoading(initialized);
            // onResume runs before the connection is made, so updates start here when resumed.
            if (isResumed()) {
                startLocationUpdates();
            }

            // The map is requested only while mGoogleMap is unset; onMapReady stores it.
            if (mGoogleMap == null) {
                mapFragment.getMapAsync(this);
            }
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_store, menu);
        MenuItem mapMenu = menu.findItem(R.id.action_menu_map);
        MenuItem listMenu = menu.findItem(R.id.action_list);
        if (mapMenu != null) {
            // Only the toggle for the mode not currently shown is visible. mapMode is flipped by
            // showStoreDetailModels and showMapView, which then invalidate the menu.
            mapMenu.setVisible(!mapMode);

        }
        if(listMenu != null){
            listMenu.setVisible(mapMode);
        }
    }

    /**
     * The fragment can keep its view when it is recreated, so an old rootView is first detached
     * from its previous parent, because a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }

        try {
            rootView = inflater.inflate(R.layout.fragment_storelocator, container, false);
        } catch (InflateException e) {
            // mRoot is already there, just return it because it was inflated before
            L.logTaggedMessage(logTag,"map is already there, just return mRoot as it is");
        }
        setHasOptionsMenu(true);
        ButterKnife.bind(this, rootView);
        mapContainer = rootView.findViewById(R.id.map_container);

        // The location client is built once and kept across view recreation; onStart connects it
        // and onStop disconnects it.
        if(mGoogleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            mGoogleApiClient = builder.build();

        }
        // The location request is rebuilt on each view creation with the same settings.
        createLocationRequest();

        // The map container is hidden until showUserLocation, showStoreDetail or showMapView makes
        // it visible.
        if (mapFragment == null) {
             mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapContainer.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * While the map is shown, each fix moves the user marker, picks the nearest store again and
     * passes the fix to the presenter. In list mode fixes are dropped, and mLastLocation keeps the
     * older value. A NullPointerException on this path is printed and not rethrown.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if(mapMode) {
                mLastLocation = location;
                LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0){
                    showUserLocation(userLatLng);
                } else {
                    mStoreLocatorInfoCard.setVisibility(View.GONE);
                }

                ((IStoreLocatorPresenter) presenter).setLocation(mLastLocation);
                presenter.setLoading(initialized);
            }
        } catch(NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The map toggle asks the presenter to refresh the store list; the list toggle asks it
            // to show the cached stores.
            case R.id.action_menu_map:
                ((StoreLocatorFragmentPresenter) presenter).refreshStoreList();
                return true;
            case R.id.action_list:
                if (presenter != null) {
                    ((StoreLocatorFragmentPresenter) presenter).showCachedStores();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates stop whenever the fragment leaves the foreground; stopLocationUpdates checks
     * isConnected first, since removing updates needs a connected client.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * The presenter's location is cleared on each resume and set again by onConnected or the next
     * fix. If the client is not yet connected, onConnected starts the updates instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((IStoreLocatorPresenter) presenter).setLocation(null);
        if(mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Asks only for fine location, and only when it is not granted and has not been asked for
     * before. When askPermissions returns false, the map is set up at once without the permission.
     */
    public void requestLocationPermission() {
        boolean fine = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == 0;

        if (!fine && !locationPermissionRequested) {
            if (!askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123)) {
                onMapReady(mGoogleMap);
            }
            locationPermissionRequested = true;
        }
    }

    /**
     * Asks for a fix about every 20 s, accepts them as often as every 5 s, ignores moves under 10
     * m, and uses priority 100, the high-accuracy level.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000L);
        mLocationRequest.setFastestInterval(5000L);
        mLocationRequest.setSmallestDisplacement(10.0F);
        mLocationRequest.setPriority(100);
    }

    /**
     * Opens the Google Maps app at the selected pin, labelled with the card's store name;
     * Uri.encode leaves the spaces in the name unescaped. With no selected pin the point is 0,0.
     * If that app cannot be started, ActivityNotFoundException is caught and an error message is
     * shown.
     */
    @OnClick(R.id.btnMap)
    public void submitGoogleMap(){
        try {
            String uri;
            double lat = 0.0, longi = 0.0;

            if (selectedMarker != null && selectedMarker.getPosition() != null) {
                lat = selectedMarker.getPosition().latitude;
                longi = selectedMarker.getPosition().longitude;
            }
            uri = "http://maps.google.com/maps?q=loc:"+lat+","+longi+"("+Uri.encode(mTvName.getText().toString(), " ")+")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            getActivity().startActivity(intent);
        }catch(ActivityNotFoundException e){
            showMessage(getString(R.string.store_locator_no_google_maps_error));
        }

    }

    /**
     * Sends what the card currently shows, plus the saved storeTelephone and the selected pin's
     * coordinates (0,0 when there is none), to the presenter to open the details screen.
     */
    @OnClick(R.id.btnDetails)
    public void submitLocationDetail(){
        String name = mTvName.getText().toString();
        String address = mTvAddress.getText().toString();
        String hours = mTvHours.getText().toString();
        String distance = mTvDistance.getText().toString();
        String description = mTvDescription.getText().toString();
        double latitude = 0.0, longitude = 0.0;
        if(selectedMarker != null && selectedMarker.getPosition() != null) {
            latitude = selectedMarker.getPosition().latitude;
            longitude = selectedMarker.getPosition().longitude;
        }

        ((IStoreLocatorPresenter) presenter).openStoreDetails(name, address, hours, distance, latitude,
                longitude, storeTelephone, description);
    }

    /**
     * Requesting updates needs fine or coarse permission; without either the call is skipped and
     * no fixes arrive.
     */
    protected void startLocationUpdates() {
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0 ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        if(mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Scans every pin for the one closest to userLatlang and also sets nearestMarker.
     * storesMarkers must not be empty, so callers check isEmpty first. Only a strictly shorter
     * distance replaces the best, so on a tie the earlier pin wins: distances 5, 3 and 3 km pick
     * index 1.
     */
    private LatLng findNearestStore(LatLng userLatlang) {
        Double latRet, longRet;
        float[] shortestDistance = new float[1];
        float[] distance = new float[1];

        Location.distanceBetween(storesMarkers.get(0).getPosition().latitude, storesMarkers.get(0).getPosition().longitude, userLatlang.latitude, userLatlang
                .longitude, shortestDistance);
        latRet = storesMarkers.get(0).getPosition().latitude;
        longRet = storesMarkers.get(0).getPosition().longitude;
        nearestMarker = storesMarkers.get(0);
        for (int i=1; i<storesMarkers.size(); i++) {
            Location.distanceBetween(storesMarkers.get(i).getPosition().latitude, storesMarkers.get(i).getPosition().longitude, userLatlang.latitude, userLatlang.longitude, distance);
            if (shortestDistance[0] > distance[0]) {
                shortestDistance[0] = distance[0];
                latRet = storesMarkers.get(i).getPosition().latitude;
                longRet = storesMarkers.get(i).getPosition().longitude;
                nearestMarker = storesMarkers.get(i);
            }
        }
        return new LatLng(latRet, longRet);
    }

    /**
     * Switches to list mode: clears mapMode, redraws the menu so the map toggle appears, and hides
     * the map behind the new list. Row taps come back through this fragment's OnClickListener.
     */
    @Override
    public void showStoreDetailModels(List<StoreDetailModel> storeDetailModels) {
        mapMode = false;
        getActivity().invalidateOptionsMenu();
        final StoreListAdapter mStoreListAdapter = new StoreListAdapter(getActivity(), R.layout.store_list_item, storeDetailModels);
        mStoreList.setAdapter(mStoreListAdapter);
        mStoreListAdapter.setOnClickListener(this);

        mapContainer.setVisibility(View.GONE);
        mStoreList.setVisibility(View.VISIBLE);
    }

    /**
     * Switches back to the map and redraws the menu so the list toggle appears.
     */
    @Override
    public void showMapView(List<StoreDetailModel> list) {
        mapMode = true;
        getActivity().invalidateOptionsMenu();
        mStoreList.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the map and applies any known fix. onActivityResult and requestLocationPermission
     * also call it with mGoogleMap, which may still be null; then the map is requested
     * asynchronously, and this method runs again with it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap != null) {
            boolean fine = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0;
            boolean coarse = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
            // The my-location layer needs both permissions. A known location is shown with either.
            // Without the coarse permission a blank location (0, 0) is passed, which only loads the
            // stores; with it, the user marker waits for the first fix.
            if(fine && coarse) {
                mGoogleMap.setMyLocationEnabled(true);
            }
            if(mLastLocation != null) {
                onLocationChanged(mLastLocation);
            } else if(!coarse) {
                Location location = new Location("dummyprovider");
                onLocationChanged(location);
            }

            // The zoom, compass and my-location buttons are turned on each time the map is set up.
            UiSettings settings = mGoogleMap.getUiSettings();
            settings.setMyLocationButtonEnabled(true);
            settings.setZoomControlsEnabled(true);
            settings.setCompassEnabled(true);
        } else {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Replaces the single user marker. If stores are loaded, it then picks the nearest one, fills
     * the card with its details and distance, highlights its pin, opens its info window and fits
     * both points on screen.
     */
    public void showUserLocation(LatLng lngLat) {
        if (userMarker != null) {
            userMarker.remove();
        }

        userMarker = mGoogleMap.addMarker(new MarkerOptions().position(lngLat));

        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_user_map);
        userMarker.setIcon(markerIcon);

        if (!storesMarkers.isEmpty() && getActivity() != null) {
            LatLng shortest = findNearestStore(lngLat);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(lngLat);
            builder.include(shortest);
            LatLngBounds bounds = builder.build();

            // Padding is 40% of screen width: on a 1080 px wide screen it is 432 px on each side,
            // so the two points fit into the middle 216 px across.
            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            int displayHeight = getResources().getDisplayMetrics().heightPixels;
            int padding = (int)(displayWidth * 0.40);

            double distance = LocationUtils.calculateDistance(shortest, lngLat);
            // pos is the index of the pin chosen by findNearestStore and is used to read its entry
            // in storesDetails.
            int pos = storesMarkers.indexOf(nearestMarker);

            if (getContext().getString(R.string.distance_unit).equals("miles")) {
                distance = distance / 1.609344D;
            }

            showStoreDetails(storesDetails.get(pos).getName(), storesDetails.get(pos).getAddress(), storesDetails.get(pos).getHours(),
                    new DecimalFormat("########.##").format(distance) + " " + getContext().getString(R.string.distance_unit),
                    storesDetails.get(pos).getTelephone(), storesDetails.get(pos).getDescription());
            selectedMarker = nearestMarker;
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_store));
            nearestMarker.showInfoWindow();
            storesMarkers.set(pos, nearestMarker);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, displayWidth, displayHeight, padding));
        } else {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(lngLat));
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f));
        }
        // Reveals the container hidden in onCreateView once a position has been placed.
        mapContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so a failed or suspended connection leaves the current map and marker state as
     * it is.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * The positive button opens the given settings intent only while the fragment is attached to
     * an activity; cancel just closes the dialog.
     */
    private void showLocationSettingsDialog(final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.gps_dialog_title);
        builder.setMessage(R.string.gps_dialog_text);

        builder.setPositiveButton(R.string.gps_dialog_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(getActivity() != null) {
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        builder.setNegativeButton(R.string.gps_dialog_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * An empty field is cleared and hidden instead of leaving text from the previous store. The
     * telephone value is kept as storeTelephone and sent later by submitLocationDetail.
     */
    private void showStoreDetails(String name, String address, String hours, String distance, String telephone, String description){
       if(!TextUtils.isEmpty(name)){
           mTvName.setText(name);
           mTvName.setVisibility(View.VISIBLE);
       } else {
           mTvName.setText("");
           mTvName.setVisibility(View.GONE);
       }

        if(!TextUtils.isEmpty(address)){
            mTvAddress.setText(address);
            mTvAddress.setVisibility(View.VISIBLE);
        } else {
            mTvAddress.setText("");
            mTvAddress.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(hours)){
            mTvHours.setText(hours);
            mTvHours.setVisibility(View.VISIBLE);
        } else {
            mTvHours.setText("");
            mTvHours.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(distance)){
            mTvDistance.setText(distance);
            mTvDistance.setVisibility(View.VISIBLE);
        } else {
            mTvDistance.setText("");
            mTvDistance.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(telephone)){
            storeTelephone = telephone;
        } else {
            storeTelephone = "";
        }

        if(!TextUtils.isEmpty(description)){
            mTvDescription.setText(description);
            mTvDescription.setVisibility(View.VISIBLE);
        } else {
            mTvDescription.setText("");
            mTvDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Centres on a store chosen from the list. findNearestStore runs from the store's own
     * position, so nearestMarker becomes the pin closest to that store, and the distance shown is
     * measured from the user marker to the store. Without a user marker no pin is highlighted, but
     * the map is still shown and the list refreshed.
     */
    @Override
    public void showStoreDetail(StoreDetailModel detail) {
        // The previous nearest pin is reset to the disabled icon before a pin is highlighted
        // again.
        if(nearestMarker != null){
            int i = storesMarkers.indexOf(nearestMarker);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_store_disable);
            nearestMarker.setIcon(icon);
            storesMarkers.set(i, nearestMarker);
        }
        if(userMarker != null && userMarker.getPosition() != null) {
            LatLng userLatlng = new LatLng(userMarker.getPosition().latitude, userMarker.getPosition().longitude);
            if (!storesMarkers.isEmpty() && getActivity() != null) {
                LatLng shortest = findNearestStore(detail.getLatLng());
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(detail.getLatLng());
                builder.include(shortest);
                LatLngBounds bounds = builder.build();

                int displayWidth = getResources().getDisplayMetrics().widthPixels;
                int displayHeight = getResources().getDisplayMetrics().heightPixels;
                int padding = (int)(displayWidth * 0.40);

                double distance = LocationUtils.calculateDistance(userLatlng, detail.getLatLng());
                int pos = storesMarkers.indexOf(nearestMarker);

                if (getContext().getString(R.string.distance_unit).equals("miles")) {
                    distance = distance / 1.609344D;
                }

                showStoreDetails(storesDetails.get(pos).getName(), storesDetails.get(pos).getAddress(), storesDetails.get(pos).getHours(),
                        new DecimalFormat("########.##").format(distance) + " " + getContext().getString(R.string.distance_unit),
                        storesDetails.get(pos).getTelephone(), storesDetails.get(pos).getDescription());
                selectedMarker = nearestMarker;
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_store));
                nearestMarker.showInfoWindow();
                storesMarkers.set(pos, nearestMarker);
                // The bounds animation is followed at once by a zoom to level 14 on the store, and
                // that zoom is the view the user ends up with.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, displayWidth, displayHeight, padding));
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(detail.getLatLng(), 14.0f));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(detail.getLatLng()));
                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(20.0f));
            }
            mapContainer.setVisibility(View.VISIBLE);

            ((StoreLocatorFragmentPresenter) presenter).refreshStoreList();
        } else {
            mapContainer.setVisibility(View.VISIBLE);

            ((StoreLocatorFragmentPresenter) presenter).refreshStoreList();
        }
    }
}
