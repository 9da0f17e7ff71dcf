/*
 * Submits a network complaint. The constructor stores the location, time, free-text detail and
 * chosen complaint types, and execute() copies them into a SubmitNetworkComplaintRequestArgs built
 * on the shared base arguments. That object is serialized with Gson and posted to the server URL
 * plus /vftr/submitNetworkComplaints through a LoggableRequest. The NetworkComplaintsResponse or
 * the error goes to the supplied listeners, and the nested classes serve only as the shape of the
 * JSON body.
 */
package com.teldenex.unified.data.service.args;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.NetworkComplaintsResponse;
import com.teldenex.unified.data.service.BaseRequestEx;
import com.teldenex.unified.data.service.LoggableRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.util.List;

public class SubmitNetworkComplaintRequest extends BaseRequestEx<NetworkComplaintsResponse> {
    public static final String SUBMIT_NETWORK_COMPLAINT_URL = "/vftr/submitNetworkComplaints";

    private String latitude;
    private String longitude;
    private List<SubmitNetworkComplaintRequestArgs.ComplaintTypes> listOfIssues;
    private String timeStamp;
    private String issueDeatil;

    /**
     * The timeOfIssue argument is kept in timeStamp and sent as timeOfIssue. The list is stored by
     * reference, so changes the caller makes to it before execute() end up in the body.
     */
    public SubmitNetworkComplaintRequest(Context context, Response.Listener<NetworkComplaintsResponse> mListener, Response.ErrorListener mErrorListener, String latitude, String longitude, String timeOfIssue, String issueDeatil, List<SubmitNetworkComplaintRequestArgs.ComplaintTypes> listOfIssues) {
        super(context, mListener, mErrorListener);
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeStamp = timeOfIssue;
        this.listOfIssues = listOfIssues;
        this.issueDeatil = issueDeatil;
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + SUBMIT_NETWORK_COMPLAINT_URL;
    }

    @Override
    public void execute() {

        // Built fresh on every execute(), so calling it twice posts two complaints, each with the
        // base arguments current at that call.
        SubmitNetworkComplaintRequestArgs submitNetworkComplaintRequestArgs = new SubmitNetworkComplaintRequestArgs(getBaseRequestArgs());
        submitNetworkComplaintRequestArgs.setComplaintTypes(listOfIssues);
        submitNetworkComplaintRequestArgs.setLatitude(latitude);
        submitNetworkComplaintRequestArgs.setLongitude(longitude);
        submitNetworkComplaintRequestArgs.setTimeOfIssue(timeStamp);
        submitNetworkComplaintRequestArgs.setIssueDetails(issueDeatil);

        // Gson writes fields under their Java names by default, so renaming a field in
        // SubmitNetworkComplaintRequestArgs or ComplaintTypes changes the JSON keys the server
        // receives. With Gson's default settings, null fields are left out of the body.
        String paramsStr = new Gson().toJson(submitNetworkComplaintRequestArgs);

        LoggableRequest<NetworkComplaintsResponse> jsObjRequest = new LoggableRequest<>(getContext(), getUrl(), Request.Method.POST, NetworkComplaintsResponse.class, mResponseListener, mErrorListener, paramsStr);

        jsObjRequest.setTag(SubmitNetworkComplaintRequest.class.getName());

        //Complain Request should not be cached
        jsObjRequest.setShouldCache(false);

        // One retry after the first attempt, starting from the DEFAULT_TIMEOUT inherited from
        // BaseRequestEx.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestManager.getInstance().addRequest(jsObjRequest);
    }

    /**
     * Request body: the base arguments passed to the constructor plus the complaint fields, which
     * are filled only through the setters called from execute().
     */
    public static class SubmitNetworkComplaintRequestArgs extends BaseRequestArgs {
        private String latitude;
        private String longitude;

        private String timeOfIssue;
        private String issueDetails;
        private List<ComplaintTypes> complaintTypes;


        public SubmitNetworkComplaintRequestArgs(BaseRequestArgs baseRequestArgs) {
            super(baseRequestArgs);
        }

        /**
         * One element of the complaintTypes array, serialized as an object with the string
         * properties type and selectedOption.
         */
        public static class ComplaintTypes {

            private String type;
            private String selectedOption;

            public String getSelectedOption() {
                return selectedOption;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setSelectedOption(String selectedOption) {
                this.selectedOption = selectedOption;
            }


        }

        public List<ComplaintTypes> getComplaintTypes() {
            return complaintTypes;
        }

        public String getIssueDetails() {
            return issueDetails;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getTimeOfIssue() {
            return timeOfIssue;
        }


        public void setComplaintTypes(List<ComplaintTypes> complaintTypes) {
            this.complaintTypes = complaintTypes;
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
    }


}
