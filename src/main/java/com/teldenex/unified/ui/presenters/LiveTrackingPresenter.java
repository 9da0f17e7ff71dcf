/*
 * Follows a changing current location toward a destination by sending LiveTrackingRequest calls
 * and passing the results to an ILiveTrackingPresenterView. Despite its name, stopTracking sends
 * the request. A successful response replaces the Session response, and refreshCount decides
 * between a full location load and a movement update. detachView sets paused to block requests
 * until onStop clears it.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.LatLongLocation;
import com.teldenex.unified.data.service.LiveTrackingRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.presenters.ILiveTrackingPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;

public class LiveTrackingPresenter extends BasePresenter implements ILiveTrackingPresenter
{
	/**
	 * At 0 the next successful response loads both locations; above 0 it only moves the current
	 * one. onStop sends a request only when the count is above 0.
	 */
	int refreshCount = 0;
	private ILiveTrackingPresenterView trackingView;
	private Context context;
	LatLongLocation previousLocation;
	LatLongLocation currentLocation;
	LatLongLocation destinationLocation;
	private boolean paused;

	public LiveTrackingPresenter(Context context,ILiveTrackingPresenterView view)
	{
		super(view);
		this.context = context;
		this.trackingView=view;
		changeToolbarTitleRes(R.string.key_technician_tracker_title, context);
	}

	@Override
	public void startTracking()
	{
			// Until the stored response is marked reached, the count rises and a request is sent;
			// after that only the destination is shown.
			if(!Session.getInstance().getResponse().isReached())
			{
				incrementRefreshCount();
				stopTracking();
			}
			else
			{
				trackingView.showDestination(destinationLocation);
			}

	}


	// Initial bearing from start to end, in degrees between 0 and 360.
	@Override
	public double computeBearing(LatLng start,LatLng end)
	{
		// Example: start (0,0) and end (0,1) give y ≈ 0.01745 and x = 0, so atan2 yields 90
		// (east). End (0,-1) yields -90, which the +360 and % 360 turn into 270.
		double lt1 = start.latitude * 3.14159/180;
		double lg1 = start.longitude * 3.14159/180;
		double lt2 = end.latitude * 3.14159/180;
		double lg2 = end.longitude * 3.14159/180;
		double y = Math.sin(lg2-lg1) * Math.cos(lt2);
		double x = Math.cos(lt1)*Math.sin(lt2) - Math.sin(lt1)*Math.cos(lt2)*Math.cos(lg2-lg1);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	@Override
	public void detachView() 
	{
		super.detachView();
		paused = true ;
	}

	@Override
	public void setLoading(boolean loading) {
		super.setLoading(loading);

		// onStop clears paused and may send a request.
		onStop();
	}

	@Override
	public void stopTracking()
	{

		// detachView sets paused and onStop clears it. While paused no request is sent, which
		// ends the request chain.
		if(!paused)
		{
			new LiveTrackingRequest(context,new Response.Listener<com.teldenex.umw.response.Response>() {
				@Override
				public void onResponse(com.teldenex.umw.response.Response response) {
					hideLoadingIndicator();
					// A failed status or a Volley error is shown and sends no other request.
					if (response.isStatusSuccess()) {
						Session.getInstance().updateResponse(response);
						showSoftUpdateMessage(response);
						// The count is read when the response arrives, so a reset by
						// updateTrackingRoute in between makes this response reload both
						// locations.
						if (refreshCount == 0)
							loadInitialLocations();
						else
							updateLocations();
					} else
						handleResponseStatus(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					handleRequestError(error);
 				}
			}, refreshCount).execute();
		}
	}

	@Override
	public void updateTrackingRoute()
	{
		refreshCount=0;
	}

	void incrementRefreshCount()
	{
		refreshCount++;
	}




	void loadInitialLocations()
	{
		currentLocation = Session.getInstance().getResponse().getCurrentLocation();
		destinationLocation = Session.getInstance().getResponse().getDestinationLocation();
		trackingView.showLocations(currentLocation,destinationLocation);
		// Raised before the follow-up request so that its response goes to updateLocations, which
		// sends no further request.
		incrementRefreshCount();
		trackingView.showStatusMessage(Session.getInstance().getResponse().getCurrentLocationMessage());
		stopTracking();
	}

	@Override
	public void onStop() {
		super.onStop();

		paused = false ;

		if(refreshCount>0)
		{
			stopTracking();
		}
	}

	void updateLocations()
	{
		// Kept so showMovement receives both ends of the step.
		previousLocation = currentLocation;
		currentLocation = Session.getInstance().getResponse().getCurrentLocation();
		trackingView.showMovement(currentLocation, previousLocation);
		trackingView.showStatusMessage(Session.getInstance().getResponse().getCurrentLocationMessage());
	}

 	/**
 	 * showLocations follows the initial load, showMovement each later update, and showDestination
 	 * the reached state.
 	 */
 	public interface ILiveTrackingPresenterView extends IView
 	{
 		
 		public void showLocations(LatLongLocation current,LatLongLocation destination);
 		public void showDestination(LatLongLocation destination);
 		public void showMovement(LatLongLocation current,LatLongLocation previous);
 		public void showStatusMessage(String message);
 		
 	}
 }
