/*
 * Shows a channel list card whose whole layout is clickable; a click posts a navigation event to
 * the channel list screen on the application's event bus, with a bundle marking that the request
 * came from this card.
 */
package com.teldenex.unified.ui.widgets.ChannelList;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.navigation.NavigationConstants;

public class ChannelListCard extends BaseCard {

    /**
     * Serves as both the key and the value of the single bundle entry posted on click.
     */
    private String CALLED_FROM_CHANNEL_CARD = "calledFromChannelCard";
    /**
     * Stored for the click listener, which casts it to Activity; a card built with a non-Activity
     * context, such as the application context, throws ClassCastException on click.
     */
    private Context mContext;

    /**
     * Default constructor.
     *
     * @param context the activity context.
     */
    public ChannelListCard(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Initializes a new instance of the {@link ChannelListCard} class.
     *
     * @param context  The activity context.
     * @param cardData the card data.
     */
    public ChannelListCard(Context context, BaseCardData cardData) {
        super(context, cardData);
        mContext = context;
    }

    @Override
    public void load() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_channel_list, this);
        // The cast needs the view with this id in card_channel_list to be a RelativeLayout.
        RelativeLayout mChannelCardLayout = (RelativeLayout) findViewById(R.id.channel_card_layout);
        mChannelCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle fragmentBundle = new Bundle();
                fragmentBundle.putString(CALLED_FROM_CHANNEL_CARD, CALLED_FROM_CHANNEL_CARD);
                ((UnifiedApp) ((Activity) mContext).getApplication()).getBus().post(new NavigationEvent(fragmentBundle, NavigationConstants.CHANNEL_LIST_SCREEN));
            }
        });
    }
}
