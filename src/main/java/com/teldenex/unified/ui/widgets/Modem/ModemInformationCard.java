/*
 * Shows the detail card for one modem. load() inflates the layout and reads a ModemStatusCardData
 * to set the status icon and connection text, show or hide the restart button, and show the serial
 * and model numbers or hide their rows. Tapping restart calls the listener's showDialog(), leaving
 * what follows to the caller. The listener is set only by the three-argument constructor.
 */
package com.teldenex.unified.ui.widgets.Modem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class ModemInformationCard extends BaseCard {

    private Context mContext;
    private IModemInformationCard mListener;

    /**
     * Callback implemented by the host; the card calls showDialog() when the restart button is
     * tapped.
     */
    public interface IModemInformationCard {
        public void showDialog();
    }

    public ModemInformationCard(Context context) {
        super(context);
        this.mContext = context;
    }

    public ModemInformationCard(Context context, BaseCardData data, IModemInformationCard listener) {
        super(context, data);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void load() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.card_modem_information, this);

        // The cast runs after inflation and expects ModemStatusCardData, the same model
        // ModemStatusCard uses.
        final ModemStatusCardData mData = (ModemStatusCardData) this.mData;

        TextView serialNumberText = (MaTextView) findViewById(R.id.modem_serial_number_text);
        TextView serialNumberTitle = (MaTextView) findViewById(R.id.modem_serial_number_title);
        TextView modemModelText = (MaTextView) findViewById(R.id.modem_model_number_text);
        TextView modemModelTitle = (MaTextView) findViewById(R.id.modem_model_number_title);
        ImageView modemStatus = (ImageView) findViewById(R.id.modem_status_image);
        Button restartButton = (MaButton) findViewById(R.id.modem_restart_button);
        final TextView connectionStatus = (MaTextView) findViewById(R.id.modem_connection_status);

        // The active state picks the active icon and the connected label, and the inactive state
        // picks the deactivated icon and label, so both views are set on every load.
        if (mData.isModemActive()) {
            modemStatus.setBackgroundResource(R.drawable.ic_modem_active);
            connectionStatus.setText(R.string.key_internet_status_label_connected);
        } else {
            modemStatus.setBackgroundResource(R.drawable.ic_modem_deactivate);
            connectionStatus.setText(R.string.internet_connection_status_deactive);
        }

        // The button keeps its layout visibility when restart is available and is removed with
        // GONE otherwise. ModemStatusCardData defaults this flag to false, so the button is hidden
        // unless the flag is set.
        if (!mData.isRestartAvailable()) {
            restartButton.setVisibility(View.GONE);
        }

        // Only null hides the value together with its title; an empty string is still set and
        // leaves the title above a blank value. The model number below follows the same rule.
        if (mData.getSerialNumber() != null) {
            serialNumberText.setText(mData.getSerialNumber());
        } else {
            serialNumberText.setVisibility(View.GONE);
            serialNumberTitle.setVisibility(View.GONE);
        }

        if (mData.getModelNumber() != null) {
            modemModelText.setText(mData.getModelNumber());
        } else {
            modemModelText.setVisibility(View.GONE);
            modemModelTitle.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, but a GONE button cannot be
        // tapped.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.showDialog();
            }
        });
    }
}
