/*
 * Loads the router list and shows one modem status card per device from the session's internet
 * configuration. Every setLoading call starts a RouterListRequest. On success the response is
 * stored in Session and onStop builds the cards from it; a failure status or a Volley error goes
 * to the base handlers instead. onStop also runs from the lifecycle, and then it shows whatever
 * response the session already holds.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.InernetDevices;
import com.teldenex.umw.request.RouterListRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.Modem.ModemStatusCardData;

import java.util.ArrayList;
import java.util.List;

public class RouterListPresenter extends BasePresenter {

    private Activity activity;
    private IRouterListView routerListView;
    private List<InernetDevices> devices;

    public RouterListPresenter(Activity activity, IRouterListView view) {
        super(view);
        this.activity = activity;
        this.routerListView = view;
        changeToolbarTitleRes(R.string.key_router_devices_title, activity);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // loadRouterList runs for both true and false, so each call sends a new request.
        super.setLoading(isLoading);
        this.loadRouterList();
    }

    void loadRouterList() {

        showLoadingIndicator();

        RouterListRequest routerListRequest = new RouterListRequest(activity,
                new Response.Listener<com.teldenex.umw.response.Response>() {
                    @Override
                    public void onResponse(com.teldenex.umw.response.Response response) {
                        hideLoadingIndicator();
                        if (response.isStatusSuccess()) {
                            showSoftUpdateMessage(response);
                            //set the global response
                            Session.getInstance().updateResponse(response);
                            // The cards are built in onStop, so the same code serves this response
                            // and later lifecycle calls.
                            onStop();
                        } else {
                            handleResponseStatus(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();
                        handleRequestError(error);
                    }
                }
        );
        routerListRequest.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        changeToolbarTitleRes(R.string.key_router_devices_title, activity);
        // Session.getInstance().getResponse() must be non-null here. Only the internet config and its device
        // list are null-checked.
        if ((Session.getInstance().getResponse().getInternetConfig() != null)
                &&(Session.getInstance().getResponse().getInternetConfig().devices !=null)) {
            devices = Session.getInstance().getResponse().getInternetConfig().devices;
            List<CardEx> all_devices = new ArrayList<>();
            // Example: three devices produce cards with indices 0, 1 and 2. The index advances
            // only when a card is added, so the indices stay consecutive in the shown list.
            int index =0;
            for (InernetDevices device : devices) {
                ModemStatusCardData modemStatusCardData = new ModemStatusCardData();
                modemStatusCardData.setModemActive(device.active);
                modemStatusCardData.setModemName(device.deviceName);
                modemStatusCardData.setModemIndexNumber(index);
                Card card = new Card();
                // Each device gets a card of type "modem_status_card" that holds its active flag,
                // name and index.
                card.setCardType("modem_status_card");
                CardEx cardEx = new CardEx(card);
                cardEx.setCardData(modemStatusCardData);
                if (cardEx.getCardData() != null) {
                    all_devices.add(cardEx);
                    index++;
                }
            }

            routerListView.showCards(all_devices);
        } else {
            // A missing internet config or device list shows the default error rather than an
            // empty list.
            showDefaultError();
        }
    }

    public interface IRouterListView extends IView {
        void showCards(List<CardEx> all_devices);
    }
}
