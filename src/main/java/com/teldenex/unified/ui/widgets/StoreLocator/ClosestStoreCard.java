/*
 * Binds ClosestStoreCardData into the closest-store card and wires its two tap targets. load()
 * inflates the layout, runs the base load, copies the title and line items into the text views
 * when data is present, and sets both listeners. reload() later refreshes the text from the
 * current data without inflating again. The map listener builds a maps URL from the stored
 * latitude, longitude and store name and starts an explicit maps activity, showing a snackbar when
 * that activity cannot be found.
 */
package com.teldenex.unified.ui.widgets.StoreLocator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Shows the closest store using line items 1 to 5 for name, address, hours, distance and
 * description. Tapping the card posts navigation action STORE_LOCATOR_SCREEN. Tapping the map icon opens Google Maps
 * at the store.
 */
public class ClosestStoreCard extends BaseCard {
    /**
     * Held from construction so the listeners can reach the application bus, start activities and
     * read the error string.
     */
    private Context mContext;

    public ClosestStoreCard(Context context) {
        super(context);
        mContext = context;
    }

    public ClosestStoreCard(Context context, BaseCardData data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public void load() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_closest_store, this);
        super.load();

        TextView tvName = (MaTextView) findViewById(R.id.sl_tv_name);
        TextView tvAddress = (MaTextView) findViewById(R.id.sl_tv_address);
        TextView tvHours = (MaTextView) findViewById(R.id.sl_tv_hours);
        TextView tvDistance = (MaTextView) findViewById(R.id.sl_tv_distance);
        TextView tvTitle = (MaTextView) findViewById(R.id.tv_card_title);

        TextView tvDescription = (MaTextView) findViewById(R.id.sl_tv_description);
        ImageView googleMapNav=(ImageView) findViewById(R.id.google_map_nav);

        // With null data the text views keep what the layout gives them, and both listeners are
        // still set below.
        final ClosestStoreCardData cardData = (ClosestStoreCardData) mData;
        if (cardData != null) {
            tvTitle.setText(cardData.getCardTitle());
            tvName.setText(cardData.getLineItem1());
            tvAddress.setText(cardData.getLineItem2());
            tvHours.setText(cardData.getLineItem3());
            tvDistance.setText(cardData.getLineItem4());
            tvDescription.setText(cardData.getLineItem5());
        }
        // A tap anywhere on the card posts action STORE_LOCATOR_SCREEN on the app bus. Each load() replaces this
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationEvent mEvent = new NavigationEvent();
                mEvent.setActionId(NavigationConstants.STORE_LOCATOR_SCREEN);

                UnifiedApp mApp = (UnifiedApp) mContext.getApplicationContext();
                mApp.getBus().post(mEvent);
            }
        });

        googleMapNav.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The link is built only when both coordinates are non-null and
                // StringUtils.isNullOrEmpty reports neither as empty; otherwise the tap does
                // nothing.
                if (cardData.getLatitude() != null && cardData.getLongitude() != null && !StringUtils.isNullOrEmpty(cardData.getLongitude()) && !StringUtils.isNullOrEmpty(cardData.getLatitude())) {
                    try {
                        // Parsing and re-printing normalises each coordinate: "12.50" and "-61.7"
                        // give "12.5,-61.7". With the name "Store A", the query ends up as
                        // loc:12.5,-61.7(Store%20A).
                        String query = Double.parseDouble(cardData.getLatitude()) + "," + Double.parseDouble(cardData.getLongitude());
                        // Uri.encode percent-escapes the name, for example turning a space into
                        // %20, so it fits in the label inside the parentheses.
                        String label = Uri.encode(cardData.getLineItem1());
                        String uriBegin = "http://maps.google.com/maps?q=loc:";
                        String uriEnd = "(" + label + ")";
                        String uriString = uriBegin + query + uriEnd;

                        Uri uri = Uri.parse(uriString);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Setting the class name makes the intent explicit to that maps activity.
                        // If it is not installed, startActivity throws ActivityNotFoundException
                        // and the catch shows a long snackbar instead.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Snackbar.make(getRootView(), mContext.getString(R.string.store_locator_no_google_maps_error), Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });

    }


    /**
     * Refreshes the five text views from the current mData and re-binds the map listener to it,
     * without re-inflating. It leaves the title and the card-level click listener as they were,
     * and it needs load() to have run first so the views exist.
     */
    public void reload() {
        final ClosestStoreCardData data = (ClosestStoreCardData) mData;

        TextView tvName = (MaTextView) findViewById(R.id.sl_tv_name);
        TextView tvAddress = (MaTextView) findViewById(R.id.sl_tv_address);
        TextView tvHours = (MaTextView) findViewById(R.id.sl_tv_hours);
        TextView tvDistance = (MaTextView) findViewById(R.id.sl_tv_distance);
        MaTextView tvTitle = (MaTextView) findViewById(R.id.tv_card_title);

        TextView tvDescription = (MaTextView) findViewById(R.id.sl_tv_description);
        ImageView googleMapNav=(ImageView) findViewById(R.id.google_map_nav);


        tvName.setText(data.getLineItem1());
        tvAddress.setText(data.getLineItem2());
        tvHours.setText(data.getLineItem3());
        tvDistance.setText(data.getLineItem4());
        tvDescription.setText(data.getLineItem5());

        // The new listener captures the data object current at this call, so later taps use this
        // reload's coordinates and name.
        googleMapNav.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (data.getLatitude() != null && data.getLongitude() != null && !StringUtils.isNullOrEmpty(data.getLongitude()) && !StringUtils.isNullOrEmpty(data.getLatitude())) {
                    try {
                        String query = Double.parseDouble(data.getLatitude()) + "," + Double.parseDouble(data.getLongitude());
                        String label = Uri.encode(data.getLineItem1());
                        String uriBegin = "http://maps.google.com/maps?q=loc:";
                        String uriEnd = "(" + label + ")";
                        String uriString = uriBegin + query + uriEnd;

                        Uri uri = Uri.parse(uriString);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Snackbar.make(getRootView(), mContext.getString(R.string.store_locator_no_google_maps_error), Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });


    }
}
