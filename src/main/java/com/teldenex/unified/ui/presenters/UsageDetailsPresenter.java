/*
 * Shows the details of one allowance usage and lets the user buy its repurchase add-on. Both
 * onStop and repurchaseAddon take the current account, keep only the groups whose usage list is
 * non-empty, and pick one usage with groupIndex and then usageIndex, so the two filters must stay
 * identical. onStop turns that usage into a UsageComplexModel for the view. repurchaseAddon sends
 * a purchase request for the addon and usage; on success it updates the session, records analytics
 * and posts navigation events to the success screen.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.AllowanceUsage;
import com.teldenex.umw.model.AllowanceUsageGroup;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BuyUsageSummaryAddonRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.addons.AvailableAddonsConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IUsageDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageComplexModel;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class UsageDetailsPresenter extends BasePresenter implements IUsageDetailsPresenter {
    private int usageIndex;
    private int groupIndex;
    /**
     * Serves as the context for the purchase request, toolbar title, add-on configuration and
     * event bus; its application context must be a UnifiedApp, since showSuccessScreen casts it.
     */
    private Activity activity;

    public interface IUsageComplexView extends IView {
        void showModel(UsageComplexModel model);
    }

    /**
     * The indices refer to the filtered group list built in onStop and repurchaseAddon, not to
     * the raw account.allowanceUsages.
     */
    public UsageDetailsPresenter(Activity activity, IUsageComplexView view, int usageIndex, int groupIndex) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.usageIndex = usageIndex;
        this.groupIndex = groupIndex;
    }

    @Override
    public void repurchaseAddon(final Addon addon) {
        showLoadingIndicator();

        Account clone = getAccount();

        List<AllowanceUsageGroup> allowances = clone.allowanceUsages;
        List<AllowanceUsageGroup> clonedGroupList = new ArrayList<>();

        // Must match the filter in onStop so groupIndex selects the same group the user saw.
        // Indices outside the filtered list throw IndexOutOfBoundsException.
        for(AllowanceUsageGroup group : allowances) {
            List<AllowanceUsage> usageList = group.allowanceUsages;
            if (usageList != null && !usageList.isEmpty()) {
                clonedGroupList.add(group);
            }
        }

        // For example, with groups A (2 usages), B (empty) and C (3 usages), the filtered list is
        // A, C, so groupIndex 1 and usageIndex 2 pick the third usage of C.
        AllowanceUsage usage = clonedGroupList.get(groupIndex).allowanceUsages.get(usageIndex);

        // The request carries both the addon to buy and the usage it tops up; both listeners hide
        // the loading indicator first.
        new BuyUsageSummaryAddonRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();

                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    Session.getInstance().updateResponse(response);

                    // Analytics and the success screen run only while a view is attached; without
                    // one, the reply only updates the session.
                    if (view != null) {
                        String addOnName = "";
                        String key = "";
                        // A missing name or key goes to analytics as an empty string rather than
                        // null, and every purchase here is tagged with the source "usage".
                        if (addon != null && addon.name != null && !StringUtils.isNullOrEmpty(addon.name)) {
                            addOnName = addon.name;
                        }
                        if (addon != null && addon.getKey() != null && !StringUtils.isNullOrEmpty(addon.getKey())) {
                            key = addon.getKey();
                        }
                        LocalyticsEvents.getInstance().trackAddOnPurchased(addOnName, "usage", key);

                        // Tracking: summary -> purchase success
                        trackAddonEvent(addon);

                        showSuccessScreen(addon, response.getStatusUserMessage());
                    }
                }
                else {
                    showErrorMessage(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, addon, usage).execute();
    }

    /**
     * Records an item purchase only for an addon whose numeric amount is positive, so free or
     * unpriced addons are skipped. The Item gets code from the name, label from the key, timestamp
     * from the numeric amount and summary from the currency code; an amount of 500 gives timestamp
     * 500.
     */
    void trackAddonEvent(Addon addon) {
        if (addon != null && addon.amount != null && addon.amount.getLongNumeric() > 0) {
            Item item = new Item();
            item.setCode(addon.name);
            item.setLabel(addon.getKey());
            item.setTimestamp(addon.amount.getLongNumeric());
            item.setSummary(addon.amount.currencyCode);
            LocalyticsEvents.getInstance().trackItemPurchase(item);
        }
    }


    /**
     * Builds the view model for the selected usage and pushes it to the view; with no account it
     * shows the default error and the view gets no model.
     */
    @Override
    public void onStop() {
        super.onStop();

        Account account = getAccount();
        UsageComplexModel model = new UsageComplexModel();

        if (account == null) {
            showDefaultError();
            return;
        }

        List<AllowanceUsageGroup> allowances = account.allowanceUsages;
        List<AllowanceUsageGroup> clonedGroupList = new ArrayList<>();

        for(AllowanceUsageGroup group : allowances) {
            List<AllowanceUsage> usageList = group.allowanceUsages;
            if (usageList != null && !usageList.isEmpty()) {
                clonedGroupList.add(group);
            }
        }

        // Same filter and lookup as repurchaseAddon, so while the account is unchanged the usage
        // shown is the one a repurchase would buy.
        AllowanceUsage usage = clonedGroupList.get(groupIndex).allowanceUsages.get(usageIndex);

        if ((clonedGroupList.get(groupIndex).group != null) && (!clonedGroupList.get(groupIndex).group.isEmpty())) {
            changeToolbarTitle(clonedGroupList.get(groupIndex).group, activity);
        }
        else {
            changeToolbarTitle(usage.name, activity);
        }
        if (!StringUtils.isNullOrEmpty(usage.typeKey)) {
            model.setCode(usage.typeKey);
        }
        else {
            model.setCode("");
        }

        // The percentage text is used only when its numeric value lies in 0..100; a value of 120
        // or -1 leaves the title unset.
        if (usage.percentage != null && !StringUtils.isNullOrEmpty(usage.percentage) && usage.percentageNumeric != null && usage.percentageNumeric >= 0 && usage.percentageNumeric <= 100) {
            model.setTitle(usage.percentage);
        }

        // An unlimited usage sets active. Otherwise a numeric percentage sets the balance, so 35
        // gives balance 35. With neither, active is also set, so a usage with no percentage is
        // marked the same way as an unlimited one.
        if (usage.unlimited != null && usage.unlimited) {
            model.setActive(usage.unlimited);
        }
        else if (usage.percentageNumeric != null) {
            model.setBalance(usage.percentageNumeric);
        }
        else {
            model.setActive(true);
        }

        ArrayList<Item> tags = new ArrayList<>();

        // Items are set whenever the list exists, even if it is empty; each field's label becomes
        // the item code and its value the item name.
        if (usage.getAdditionalFields() != null) {
            for (NonUnifiedField nonunified : usage.getAdditionalFields()) {

                Item item = new Item();
                item.setCode(nonunified.label);
                item.setName(nonunified.value);
                tags.add(item);
            }
            model.setItems(tags);
        }

        if (usage.summaryFields != null && usage.summaryFields.size() > 0) {
            List<String> keyValues = new ArrayList<>();

            for (KeyValuePair pair: usage.summaryFields) {
                // Label and value are joined with no separator, so label "Used: " and value "2 GB"
                // give "Used: 2 GB"; any spacing must come from the data.
                keyValues.add(pair.label + pair.value);
            }
            model.setTags(keyValues);
        }

        if (usage.expiry != null && !StringUtils.isNullOrEmpty(usage.expiry)) {
            model.setDescription(usage.expiry);
        }
        if (usage.name != null && !StringUtils.isNullOrEmpty(usage.name)) {
            model.setStatus(usage.name);
        }

        if (usage.repurchaseAddons != null) {
            model.setLabel(usage.repurchaseAddons.title);
            model.setAddons(usage.repurchaseAddons.addons);
        }

        if (view != null)
            ((IUsageComplexView) view).showModel(model);
    }

    /**
     * Requires a non-null addon. It first posts action REMOVE_ALL_NO_TOP_LEVEL, then posts action SUCCESS_ADDON_SCREEN carrying the
     * confirmation bundle.
     */
    void showSuccessScreen(Addon addon, String confirmationTitle) {

        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REMOVE_ALL_NO_TOP_LEVEL);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);

        // Name falls back from the addon name to its description and then to an empty string, and
        // price is the amount's text or empty, so neither is put as null.
        String name = "";
        String price = "";

        if (addon.name != null && !StringUtils.isNullOrEmpty(addon.name)) {
            name = addon.name;
        }
        else if (addon.description != null && !StringUtils.isNullOrEmpty(addon.description)) {
            name = addon.description;
        }
        if (addon.amount != null) {
            if (addon.amount.getText() != null && !StringUtils.isNullOrEmpty(addon.amount.getText())) {
                price = addon.amount.getText();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString(SuccessAddonsSubscriptionPresenter.addonNameKey, name);
        bundle.putString(SuccessAddonsSubscriptionPresenter.addonPriceKey, price);
        // The icon key is always empty; the image is passed through iconUrlKey, taken from the
        // addon as it is, even if null.
        bundle.putString(SuccessAddonsSubscriptionPresenter.addonIconKey, "");
        bundle.putString(SuccessAddonsSubscriptionPresenter.confirmationTitleKey, confirmationTitle);
        bundle.putString(SuccessAddonsSubscriptionPresenter.iconUrlKey, addon.iconUrl);

        AvailableAddonsConfiguration instance = AvailableAddonsConfiguration.getInstance(activity);
        // With no configuration instance, the header and footer flags are left out of the bundle
        // rather than set to false.
        if (instance != null){
            bundle.putBoolean(SuccessAddonsSubscriptionPresenter.removeHeaderKey, instance.isRemoveHeader());
            bundle.putBoolean(SuccessAddonsSubscriptionPresenter.removeFooterKey, instance.isRemoveFooter());
        }

        ((UnifiedApp) activity.getApplicationContext()).getBus().post(new NavigationEvent(bundle, NavigationConstants.SUCCESS_ADDON_SCREEN));
    }
}
