/*
 * Submits one complaint or suggestion. The constructor stores the issue text, e-mail address, a
 * single category, the coordinates as strings and the time of issue. execute() copies these onto
 * an args object built from the shared base request arguments. Gson turns that object into the
 * JSON body, which is posted to the submit endpoint under the configured server URL. The one
 * category is sent as a one-element list, because the args type holds a list. Results go to the
 * listeners given at construction; caching is off and one retry is allowed.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.teldenex.umw.model.ComplaintsAndSuggestionsTypes;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class SubmitComplaintsAndSuggestionsRequest extends
		BaseRequestEx<com.teldenex.umw.response.Response> {

	public static final String CREATE_TICKET_URL = "/submitComplaintsAndSuggestions";
	private ComplaintsAndSuggestionsTypes mComplaintTypes;
	private java.lang.String mEmail;
	private java.lang.String mIssueDetails;
	private java.lang.String mLatitude;
	private java.lang.String mLongitude;
	private java.lang.String mTimeOfIssue;

	public SubmitComplaintsAndSuggestionsRequest(
			Context ctx,
			com.android.volley.Response.Listener<com.teldenex.umw.response.Response> listener,
			com.android.volley.Response.ErrorListener errorListener,
			java.lang.String issueDetails, 
			java.lang.String email, 
			ComplaintsAndSuggestionsTypes type,
			java.lang.String latitude,
			java.lang.String longitude,
			java.lang.String timeOfIssue) {
		super(ctx, listener, errorListener);
		
		mIssueDetails = issueDetails;
		mEmail = email;
		mComplaintTypes = type;
		// Latitude and longitude arrive as strings and are passed on without parsing, so whatever
		// format the caller uses reaches the server unchanged.
		mLatitude = latitude;
		mLongitude = longitude;
		mTimeOfIssue = timeOfIssue;
	}

	@Override
	public void execute() {

		ComplaintsAndSuggestionsArgs args = new ComplaintsAndSuggestionsArgs(
				getBaseRequestArgs());
		
		args.setIssueDetails(mIssueDetails);
		args.setEmail(mEmail);
		args.setLatitude(mLatitude);
		args.setLongitude(mLongitude);
		args.setTimeOfIssue(mTimeOfIssue);
		
		// A fresh list replaces the empty one the args constructor made; if type was null, the
		// list holds one null entry rather than being empty.
		ArrayList<ComplaintsAndSuggestionsTypes> complaintTypes = new ArrayList<ComplaintsAndSuggestionsTypes>();
		complaintTypes.add(mComplaintTypes);
		args.setComplaintTypes(complaintTypes);

		String postData = new Gson().toJson(args);

		LoggableRequest<com.teldenex.umw.response.Response> request = new LoggableRequest<com.teldenex.umw.response.Response>(
				getContext(), getUrl(), Request.Method.POST,
				com.teldenex.umw.response.Response.class, mResponseListener,
				mErrorListener, postData);

		request.setTag(SubmitComplaintsAndSuggestionsRequest.class.getName());
		request.setShouldCache(false);
		// With one retry, a timed-out first attempt is posted again, so the server may receive the
		// same submission twice.
		request.setRetryPolicy(new DefaultRetryPolicy(
				DEFAULT_TIMEOUT, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestManager.getInstance().addToRequestQueue(request);
	}

	@Override
	protected String getUrl() {
		return Configuration.getInstance(mCtx).getServerUrl()
				+ CREATE_TICKET_URL;
	}
	
	/**
	 * A non-static inner class, so it can only be created through an instance of the outer
	 * request, as execute() does. Gson writes each private field under its own name, so renaming a
	 * field changes the JSON key.
	 */
	public class ComplaintsAndSuggestionsArgs extends 
	com.teldenex.umw.request.BaseRequestArgs {
		private List<ComplaintsAndSuggestionsTypes> complaintTypes;
		public List<ComplaintsAndSuggestionsTypes> getComplaintTypes() {
			return complaintTypes;
		}
		private String email;
		public String getEmail() {
			return email;
		}
		private String issueDetails;
		public String getIssueDetails() {
			return issueDetails;
		}
		private String latitude;
		public String getLatitude() {
			return latitude;
		}
		private String longitude;
		public String getLongitude() {
			return longitude;
		}
		private String timeOfIssue;
		public String getTimeOfIssue() {
			return timeOfIssue;
		}
		
		public void setComplaintTypes(
				List<ComplaintsAndSuggestionsTypes> complaintTypes) {
			this.complaintTypes = complaintTypes;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setIssueDetails(String issueDetails) {
			this.issueDetails = issueDetails;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public void setTimeOfIssue(String timeOfIssue) {
			this.timeOfIssue = timeOfIssue;
		}
		
		public ComplaintsAndSuggestionsArgs(BaseRequestArgs args) {
			super(args);
			// Starts empty, so getComplaintTypes() does not return null unless setComplaintTypes
			// is later called with null.
			complaintTypes = new ArrayList<ComplaintsAndSuggestionsTypes>();
		}
		
		
	}

}
