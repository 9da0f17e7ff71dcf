/*
 * Posts a JSON event built from ChatbaseArgs to an address read from string resources. It uses a
 * Volley queue that this class creates once and keeps in a static field. execute fills the event
 * with the platform, a millisecond timestamp, the selected account key from Session and the values
 * given to the constructor. It sends the event as a StringRequest whose body and content type are
 * overridden. The reply is reduced to its HTTP status code and only logged, so callers get no
 * callback.
 */
package com.teldenex.unified.data.service;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dortaro.mylime.android.R;
import com.google.gson.Gson;
import com.teldenex.unified.data.service.args.ChatbaseArgs;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.utils.L;

import java.io.UnsupportedEncodingException;

public class ChatbaseRequest {

    /**
     * Shared by all instances and created lazily in getRequestQueue.
     */
    private static RequestQueue sRequestQueue;

    Context mContext;
    String type;
    String apiKey;
    String intent;
    String message;

    public ChatbaseRequest(Context context, String type, String api_key, String intent, String message) {

        mContext = context;
        this.type = type;
        apiKey = api_key;
        this.intent = intent;
        this.message = message;
    }

    /**
     * Calls share one Volley queue kept by this class instead of using the shared RequestManager.
     */
    public void execute() {

        StringRequest stringRequest;

        ChatbaseArgs baseRequestArgs = new ChatbaseArgs();
        baseRequestArgs.platform = "Android";
        // Milliseconds since the epoch, taken when execute runs rather than when the object was
        // built.
        baseRequestArgs.time_stamp = System.currentTimeMillis();
        baseRequestArgs.user_id = Session.getInstance().getSelectedAccountKey();
        baseRequestArgs.api_key = apiKey;
        baseRequestArgs.type = type;
        baseRequestArgs.intent = intent;
        baseRequestArgs.message = message;

        Gson gson = new Gson();
        final String requestJsonString = gson.toJson(baseRequestArgs);

        stringRequest = new StringRequest(Request.Method.POST, getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        L.logTaggedMessage("chatbase response", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.logTaggedMessage("chatbase response", error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // The body is the JSON encoded as UTF-8. If that encoding is reported
                    // unsupported, the error is logged and the request is sent without a body.
                    return requestJsonString == null ? null : requestJsonString.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestJsonString, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Only the status code is kept, for example "200", and that is what onResponse
                // logs. With no response the string stays empty.
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Add the request to the RequestQueue.
        getRequestQueue(mContext).add(stringRequest);
    }

    /**
     * synchronized stops two threads that call at the same moment from each creating a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            // The application context is used so the long-lived static queue does not hold on to
            // an activity or another short-lived context.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    protected String getUrl() {
        return mContext.getString(R.string.chatbase_url);
    }
}
