/*
 * Builds the broadband status card: load inflates the card layout, reads a BroadbandStatusCardData
 * from the inherited mData, and sets the status icon and text from its connected flag. When the
 * usage data carries groups, it adds one detail row per named item, pairing the item's name with
 * its parent entry's unit, and shows the usage section. The help button posts a navigation event
 * on the application's bus that opens a common web view screen for a manual device restart.
 */
package com.teldenex.unified.ui.widgets.Broadband;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;
import com.teldenex.unified.ui.viewmodel.UsageCardDataItem;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * A Broadband Status Card component.
 */
public class BroadbandStatusCard extends BaseCard {

    /**
     * The context the card was created with.
     */
    private Context mContext;

    /**
     * Initializes a new instance of the {@link BroadbandStatusCard} class.
     * <p>
     * When real data is provided an instance must be created by using the
     * {@link BroadbandStatusCard#BroadbandStatusCard(Context, BaseCardData)} constructor.
     *
     * @param context The context.
     */
    public BroadbandStatusCard(Context context) {
        super(context);
        // Kept so the click listener can read strings and reach the application object after load
        // returns.
        mContext = context;
    }

    /**
     * Initializes a new instance of the {@link BroadbandStatusCard} class.
     *
     * @param context  The context.
     * @param cardData the card data.
     * @see {@link BroadbandStatusCardData}
     */
    public BroadbandStatusCard(Context context, BaseCardData cardData) {
        super(context, cardData);
        mContext = context;
    }

    @Override
    public void load() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_broadband_status, this);
        // The cast needs mData to be a BroadbandStatusCardData; any other type throws
        // ClassCastException, and null fails at the first getter below.
        BroadbandStatusCardData broadbandStatusCardData = (BroadbandStatusCardData) mData;
        ImageView mBroadbandImageStatus = findViewById(R.id.broadband_status_image);
        MaTextView mInternetStatusTextView = findViewById(R.id.internet_connection_status);
        MaButton internetHelp = findViewById(R.id.internet_help);
        LinearLayout mAdditionalFieldContainer = findViewById(R.id.additional_fields_container);
        LinearLayout mInternetUsageDataContainerView = findViewById(R.id.internet_usage_data_layout);

        // Connected shows the active icon and hides the help button; otherwise the deactivated
        // modem icon and text show and the help button keeps its layout visibility.
        if (broadbandStatusCardData.isBroadbandStatus()) {
            mBroadbandImageStatus.setBackgroundResource(R.drawable.ic_internet_active);
            mInternetStatusTextView.setText(R.string.key_internet_status_label_connected);
            internetHelp.setVisibility(View.GONE);
        } else {
            mBroadbandImageStatus.setBackgroundResource(R.drawable.ic_modem_deactivate);
            mInternetStatusTextView.setText(R.string.internet_connection_status_deactive);
        }

        if (broadbandStatusCardData.getUsageData() != null) {
            if (broadbandStatusCardData.getUsageData().getUsageCardDataGroups() != null) {
                // Cleared before filling so only the rows built here remain; this runs only when
                // groups are present, and the container is left untouched otherwise.
                mAdditionalFieldContainer.removeAllViews();
                for (UsageCardDataGroup usageCardDataGroup : broadbandStatusCardData.getUsageData().getUsageCardDataGroups()) {
                    // Walks group, then entry, then item; an entry with a null item list is
                    // skipped, and an item without a name adds no row. For example, an entry with
                    // unit "GB" and items named "Used" and "Remaining" yields two rows, each
                    // showing its name beside "GB".
                    for (UsageCardDataItem usageCardDataItem : usageCardDataGroup.getItems()) {
                        if (usageCardDataItem.getItems() != null) {
                            for (Item item : usageCardDataItem.getItems()) {
                                if (item.getName() != null) {
                                    // Inflated with no parent so the row is attached only by the
                                    // addView call below.
                                    View additionalFields = inflater.inflate(R.layout.card_internet_usage_additional_details, null);
                                    MaTextView mDataTextView = additionalFields.findViewById(R.id.internet_usage_data);
                                    MaTextView mAdditionalDataTextView = additionalFields.findViewById(R.id.internet_usage_additional_data);
                                    mDataTextView.setText(item.getName());
                                    mAdditionalDataTextView.setText(usageCardDataItem.getUnit());
                                    mAdditionalFieldContainer.addView(additionalFields);
                                }
                            }
                        }
                    }
                }
                // The usage section becomes visible whenever groups exist, even if no row was
                // added.
                mInternetUsageDataContainerView.setVisibility(View.VISIBLE);
            }
        }

        // Attached in both states, although the button is hidden when connected.
        internetHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two bundle entries tell the web view screen which page to show and what
                // title to use; the title is resolved from resources at click time.
                Bundle bundle = new Bundle();
                bundle.putString("webViewIdentifier", "manualDeviceRestart");
                bundle.putString("header_title", mContext.getString(R.string.device_restart_screen_title));
                ((UnifiedApp) mContext.getApplicationContext()).getBus().post(new NavigationEvent(bundle, NavigationConstants.COMMON_WEB_VIEW_SCREEN));
            }
        });
    }
}
