/*
 * Drives the purchase of a single add-on held as an Item, either by dialing a USSD code or by
 * sending an activation request. submitPurchase picks the path from AvailableAddonsConfiguration.
 * On the request path, a confirmation-required answer is stored in confirmationResponse and the
 * purchase is sent again with that response's confirmation data. A successful answer updates the
 * Session, records analytics and posts navigation events through openSuccessPage. onStop and
 * setLoading push the add-on's details to the view, and setLoading also loads stored credit cards
 * when the configuration enables them.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ActivateAddonRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.addons.AvailableAddonsConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IAddonPaymentPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class AddonPaymentPresenter extends BasePresenter implements IAddonPaymentPresenter {

    private IAddonPaymentPresenterView addonPaymentView;
    /**
     * Holds the last response that asked for confirmation. Its confirmation data goes with every
     * later activation request from this presenter, and it stays null until the first such
     * response arrives.
     */
    private Response confirmationResponse;
    private Activity activity;
    private Item addonItem;

    /**
     * The view is kept twice: once as the base presenter's view and once as addonPaymentView,
     * which other methods cast to further view interfaces.
     */
    public AddonPaymentPresenter(Activity activity, IAddonPaymentPresenterView view, Item addonItem) {
        super(view);
        this.activity = activity;
        this.addonPaymentView = view;
        this.addonItem = addonItem;
    }

    /**
     * Creates add-on list required for request parameters. Assigns if automatic renewable option is selected.
     *
     * @param isAutoRenewableChecked automatic renewable selection.
     * @return List of Addon value objects.
     */
    private List<Addon> buildAddonList(boolean isAutoRenewableChecked) {
        // Always returns a list with exactly one element. The Item's label becomes the add-on key,
        // and its attributes, error text, description and selectable flag fill the opaque data and
        // renewal settings.
        List<Addon> addonList = new ArrayList<>();
        Addon addon = new Addon();
        addon.setKey(addonItem.getLabel());
        addon.setOpaqueData(addonItem.getAttributes());
        addon.renewableSelected = isAutoRenewableChecked;
        addon.automaticRenewalFrequencyDescription = addonItem.getErrorText();
        addon.automaticRenewalFrequency = addonItem.getDescription();
        addon.isAutomaticRenewable = addonItem.isSelectable();
        addonList.add(addon);
        return addonList;
    }


    @Override
    public void onStop() {
        super.onStop();

        // Sends the item's code as the name, hint as the price, selectable flag as renewable,
        // error text as remarks and editable flag as whether to show the renewal option. With no
        // item, the view gets empty strings and false flags.
        if (addonItem != null) {
            addonPaymentView.showAddonDetails(addonItem.getCode(), addonItem.getHint(), addonItem.isSelectable(),
                    addonItem.getErrorText(), addonItem.isEditable());
        } else {
            addonPaymentView.showAddonDetails("", "", false, "", false);
        }
    }

    public void openSuccessPage(String confirmationMessage) {

        // The name falls back from code to label and stays empty when both are null or empty. The
        // price comes from the hint and the icon from the placeholder, using the same
        // null-or-empty test.
        String addonName = "";
        if (addonItem.getCode() != null && !StringUtils.isNullOrEmpty(addonItem.getCode())) {
            addonName = addonItem.getCode();
        } else if (addonItem.getLabel() != null && !StringUtils.isNullOrEmpty(addonItem.getLabel())) {
            addonName = addonItem.getLabel();
        }

        String addonPrice = "";
        if (addonItem.getHint() != null && !StringUtils.isNullOrEmpty(addonItem.getHint())) {
            addonPrice = addonItem.getHint();
        }
        String addonIconUrl = "";
        if (addonItem.getPlaceholder() != null && !StringUtils.isNullOrEmpty(addonItem.getPlaceholder())) {
            addonIconUrl = addonItem.getPlaceholder();
        }

        Bundle bundle = new Bundle();
        bundle.putString(SuccessAddonsSubscriptionPresenter.addonNameKey, addonName);
        bundle.putString(SuccessAddonsSubscriptionPresenter.addonPriceKey, addonPrice);
        bundle.putString(SuccessAddonsSubscriptionPresenter.addonIconKey, addonIconUrl);
        bundle.putString(SuccessAddonsSubscriptionPresenter.confirmationTitleKey, confirmationMessage);
        bundle.putString(SuccessAddonsSubscriptionPresenter.iconUrlKey, addonItem.getPlaceholder());

        // The header and footer flags go into the bundle only when a configuration instance is
        // returned; otherwise those keys are absent.
        AvailableAddonsConfiguration local = AvailableAddonsConfiguration.getInstance(activity);
        if (local != null) {
            bundle.putBoolean(SuccessAddonsSubscriptionPresenter.removeHeaderKey, local.isRemoveHeader());
            bundle.putBoolean(SuccessAddonsSubscriptionPresenter.removeFooterKey, local.isRemoveFooter());
        }

        // Two events go out on the application bus in this order: first action REMOVE_ALL_NO_TOP_LEVEL without data,
        // then action SUCCESS_ADDON_SCREEN carrying the bundle.
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REMOVE_ALL_NO_TOP_LEVEL);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);

        NavigationEvent successEvent = new NavigationEvent(bundle, NavigationConstants.SUCCESS_ADDON_SCREEN);
        ((UnifiedApp) activity.getApplication()).getBus().post(successEvent);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void submitPurchase(boolean isAutoRenewableChecked) {

        // The USSD path sends no request. The add-on key is encoded with Uri.encode so that
        // characters such as '#' survive in the tel: URI, and the call starts directly only when
        // CALL_PHONE is already granted.
        if (AvailableAddonsConfiguration.getInstance(activity).useUssdCode()) {
            String ussdAddon = Uri.encode(buildAddonList(isAutoRenewableChecked).get(0).getKey());
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdAddon)));
            } else {
                ((AvailableAddonsListPresenter.IAvailableAddonsListView) addonPaymentView).requestCallPhonePermission();
            }
        } else {

            // The progress message shown here is hidden again by both the response listener and
            // the error listener.
            showProgressMessage(activity.getString(R.string.key_buyaddon_adding));

            // This is null on the first attempt. After a confirmation-required answer, it carries
            // that response's confirmation data.
            Map<String, String> confirmationData = null;
            if (confirmationResponse != null) {
                confirmationData = confirmationResponse.getConfirmationData();
            }
            ActivateAddonRequest addonRequest = new ActivateAddonRequest(
                    activity
                    , new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {

                    hideLoadingIndicator();

                    // Storing the response before calling submitPurchase again is what makes the
                    // second request carry the confirmation data. Every further
                    // confirmation-required answer repeats this cycle.
                    if (response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED) {
                        // Retry with confirmation data
                        confirmationResponse = response;
                        Session.getInstance().updateResponse(confirmationResponse);
                        submitPurchase(isAutoRenewableChecked);
                    } else if (response.isStatusSuccess()) {
                        //Set package purchased flag to true.
                        Session.getInstance().setPackagePurchased(true);

                        String eventName = "";
                        if (addonItem != null && addonItem.getName() != null && !StringUtils.isNullOrEmpty(addonItem.getName())) {
                            eventName = addonItem.getName();
                        }
                        String eventId = "";
                        if (addonItem != null && addonItem.getLabel() != null && !StringUtils.isNullOrEmpty(addonItem.getLabel())) {
                            eventId = addonItem.getLabel();
                        }

                        LocalyticsEvents.getInstance().trackAddOnPurchased(eventName, "addons", eventId);

                        // An item purchase event is tracked only for a positive amount, so a
                        // zero-amount add-on records only the add-on event.
                        if (addonItem != null && addonItem.getAmount() > 0) {
                            LocalyticsEvents.getInstance().trackItemPurchase(addonItem);
                        }

                        // The Session receives the final response before the success page opens
                        // with the response's user message.
                        Session.getInstance().updateResponse(response);

                        openSuccessPage(response.getStatusUserMessage());
                    } else {
                        addonPaymentView.showInfo(response.getStatusUserMessage());
                    }
                }
            }
                    , new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    // Request failures go to the base presenter's error handling rather than to
                    // the view's info message.
                    handleRequestError(error);
                }
            }, buildAddonList(isAutoRenewableChecked), confirmationData);

            addonRequest.execute();
        }
    }


    @Override
    public void setLoading(boolean isLoading) {
        // Once the base loading state is set, onStop is reused to refresh the add-on details in
        // the view.
        super.setLoading(isLoading);

        // Section is loaded.
        // Update the views.
        onStop();

        // If this theme use stored credit cards then load them.
        if (AvailableAddonsConfiguration.getInstance(activity).isEnableStoredCards()) {
            // A new CreditCardsListPresenter is built on each call and shares this presenter's
            // view, which must also implement ICreditCardsListView for the cast to succeed.
            new CreditCardsListPresenter(activity, ((CreditCardsListPresenter.ICreditCardsListView) addonPaymentView)).setLoading(isLoading);
        }
    }

    public interface IAddonPaymentPresenterView extends IView {
        void showAddonDetails(String addonName, String addonPrice, boolean isRenewable, String renewRemarks, boolean showRenewable);
    }
}
