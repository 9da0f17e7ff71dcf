/*
 * Shows a travel pass card whose call-to-action, when tapped, asks the app to open the available
 * add-ons screen. load first runs the base card loading, then inflates the pass layout into the
 * card and attaches the click handler. The handler posts to the application's event bus, reached
 * through the stored context.
 */
package com.teldenex.unified.ui.widgets.TravelPass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.navigation.NavigationConstants;

public class TravelPassCard extends BaseCard {

    /**
     * Only the two-argument constructor assigns this. The click handler casts it to Activity and
     * its application to UnifiedApp, so that constructor needs an Activity context from that app.
     */
    private Context mContext;

    public TravelPassCard(Context context) {
        super(context);
    }

    public TravelPassCard(Context context, BaseCardData data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public void load() {

        super.load();

        TravelPassCardData data = (TravelPassCardData) mData;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.card_travel_pass, this);

        // The click is attached to this text view alone, not to the whole card.
        MaTextView navigationCTA = (MaTextView) findViewById(R.id.travel_pass_navigate);
        navigationCTA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation goes through the application bus as a NavigationEvent with group
                // index 0 and fixed id AVAILABLE_ADDONS_SUB_GROUP_SCREEN, not by starting an activity here.
                Bundle bundle = new Bundle();
                bundle.putInt("mainGroupIndexNumber", 0);
                ((UnifiedApp)(((Activity) mContext).getApplication())).getBus()
                        .post(new NavigationEvent(bundle, NavigationConstants.AVAILABLE_ADDONS_SUB_GROUP_SCREEN));
            }
        });
    }
}
