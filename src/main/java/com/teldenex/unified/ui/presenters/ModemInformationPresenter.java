/*
 * Shows the details of one modem, picked by index from the Session's internet configuration, and
 * restarts it. loadCards walks the cards configured for the account's type, fills the modem card
 * through buildStatusCard and hands the model to the view. buildStatusCard also stores the chosen
 * device. restartModem needs that device before it sends anything, and openRestartSuccess reads it
 * when it navigates. Each outcome of the restart request (success, failed status or network error)
 * is tracked as one analytics event with a status and a failure reason, and a success then opens
 * the success screen.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenex.umw.model.InernetDevices;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ModemRestartRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Modem.ModemInformationConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.ModemInformationModel;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.Modem.ModemStatusCardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class ModemInformationPresenter extends BasePresenter {

    /**
     * Declared with the view interface type, so this field hides the view inherited from
     * BasePresenter and showCards can be called without a cast.
     */
    private IModemInformationView view;
    private Activity activity;
    /**
     * Set only by buildStatusCard. It stays null until a status card is built for a valid index,
     * and openRestartSuccess and restartModem depend on it.
     */
    private InernetDevices device;

    /**
     * Constructor.
     *
     * @param context is Activity
     * @param view    is {@link IModemInformationView}
     */
    public ModemInformationPresenter(Activity context, IModemInformationView view) {
        super(view);
        this.activity = context;
        this.view = view;
    }

    /**
     * Builds the cards for the modem at modemIndex, where -1 means no modem was chosen and shows
     * the default error instead. The cards come from the configuration's map, keyed by the
     * account's typeKey, in that list's order.
     */
    public void loadCards(final int modemIndex){
        if(view == null){
            return;
        }

        if(modemIndex == -1){
            view.showDefaultError();
            return;
        }

        String key = getAccount().typeKey;
        ModemInformationModel model = new ModemInformationModel();
        List<CardEx> cards = new ArrayList<CardEx>();

        ModemInformationConfiguration config = ModemInformationConfiguration.getInstance(this.activity);

        if(config != null) {
            List<Card> card = config.getCards().get(key);

            // Process cards data
            for (Card c : card) {
                CardEx cd = new CardEx(c);

                // Only the modem_information_card type is given data here, and a card whose data
                // is still null after this switch is left out of the model.
                switch(c.getCardType()){
                    case "modem_information_card":
                        cd.setCardData(buildStatusCard(modemIndex));
                        break;
                }

                if(cd.getCardData() != null) {
                    BaseCardData data = cd.getCardData();

                    // Buttons come from the configured card and are copied onto the card data, and
                    // each gets a click listener that passes that same button to
                    // handleButtonItemClick.
                    data.setPrimaryButton(c.getPrimaryButton());
                    data.setSecondaryButton(c.getSecondaryButton());

                    if (data.getPrimaryButton() != null) {
                        data.getPrimaryButton().setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleButtonItemClick(activity, data.getPrimaryButton());
                            }
                        });
                    }

                    if (data.getSecondaryButton() != null) {
                        data.getSecondaryButton().setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleButtonItemClick(activity, data.getSecondaryButton());
                            }
                        });
                    }

                    cards.add(cd);

                    // Navigation binding uses the CardEx's own buttons and the application object
                    // cast to UnifiedApp.
                    if (cd.getPrimaryButton() != null) {
                        bindButtonNavigation(cd.getPrimaryButton(), (UnifiedApp) this.activity.getApplicationContext());
                    }

                    if (cd.getSecondaryButton() != null) {
                        bindButtonNavigation(cd.getSecondaryButton(), (UnifiedApp) this.activity.getApplicationContext());
                    }
                }

                // The model is set and passed to the view inside the loop, so showCards runs once
                // per configured card, each time with the cards kept up to that point.
                model.setCards(cards);

                view.showCards(model);
            }
        }
    }

    /**
     * Returns null when there is no session response, internet configuration or device list, or
     * when the index is past the end; with two devices, index 2 gives null. Otherwise it also
     * stores the device in the field and sets the toolbar title to the device name.
     */
    public ModemStatusCardData buildStatusCard(int modemIndex){
        if( Session.getInstance().getResponse() == null
                || Session.getInstance().getResponse().getInternetConfig() == null
                || Session.getInstance().getResponse().getInternetConfig().devices == null
                || Session.getInstance().getResponse().getInternetConfig().devices.size() <= modemIndex) {
            return null;
        }

        device = Session.getInstance().getResponse().getInternetConfig().devices.get(modemIndex);

        ModemStatusCardData modemData = new ModemStatusCardData();
        modemData.setModemActive(device.active);
        modemData.setSerialNumber(device.serialNumber);
        modemData.setModelNumber(device.model);
        modemData.setCustomerSupportNumber(device.customerSupportNumber);
        modemData.setModemIndexNumber(modemIndex);
        modemData.setModemInformation(true);
        modemData.setRestartAvailable(device.isRestartAvailable);
        changeToolbarTitle(device.deviceName, activity);

        return modemData;
    }

    /**
     * Reads device without a null check, so it must follow a buildStatusCard that found a device.
     * The support number goes into the bundle only when present, and the success screen opens
     * through a NavigationEvent posted on the application bus.
     */
    public void openRestartSuccess(){
        Bundle params = new Bundle();

        String customerCareNumber  = device.customerSupportNumber;

        if (customerCareNumber != null) {
            params.putString("customerCareNumber", customerCareNumber);
        }

        // Fire off a NavigationEvent to load the next screen
        ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(params, NavigationConstants.MODEM_RESTART_SUCCESS_SCREEN));
    }

    /**
     * Does nothing until buildStatusCard has stored a device. Progress is shown through the view
     * and hidden through hideLoadingIndicator in both callbacks.
     */
    public void restartModem() {
        if(device != null) {
            view.showProgress();
            new ModemRestartRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
                @Override
                public void onResponse(com.teldenex.umw.response.Response response) {
                    hideLoadingIndicator();

                    // On success the success screen is opened first, and then the event is tracked
                    // with a fixed not-applicable reason.
                    if (response.isStatusSuccess()) {
                        openRestartSuccess();

                        Map<String, String> myEventsDetails = new HashMap<String, String>();
                        myEventsDetails.put("status", "success");
                        myEventsDetails.put("failure reason", "not applicable");


                        LocalyticsEvents.getInstance().trackConfiguredEvent("RestartModemComplete", activity, myEventsDetails);

                    } else {

                        Map<String, String> myEventsDetails = new HashMap<String, String>();

                        // Track failure of the modem restart
                        myEventsDetails.put("status", "failure");
                        // The server's user message is both the tracked reason and the text shown;
                        // without one, an empty string is shown and a fixed reason is tracked.
                        if (response.getStatusUserMessage() != null) {
                            myEventsDetails.put("failure reason", response.getStatusUserMessage());
                            showErrorMessage(response.getStatusUserMessage());
                        } else {
                            myEventsDetails.put("failure reason", "error: no description available");
                            showErrorMessage("");
                        }

                        LocalyticsEvents.getInstance().trackConfiguredEvent("RestartModemComplete", activity, myEventsDetails);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();

                    // Track failure of the modem restart
                    Map<String, String> myEventsDetails = new HashMap<String, String>();
                    myEventsDetails.put("status", "failure");
                    // A non-null error message becomes the reason, and with no error at all a
                    // fixed text is used; the event is tracked before handleRequestError reacts.
                    if(error != null && error.getMessage() != null) {
                        myEventsDetails.put("failure reason", error.getMessage());
                    }
                    else if(error != null && error.getLocalizedMessage() != null) {

                        myEventsDetails.put("failure reason", error.getMessage());

                    } else {

                        myEventsDetails.put("failure reason", "error: no description available");
                    }

                    LocalyticsEvents.getInstance().trackConfiguredEvent("RestartModemComplete", activity, myEventsDetails);
                    handleRequestError(error);
                }
            }, device).execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public interface IModemInformationView extends IView {
        void showCards(ModemInformationModel model);
    }
}
