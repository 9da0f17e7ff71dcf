/*
 * Lists the user's stored credit cards and deletes them. A loading-state change fetches the cards
 * when guest features are on and an account is selected. Successful fetch or delete replies are
 * merged into the Session before onStop reads the payment methods from the session response and
 * shows them. A default error is shown instead when the status isn't STATUS_OK and no payment
 * methods are present. Adding a card is handed off by posting a navigation event on the app's bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.request.DeleteCreditCardRequest;
import com.teldenex.umw.request.StoredCreditCardsRequest;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.interfaces.ICreditCardsListPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Shows stored cards read from the session response. isLoaded limits onStop to one render per
 * load.
 */
public class CreditCardsListPresenter extends BasePresenter implements ICreditCardsListPresenter
{
    private Activity activity;
    private ICreditCardsListView creditCardsListView;
    private List<CreditCardsList> cards;
    private boolean isLoaded;

    public CreditCardsListPresenter(Activity activity, ICreditCardsListView creditCardsListView)
    {
        super(creditCardsListView);
        this.activity = activity;
        this.creditCardsListView = creditCardsListView;
        changeToolbarTitleRes(R.string.key_credit_card_list_title, activity);
        isLoaded = false;
    }

    /**
     * Resets isLoaded so the next onStop renders again; the actual loading is triggered through
     * the bus event.
     */
    @Override
    public void openAddCreditCard()
    {
        isLoaded = false;
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(NavigationConstants.ADD_CREDIT_CARD_REQUEST));
    }

    /**
     * Adds a refetch to the base loading hook. Without guest features enabled or a selected
     * account key, no request is made and the list is only what the session already holds.
     */
    @Override
    public void setLoading(boolean loading)
    {
        super.setLoading(loading);
        String key = Session.getInstance().getSelectedAccountKey();
        if (LoginConfiguration.getInstance(activity).isEnableGuestFeatures() && key != null) {
            loadStoredCards();
        }
    }

    /**
     * Every outcome records a CreditCardDeleted event with status success or failure. Only success
     * refreshes the list. Failures show the server message or the Volley error message through the
     * view's toast.
     */
    @Override
    public void deleteCreditCard(String creditCardId)
    {
        showLoadingIndicator();
        new DeleteCreditCardRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                Map<String, String> eventAttrs = new HashMap<String, String>();
                if (response.isStatusSuccess())
                {
                    // The session is updated before onStop, which reads the card list from it.
                    // onStop only renders while isLoaded is false.
                    Session.getInstance().updateResponse(response);
                    eventAttrs.put("status", "success");
                    LocalyticsEvents.getInstance().trackConfiguredEvent("CreditCardDeleted", activity, eventAttrs);
                    isLoaded = false;
                    onStop();
                    // The list is redrawn before the long toast shows the server's message.
                    showLongToast(response.getStatusUserMessage());
                }
                else
                {
                    eventAttrs.put("status", "failure");
                    LocalyticsEvents.getInstance().trackConfiguredEvent("CreditCardDeleted", activity, eventAttrs);
                    creditCardsListView.showToast(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                Map<String, String> eventAttrs = new HashMap<String, String>();
                eventAttrs.put("status", "failure");
                LocalyticsEvents.getInstance().trackConfiguredEvent("CreditCardDeleted", activity, eventAttrs);
                creditCardsListView.showToast(error.getMessage());
            }
        }, creditCardId).execute();

    }

    /**
     * A failed status or network error leaves the shown list as it is and only shows a toast.
     * isLoaded is not reset here, so a success redraws only if the flag was already false.
     */
    void loadStoredCards()
    {
        showLoadingIndicator();
        new StoredCreditCardsRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                if (response.isStatusSuccess())
                {
                    // Same order: the session is updated first so onStop reads the new payment
                    // methods.
                    Session.getInstance().updateResponse(response);
                    onStop();
                }
                else
                {
                    creditCardsListView.showToast(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                creditCardsListView.showToast(error.getMessage());
            }
        }).execute();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // An answer that comes after its screen has gone shows nothing: the payment screens'
        // presenters start this one for their card lists, and nothing lets it go.
        if (!((Fragment) creditCardsListView).isAdded()) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        if (!isLoaded)
        {
            isLoaded = true;
            // A non-null but empty payment-method list fails this test and also the next, which
            // needs a null list. For example, an empty list with any status shows nothing new.
            if (Session.getInstance().getResponse() != null &&
                    Session.getInstance().getResponse().getPaymentMethods() != null &&
                    !Session.getInstance().getResponse().getPaymentMethods().isEmpty())
            {
                cards = Session.getInstance().getResponse().getPaymentMethods();
                creditCardsListView.showCards(cards);
            }
            else if (Session.getInstance().getResponse() != null &&
                    !Session.getInstance().getResponse().getStatusCode().equals("STATUS_OK") &&
                    Session.getInstance().getResponse().getPaymentMethods() == null)
            {
                creditCardsListView.showDefaultError();
            }

        }
    }

    /**
     * Long toast on the activity's context, used after a successful delete, while other messages
     * go through the view's own toast.
     */
    public void showLongToast(String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The presenter calls showCards with the session's payment-method list, and showDefaultError
     * from IView when loading failed.
     */
    public interface ICreditCardsListView extends IView
    {
        void showCards(List<CreditCardsList> storedCards);
    }
}
