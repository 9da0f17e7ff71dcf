/*
 * Draws a tracked route on a Google map for the presenter. onCreateView reuses or inflates the
 * view, builds the location client once and requests the map asynchronously; onMapReady stores the
 * map and sets its controls. The presenter draws through showLocations (start and end pins,
 * camera), showMovement (car pin at the end point, a line segment, then startTracking) and
 * showDestination (car pin at the destination, button enabled again). These share the map, the
 * marker fields and carMarkerOptions, so each needs the map to be ready first. The button clears
 * the map and asks the presenter to update the route and stop tracking.
 */
package com.teldenex.unified.ui.fragments;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.LatLongLocation;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.ILiveTrackingPresenter;
import com.teldenex.unified.ui.presenters.LiveTrackingPresenter;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTrackingFragment extends BaseFragment
  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
             ActivityCompat.OnRequestPermissionsResultCallback, LocationListener, OnMapReadyCallback,
             LiveTrackingPresenter.ILiveTrackingPresenterView {

  @BindView(R.id.start_tracking) MaButton mStartTracking;
  @BindView(R.id.tracking_information) MaTextView mTrackingInformation;

  /**
   * carMarker is removed and replaced on each showMovement and showDestination call; endMarker is
   * replaced on each showLocations call. The start pin is not kept, so only map.clear removes it.
   */
  Marker carMarker, endMarker;
  /**
   * Shared by the car drawing calls. showLocations resets it, showMovement creates it only if
   * null, and showDestination uses it without a null check.
   */
  private MarkerOptions carMarkerOptions;
  /**
   * Both are set to the same value in onLocationChanged. Only lastLocation is read back, in
   * onMapReady.
   */
  Location lastReportedLocation;
  Location lastLocation;
  SupportMapFragment mapFragment;
  GoogleMap map;
  GoogleApiClient apiClient;

  /**
   * Clears old markers and line segments first. The button stays disabled until showDestination
   * enables it again.
   */
  @OnClick(R.id.start_tracking) public void StartTracking() {
    if (map != null) {
      map.clear();
    }
    mStartTracking.setEnabled(false);
    ((ILiveTrackingPresenter)presenter).updateTrackingRoute();
    ((ILiveTrackingPresenter)presenter).stopTracking();
  }

  @Override
  public void onConnected(Bundle bundle) {

  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  @Override
  public void onLocationChanged(final Location location) {
    lastLocation = location;
    lastReportedLocation = location;
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.map = googleMap;
    if (null != map) {
      // Both location permissions must already be granted. Otherwise the my-location layer stays
      // off and no location is stored, but the UI settings below are still applied.
      if (    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) &&
        PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(getContext(), ACCESS_COARSE_LOCATION)) {
        map.setMyLocationEnabled(true);
        if (null != lastLocation) {
          onLocationChanged(lastLocation);
        } else {
          // With no earlier fix, a new Location is stored so that both location fields are
          // non-null after this call.
          onLocationChanged(new Location("dummyprovider"));
        }
      }

      UiSettings uiSettings = map.getUiSettings();
      uiSettings.setMyLocationButtonEnabled(true);
      uiSettings.setZoomControlsEnabled(true);
      uiSettings.setCompassEnabled(true);
    }
  }


  /**
   * The car is placed at end, and the line is drawn between the two points.
   */
  @Override public void showMovement(LatLongLocation start, LatLongLocation end) {
    // Any exception ends the method and is logged, including a null map before onMapReady. In that
    // case startTracking is not called.
    try {
      if (null != carMarker) {
        carMarker.remove();
      }
      if (null == carMarkerOptions) {
        carMarkerOptions = new MarkerOptions();
      }
      LatLng startLatLng = new LatLng(start.getLatitude(), start.getLongitude());
      LatLng endLatLng = new LatLng(end.getLatitude(), end.getLongitude());
      carMarkerOptions.position(endLatLng);
      carMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_car));
      // The bearing is computed from the end point back to the start point and used as the pin's
      // rotation. flat(true) keeps the pin on the map surface, and the centered anchor makes it
      // rotate around the icon's middle.
      float bearing = (float) ((ILiveTrackingPresenter) presenter).computeBearing(endLatLng, startLatLng);
      carMarkerOptions.rotation(bearing);
      carMarkerOptions.flat(true);
      carMarkerOptions.anchor(0.5f, 0.5f);
      carMarkerOptions.alpha(0.91f);
      // Each call adds one 8-pixel segment and never removes earlier ones, so the drawn path
      // builds up until StartTracking clears the map.
      map.addPolyline((new PolylineOptions())
          .add(endLatLng, startLatLng).width(8f)
          .color(ContextCompat.getColor(getContext(), R.color.secondary_color)));
      carMarker = map.addMarker(carMarkerOptions);
      ((ILiveTrackingPresenter)presenter).startTracking();
    } catch (Exception e) {
      Log.e("LiveTrackingFragment", "showMovement failed", e);
    }
  }

  @Override
  public void initPresenter() {
    // Create the Presenter
    presenter = new LiveTrackingPresenter(getContext(), this);
    // Set the loading state of the view
    presenter.setLoading(initialized);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A retained rootView from an earlier call is detached from its old parent before it is
    // returned again, because a view can have only one parent.
    if (null != rootView) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (null != parent) {
        parent.removeView(rootView);
      }
    }
    try {
      rootView = inflater.inflate(R.layout.fragment_live_tracking, container, false);
    } catch (InflateException e) { /* keep the previously inflated view */ }

    ButterKnife.bind(this, rootView);

    // Create an instance of GoogleAPIClient.
    if (apiClient == null) {
      GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(getContext());
      googleApiClientBuilder.addConnectionCallbacks(this);
      googleApiClientBuilder.addOnConnectionFailedListener(this);
      googleApiClientBuilder.addApi(LocationServices.API);
      apiClient = googleApiClientBuilder.build();
    }
    // The map is a child fragment declared in the layout. getMapAsync calls onMapReady later, so
    // map stays null until that callback.
    mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
    return rootView;
  }

  /**
   * This and the other lifecycle overrides below forward each event to the map fragment;
   * mapFragment is set in onCreateView, which these rely on.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    mapFragment.onDestroy();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mapFragment.onLowMemory();
  }

  @Override public void onPause() {
    super.onPause();
    // Location updates are removed only while the client is connected, since FusedLocationApi
    // calls need a connected client.
    if (null != apiClient && apiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }
    mapFragment.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    mapFragment.onResume();
  }


  @Override public void onStart() {
    super.onStart();
    apiClient.connect();
  }

  @Override public void onStop() {
    super.onStop();
    apiClient.disconnect();
  }

  @Override
  public void showStatusMessage(final String status) {
    // A null or empty status leaves the previous text on screen.
    if (null != status && !StringUtils.isNullOrEmpty(status)) {
      mTrackingInformation.setText(status);
    }
  }

  @Override
  public void showLocations(LatLongLocation start, LatLongLocation end) {
    if (null != endMarker) {
      endMarker.remove();
    }

    // The list only collects the two pin positions for the bounds builder.
    List<MarkerOptions> markerOptionsList = new ArrayList<>();
    LatLng endMarkerLatLng = new LatLng(end.getLatitude(), end.getLongitude());
    MarkerOptions endMarkerOptions = new MarkerOptions();
    endMarkerOptions.position(endMarkerLatLng);
    endMarkerOptions.title("End Position");
    endMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_end));
    endMarker = map.addMarker(endMarkerOptions);

    LatLng startMarkerLatLng = new LatLng(start.getLatitude(), start.getLongitude());
    MarkerOptions startMarkerOptions = new MarkerOptions();
    startMarkerOptions.position(startMarkerLatLng);
    startMarkerOptions.title("Start Position");
    startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_start));
    map.addMarker(startMarkerOptions);
    markerOptionsList.add(startMarkerOptions);
    markerOptionsList.add(endMarkerOptions);
    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    for (MarkerOptions so : markerOptionsList) {
      boundsBuilder.include(so.getPosition());
    }
    LatLngBounds latLngBounds = boundsBuilder.build();
    // The first animation fits both pins with zero padding. The second one moves the camera to the
    // bounds' center at zoom 15; for a start at (10, 20) and an end at (12, 24), that center is
    // (11, 22).
    final CameraUpdate mapUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 0);
    map.animateCamera(mapUpdate);
    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), 15f));

    startMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_user_map));
    // Fresh options mean a following showDestination places a pin with none of the icon or
    // rotation settings from showMovement, until showMovement sets them again.
    carMarkerOptions = new MarkerOptions();
  }

  @Override
  public void showDestination(LatLongLocation end) {
    if (null != carMarker) {
      carMarker.remove();
    }
    LatLng destination = new LatLng(end.getLatitude(), end.getLongitude());
    // Only the position changes; icon, rotation and anchor stay as the last showMovement left
    // them.
    carMarkerOptions.position(destination);
    carMarker = map.addMarker(carMarkerOptions);
    mStartTracking.setEnabled(true);
  }
}
