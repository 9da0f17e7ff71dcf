/*
 * Fetches the details of one support ticket. The constructor stores the ticket number, and execute
 * wraps it with the shared base arguments as supportTicketId, serialises them to JSON with Gson
 * and queues a POST to the server's ticket-details path. The parsed TicketDetailsResponse, or the
 * failure, reaches the listeners handed to the constructor through the inherited mResponseListener
 * and mErrorListener.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.umw.response.TicketDetailsResponse;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

public class TicketDetailsRequest extends BaseRequestEx<TicketDetailsResponse> {

    public static final String TICKET_DATA_URL = "/supportTicket/getDetails";
    private String ticketNumber;

    /**
     * Request body holding everything the base arguments carry plus supportTicketId, which a
     * default Gson writes under exactly that field name.
     */
    public class TicketDetailsRequestArgs extends BaseRequestArgs {
        private String supportTicketId;

        public TicketDetailsRequestArgs(BaseRequestArgs baseArgs) {
            super(baseArgs);
        }

        public String getSupportTicketId() {
            return supportTicketId;
        }

        public void setSupportTicketId(String supportTicketId) {
            this.supportTicketId = supportTicketId;
        }
    }

    public TicketDetailsRequest(Context context, Response.Listener<TicketDetailsResponse> responseListener,
                                Response.ErrorListener errorListener, String number) {
        super(context, responseListener, errorListener);
        this.ticketNumber = number;
    }

    @Override
    public void execute() {
        TicketDetailsRequestArgs ticketDetailsRequestArgs = new TicketDetailsRequestArgs(getBaseRequestArgs());

        // The number is copied as given, so a null number leaves supportTicketId null, and a
        // default Gson then omits it from the JSON.
        ticketDetailsRequestArgs.setSupportTicketId(ticketNumber);

        Gson gson = new Gson();

        String json = gson.toJson(ticketDetailsRequestArgs);
        LoggableRequest mRequest = new LoggableRequest<TicketDetailsResponse>(getContext(), getUrl(), Request.Method.POST,
                TicketDetailsResponse.class, mResponseListener, mErrorListener, json);
        mRequest.setTag(TicketDetailsRequest.class.getName());
        mRequest.setShouldCache(false);
        // One retry with backoff multiplier 1: Volley adds the current timeout times 1 before
        // retrying, so the second attempt waits twice DEFAULT_TIMEOUT.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1));

        // Add the request to the RequestQueue.
        RequestManager.getInstance().addToRequestQueue(mRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl()  + TICKET_DATA_URL;
    }


}
