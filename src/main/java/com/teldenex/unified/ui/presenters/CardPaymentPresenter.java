/*
 * Runs a card payment screen: it shows the amount due, turns card details into a Stripe token, and
 * then either sends a card payment request or activates add-ons with that token. showItem stores a
 * single Item in items, and buildAddons, showSuccessScreen and the add-on success path later read
 * that first entry, so showItem must run before add-ons are activated. submitCard stores the
 * recipient number and message that submitPayment sends later. createCardToken picks the path from
 * its isAddingAddon flag. Results reach the view through ICardPaymentPresenterView, and screen
 * changes are made by posting NavigationEvents on the UnifiedApp bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.request.CardPaymentRequest;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ActivateAddonRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.addons.AvailableAddonsConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class CardPaymentPresenter extends BasePresenter
{
    /**
     * The same view the base presenter receives, kept with its narrower type so showQuantity and
     * onPaymentSuccess can be called; both request callbacks check it for null before using it.
     */
    private ICardPaymentPresenterView cardPaymentView;
    /**
     * Used for strings, the configuration singletons, the Stripe client and the application bus.
     */
    private Activity activity;
    /**
     * Null until showItem runs; after that it holds exactly one item.
     */
    private List<Item> items;
    /**
     * Set by submitCard to the line number as typed and sent as the recipient of every later
     * payment request. It starts as an empty string so the request never gets null.
     */
    private String recipientNumber;
    /**
     * Holds the optional message passed to submitCard, which is forwarded unchanged to
     * CardPaymentRequest. It is empty until submitCard runs.
     */
    private String optionalMessage;
    /**
     * Set only when activation answers STATUS_CONFIRMATION_REQUIRED; its confirmation data is sent
     * as opaque data on the next activation call.
     */
    private Response lastResponse;

    public CardPaymentPresenter(Activity activity, ICardPaymentPresenterView view)
    {
        super(view);
        this.activity = activity;
        this.cardPaymentView = view;
        recipientNumber = "";
        optionalMessage = "";

    }

    /**
     * Makes one Addon per item, using the item's label as the key and its attributes as opaque
     * data; items must already be set by showItem.
     */
    private List<Addon> buildAddons()
    {
        List<Addon> addons = new ArrayList<>();

        for (Item item : items)
        {
            Addon addon = new Addon();
            addon.setKey(item.getLabel());
            addon.setOpaqueData(item.getAttributes());
            addons.add(addon);
        }

        return addons;
    }

    /**
     * Strips every occurrence of the configured currency symbol before parsing. longNumeric is the
     * amount in hundredths, rounded to the nearest hundredth. For example, "$12.50" with symbol "$" gives
     * numeric 12.5 and longNumeric 1250. Text that is not a number after stripping throws
     * NumberFormatException.
     */
    private Quantity parseQuantity(String quantityText)
    {
        Quantity quantity = new Quantity();
        quantity.setText(quantityText);
        if(quantityText.contains(CommonConfiguration.getInstance(activity).getCurrencySymbol()))
        {
            quantity.setNumeric(Double.parseDouble(quantityText.replace(CommonConfiguration.getInstance(activity).getCurrencySymbol(), "")));
            quantity.setLongNumeric(Math.round(Double.parseDouble(quantityText.replace(CommonConfiguration.getInstance(activity).getCurrencySymbol(), "")) * 100));
        }
        else
        {
            // Without the symbol the whole text is parsed, so "7.999" gives numeric 7.999 and
            // longNumeric Math.round(799.9) = 800.
            quantity.setNumeric(Double.parseDouble(quantityText));
            quantity.setLongNumeric(Math.round(Double.parseDouble(quantityText) * 100));
        }
        return quantity;
    }

    /**
     * Posts action REMOVE_SELF with the view attached, then action SUCCESS_SCREEN carrying the confirmation text and
     * navigation link. The two events go out in that order on the same bus.
     */
    public void showConfirmation(String confirmationText, String navLink)
    {
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
        navigationEvent.setGenericData(cardPaymentView);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);
        Bundle confirmationData = new Bundle();
        confirmationData.putString("CONFIRMATION TEXT KEY", confirmationText);
        confirmationData.putString("navigationLink", navLink);
        NavigationEvent event = new NavigationEvent(confirmationData, NavigationConstants.SUCCESS_SCREEN);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
    }

    public void applyScreenTitle()
    {
        // Sets the toolbar to the card payment title from resources through the base presenter.
        changeToolbarTitle(activity.getString(R.string.key_card_payment_screen_title), activity);
    }

    /**
     * Adds two callbacks to IView: showQuantity receives the amount to display, and
     * onPaymentSuccess runs after submitPayment gets a success status.
     */
    public interface ICardPaymentPresenterView extends IView
    {
        void showQuantity(Quantity quantity);
        void onPaymentSuccess();
    }

    /**
     * Non-empty text is parsed and shown. Otherwise the amount of the first bill for the selected
     * account in Session is shown, and nothing is shown when there is no bill or that bill has no
     * amount.
     */
    public void showPaymentAmount(String quantityString)
    {
        if (!StringUtils.isNullOrEmpty(quantityString))
        {
            cardPaymentView.showQuantity(parseQuantity(quantityString));
        }
        else
        {
            if (Session.getInstance().getBillsForSelectedAccount() != null && Session.getInstance().getBillsForSelectedAccount().size() > 0)
            {
                if (Session.getInstance().getBillsForSelectedAccount().get(0) != null && Session.getInstance().getBillsForSelectedAccount().get(0).amount != null)
                {
                    cardPaymentView.showQuantity(Session.getInstance().getBillsForSelectedAccount().get(0).amount);
                }
            }
        }
    }

    /**
     * Posts action REMOVE_ALL_NO_TOP_LEVEL, then action SUCCESS_ADDON_SCREEN with a bundle describing only the first item, so items must
     * hold at least one entry. The item name prefers the code, then the unit, then an empty
     * string. Price and icon fall back to an empty string.
     */
    public void showSuccessScreen(String confirmationTitle)
    {
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REMOVE_ALL_NO_TOP_LEVEL);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);

        String addonNameString, addonPriceString, addonIconString;

        if (items.get(0).getCode() != null && !StringUtils.isNullOrEmpty(items.get(0).getCode()))
        {
            addonNameString = items.get(0).getCode();
        }
        else if (items.get(0).getUnit() != null && !StringUtils.isNullOrEmpty(items.get(0).getUnit()))
        {
            addonNameString = items.get(0).getUnit();
        }
        else
        {
            addonNameString = "";
        }

        if (items.get(0).getHint() != null && !StringUtils.isNullOrEmpty(items.get(0).getHint()))
        {
            addonPriceString = items.get(0).getHint();
        }
        else
        {
            addonPriceString = "";
        }

        if (items.get(0).getHelpText() != null && !StringUtils.isNullOrEmpty(items.get(0).getHelpText()))
        {
            addonIconString = items.get(0).getHelpText();
        }
        else
        {
            addonIconString = "";
        }

        Bundle confirmationData = new Bundle();
        confirmationData.putString(SuccessAddonsSubscriptionPresenter.addonNameKey, addonNameString);
        confirmationData.putString(SuccessAddonsSubscriptionPresenter.addonPriceKey, addonPriceString);
        confirmationData.putString(SuccessAddonsSubscriptionPresenter.addonIconKey, addonIconString);
        confirmationData.putString(SuccessAddonsSubscriptionPresenter.confirmationTitleKey, confirmationTitle);
        // Unlike the three strings above, the icon URL gets no empty-string fallback, so it can be
        // null.
        confirmationData.putString(SuccessAddonsSubscriptionPresenter.iconUrlKey, items.get(0).getPlaceholder());
        AvailableAddonsConfiguration config = AvailableAddonsConfiguration.getInstance(activity);
        // The header and footer flags are added only when the add-ons configuration exists;
        // otherwise the bundle has no such keys.
        if (config != null)
        {
            confirmationData.putBoolean(SuccessAddonsSubscriptionPresenter.removeHeaderKey, config.isRemoveHeader());
            confirmationData.putBoolean(SuccessAddonsSubscriptionPresenter.removeFooterKey, config.isRemoveFooter());
        }

        NavigationEvent event = new NavigationEvent(confirmationData, NavigationConstants.SUCCESS_ADDON_SCREEN);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
    }

    /**
     * Sends ActivateAddonRequest with the add-ons built from items, the card token and the
     * confirmation data from lastResponse, which is null on the first call. When the server
     * answers STATUS_CONFIRMATION_REQUIRED, the response is stored and the method calls itself
     * again with the same token, so the next request carries that confirmation data. This repeats
     * for as long as the server keeps asking.
     */
    public void activateAddon(String tokenId)
    {
        Map<String, String> opaqueData = null;
        if (lastResponse != null)
        {
            opaqueData = lastResponse.getConfirmationData();
        }
        showProgressMessage(activity.getString(R.string.key_buyaddon_adding));
        new ActivateAddonRequest(activity, new com.android.volley.Response.Listener<Response>()
        {
            @Override
            public void onResponse(Response response)
            {
                // The indicator is hidden before the view null check, so it is cleared even when
                // nothing else is shown.
                hideLoadingIndicator();
                if (cardPaymentView == null)
                {
                    return;
                }

                if (response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED)
                {
                    lastResponse = response;
                    // The account's add-ons and the Session response are refreshed before the
                    // retry, the same way the success path does it.
                    getAccount().currentAddons = response.getAddons();
                    Session.getInstance().updateResponse(response);
                    activateAddon(tokenId);
                }
                else
                {
                    if (response.isStatusSuccess())
                    {
                        String actionId, category, description;
                        // Analytics uses the first item's code as the id and its label as the
                        // description, each falling back to "" when it is missing or items is
                        // null.
                        if (items != null && items.get(0).getCode() != null && !StringUtils.isNullOrEmpty(items.get(0).getCode()))
                        {
                            actionId = items.get(0).getCode();
                        }
                        else
                        {
                            actionId = "";
                        }

                        if (items != null && items.get(0).getLabel() != null && !StringUtils.isNullOrEmpty(items.get(0).getLabel()))
                        {
                            description = items.get(0).getLabel();
                        }
                        else
                        {
                            description = "";
                        }

                        category = "addons";
                        LocalyticsEvents.getInstance().trackAddOnPurchased(actionId, category, description);

                        // The item purchase is tracked only when the first item's timestamp is
                        // positive; showItem also shows that value as the quantity's longNumeric.
                        if (items != null && items.get(0).getTimestamp() > 0)
                        {
                            LocalyticsEvents.getInstance().trackItemPurchase(items.get(0));
                        }

                        getAccount().currentAddons = response.getAddons();
                        Session.getInstance().updateResponse(response);
                        showSuccessScreen(response.getStatusUserMessage());
                    }
                    else
                    {
                        // A failed status shows the server's message in the header and leaves the
                        // screen in place.
                        cardPaymentView.showHeader(response.getStatusUserMessage());
                    }
                }
            }

        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, buildAddons(), opaqueData, tokenId).execute();
    }

    /**
     * Records the recipient line and CVV for submitPayment, then tokenizes the card on the
     * payment path. Quantity text that is not numeric throws here, before any Stripe call.
     */
    public void submitCard(CardParams cardParams, String actionId, String recipientNumber, String optionalMessage, String quantity)
    {
        this.recipientNumber = recipientNumber;
        this.optionalMessage = optionalMessage;
        createCardToken(cardParams, false, actionId, parseQuantity(quantity));
    }

    /**
     * Tokenizes cardParams with Stripe using the configured key, and returns without showing
     * progress or calling the view when that key is empty. On success the add-on path hides the
     * indicator and calls activateAddon, which shows its own progress message. The payment path
     * calls submitPayment with the quantity and actionId. A Stripe error hides the indicator and
     * calls showErrorMessage with an empty string.
     */
    public void createCardToken(CardParams cardParams, final boolean isAddingAddon, final String actionId, final Quantity quantity)
    {
        String stripeKey = Configuration.getInstance(activity).getStripeKey();
        if (StringUtils.isNullOrEmpty(stripeKey))
        {
            return;
        }
        if (isAddingAddon)
        {
            cardPaymentView.showProgressMessage(activity.getString(R.string.key_buyaddon_adding));
        }
        else
        {
            cardPaymentView.showProgress();
        }
        final Stripe stripe = new Stripe(activity, stripeKey);
        stripe.createCardToken(cardParams, new ApiResultCallback<Token>()
        {
            @Override
            public void onSuccess(Token token)
            {
                if (isAddingAddon)
                {
                    hideLoadingIndicator();
                    activateAddon(token.getId());
                }
                else
                {
                    submitPayment(token.getId(), quantity, actionId);
                }

                // The bill-pay-started event is logged after the next request is started and only
                // for actionId "/payBill/submitPayment", compared without regard to case, so
                // actionId must not be null.
                if(actionId.equalsIgnoreCase("/payBill/submitPayment"))
                {
                    //track bill pay started
                    LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", activity, null);
                }
            }

            @Override
            public void onError(Exception e)
            {
                hideLoadingIndicator();
                showErrorMessage("");
            }
        });
    }

    /**
     * Sends CardPaymentRequest with the token, actionId, the recipient number and message stored
     * by submitCard, and the quantity. A success status marks the profile as loaded in Session and
     * calls onPaymentSuccess. A failed status is shown with showInfo, and a network error shows
     * the default error string.
     */
    public void submitPayment(String token, final Quantity quantity, final String actionId)
    {
        // Shows the progress again before the payment request goes out.
        showLoadingIndicator();
        new CardPaymentRequest(activity, new com.android.volley.Response.Listener<Response>()
        {
            @Override
            public void onResponse(Response response)
            {
                hideLoadingIndicator();
                if (cardPaymentView == null)
                {
                    return;
                }

                if (response.isStatusSuccess())
                {
                    // Top-ups are tracked with longNumeric in hundredths, so an amount of "12.50"
                    // is reported as 1250 together with the quantity's currency code.
                    if(actionId.equalsIgnoreCase("/topUp/nativeTopup"))
                    {
                        //track top up
                        String paymentMethod = "creditCard";
                        LocalyticsEvents.getInstance().trackTopUp(quantity.getLongNumeric(), quantity.currencyCode, paymentMethod);
                    }

                    Session.getInstance().setProfileLoaded(true);
                    cardPaymentView.onPaymentSuccess();
                }
                else
                {
                    cardPaymentView.showInfo(response.getStatusUserMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                cardPaymentView.showInfo(activity.getString(R.string.err_fragment_default));
            }
        }, token, actionId, recipientNumber, optionalMessage, quantity).execute();
    }

    /**
     * Replaces items with a one-element list and shows a Quantity whose text is the item's hint
     * and whose longNumeric is its timestamp; numeric is not set. A null item changes neither
     * items nor the view.
     */
    public void showItem(Item item, String navigationLink)
    {

        if (item != null)
        {
            items = new ArrayList<>();
            items.add(item);
            Quantity quantity = new Quantity();
            quantity.setText(item.getHint());
            quantity.setLongNumeric(item.getTimestamp());
            cardPaymentView.showQuantity(quantity);
        }
    }
}
