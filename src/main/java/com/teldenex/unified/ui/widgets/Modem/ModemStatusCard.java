/*
 * Shows a compact status tile for one modem, with its name and an active or inactive icon. Tapping
 * the tile posts a NavigationEvent for the modem information screen on the application's bus. The
 * event carries the modem's index in a Bundle under the key modem_information_index.
 */
package com.teldenex.unified.ui.widgets.Modem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

public class ModemStatusCard extends BaseCard {

    /**
     * Kept for the click handler, which casts it to Activity to reach the application; a context
     * that is not an Activity makes that cast throw on tap.
     */
    private Context mContext;

    public ModemStatusCard(Context context) {
        super(context);
        this.mContext = context;
    }

    public ModemStatusCard(Context context, BaseCardData data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public void load() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_modem_status, this);

        final ModemStatusCardData mData = (ModemStatusCardData) this.mData;

        TextView modeName = (MaTextView) findViewById(R.id.modem_name);
        ImageView modemStatus = (ImageView) findViewById(R.id.modem_status_image);
        RelativeLayout modemStatusLayout = (RelativeLayout) findViewById(R.id.modem_status_layout);

        // A null or empty name leaves whatever text the layout provides.
        if (!StringUtils.isNullOrEmpty(mData.getModemName())) {
            modeName.setText(mData.getModemName());
        }

        if (mData.isModemActive()) {
            modemStatus.setBackgroundResource(R.drawable.ic_modem_active);
        } else {
            modemStatus.setBackgroundResource(R.drawable.ic_modem_deactivate);
        }

        modemStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // mData is final so the anonymous listener can read it, and the index is read when
                // the tap happens rather than when the card loads.
                bundle.putInt("modem_information_index", mData.getModemIndexNumber());
                ((UnifiedApp) ((Activity) mContext).getApplication())
                        .getBus().post(new NavigationEvent(bundle, NavigationConstants.MODEM_INFORMATION_SCREEN));
            }
        });
    }
}
