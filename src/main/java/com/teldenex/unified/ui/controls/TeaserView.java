/*
 * A LinearLayout that inflates the teaser layout into itself and binds its Lottie animation and
 * title views. On setData it logs the item's image value, downloads animation JSON with Volley,
 * and plays the animation when the response arrives. The download is asynchronous, so setData
 * returns before anything is shown.
 */
package com.teldenex.unified.ui.controls;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.TeaserItem;
import com.teldenex.unified.utils.L;

import java.io.StringReader;

public class TeaserView extends LinearLayout {

    @BindView(R.id.lottieAnimationView)
    LottieAnimationView  mAnimationView;
    @BindView(R.id.teaser_view_title)
    MaTextView mText;

    /**
     * Static, so one queue serves every instance; it is built from the application context so it
     * holds no activity.
     */
    private static RequestQueue sRequestQueue;

    public TeaserView(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        // Inflating with this as the root attaches the layout's views directly to this view, and
        // that must happen before binding or the required views would not be found.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.teaser_view, this);
        ButterKnife.bind(this, view);
    }


    public void setData(TeaserItem item) {
        // A null item leaves the view unchanged and starts no request.
        if (null == item) {
            return;
        }

        try {
            Log.v("IMAGE", item.getImage());
            // Each call reuses one shared request queue and starts a new download.
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(this.getContext().getApplicationContext());
            }
            RequestQueue queue = sRequestQueue;
            String url ="http://teaser-animations.example/stage1.json";

// Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JsonReader reader = new JsonReader(new StringReader(response));
                            // Volley delivers the response on the main thread, where Lottie parses
                            // the string as an animation and starts playing it.
                            mAnimationView.setAnimationFromJson(response);
                            mAnimationView.playAnimation();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            queue.add(stringRequest);
        } catch (Exception ex) {
            // Exceptions from setting up the request are caught here and do not reach the caller.
            L.recordException(ex);
        }
    }
}
