/*
 * Turns navigation events from the application's event bus into screen changes on the main
 * activity, and runs the logout sequence. The activity-taking constructor subscribes the
 * controller to the bus, and unRegister ends that subscription. Each event that reaches navigate
 * goes through the same steps: the activity is prepared, removal requests are applied, a repeat of
 * the previous event is dropped, link text is resolved to an action id, the navigation key is set,
 * and one large switch picks a fragment or an external intent. Most cases either add a fragment or
 * set a top-level fragment together with the event id. Logout sends a request, then both its
 * success and error callbacks run the static cleanup and restart at the login screen.
 */
package com.teldenex.unified.navigation.controllers;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LogoutRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.navigation.interfaces.INavigationReceiver;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.configuration.cookie.ManageCookiesConfiguration;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.fragments.AboutFragment;
import com.teldenex.unified.ui.fragments.AccountLinkingCodeActivationFragment;
import com.teldenex.unified.ui.fragments.AccountLinkingConfirmationFragment;
import com.teldenex.unified.ui.fragments.AccountLinkingFragment;
import com.teldenex.unified.ui.fragments.AccountSwitchFragment;
import com.teldenex.unified.ui.fragments.AddCalendarReminderFragment;
import com.teldenex.unified.ui.fragments.AddCreditCardFragment;
import com.teldenex.unified.ui.fragments.AddOnDetailsFragment;
import com.teldenex.unified.ui.fragments.AdditionalLicenseFragment;
import com.teldenex.unified.ui.fragments.AddonPaymentFragment;
import com.teldenex.unified.ui.fragments.AppsUsageFragment;
import com.teldenex.unified.ui.fragments.AvailableAddonsListFragment;
import com.teldenex.unified.ui.fragments.AvailableAddonsMainGroupFragment;
import com.teldenex.unified.ui.fragments.AvailableAddonsSubGroupFragment;
import com.teldenex.unified.ui.fragments.BalanceAndRechargeFragment;
import com.teldenex.unified.ui.fragments.BalancesFragment;
import com.teldenex.unified.ui.fragments.BaseFragment;
import com.teldenex.unified.ui.fragments.BillCurrentBalanceFragment;
import com.teldenex.unified.ui.fragments.BillDetailsFragment;
import com.teldenex.unified.ui.fragments.BillDetailsWebViewFragment;
import com.teldenex.unified.ui.fragments.BillHistoryFragment;
import com.teldenex.unified.ui.fragments.BillItemDetailsFragment;
import com.teldenex.unified.ui.fragments.BillPaymentFragment;
import com.teldenex.unified.ui.fragments.BillPaymentHistoryFragment;
import com.teldenex.unified.ui.fragments.CallCenterFragment;
import com.teldenex.unified.ui.fragments.CallMeFragment;
import com.teldenex.unified.ui.fragments.CardPaymentFragmentForAddons;
import com.teldenex.unified.ui.fragments.CardPaymentFragmentForBills;
import com.teldenex.unified.ui.fragments.ChangePasswordConfirmationFragment;
import com.teldenex.unified.ui.fragments.ChangePasswordFragment;
import com.teldenex.unified.ui.fragments.ChangePlanDetailsFragment;
import com.teldenex.unified.ui.fragments.ChangePlanFragment;
import com.teldenex.unified.ui.fragments.ChannelListFragment;
import com.teldenex.unified.ui.fragments.CommonWebViewFragment;
import com.teldenex.unified.ui.fragments.ComplaintsAndSuggestionFragment;
import com.teldenex.unified.ui.fragments.ConfirmationFragment;
import com.teldenex.unified.ui.fragments.ContentServiceWebViewFragment;
import com.teldenex.unified.ui.fragments.CreditCardsListFragment;
import com.teldenex.unified.ui.fragments.CreditMeFragment;
import com.teldenex.unified.ui.fragments.CustomCatalogFragment;
import com.teldenex.unified.ui.fragments.DeactivateTouchFragment;
import com.teldenex.unified.ui.fragments.DeviceHelpFragment;
import com.teldenex.unified.ui.fragments.GiftPaymentFragment;
import com.teldenex.unified.ui.fragments.GuestMenuFragment;
import com.teldenex.unified.ui.fragments.HelpDecoderConfigFragment;
import com.teldenex.unified.ui.fragments.HelpFAQAnswerFragment;
import com.teldenex.unified.ui.fragments.HelpFAQuestionFragment;
import com.teldenex.unified.ui.fragments.HelpMenuFragment;
import com.teldenex.unified.ui.fragments.HelpModemConfigFragment;
import com.teldenex.unified.ui.fragments.HelpVirtualAssistantFragment;
import com.teldenex.unified.ui.fragments.HomeFragment;
import com.teldenex.unified.ui.fragments.InformPaymentFragment;
import com.teldenex.unified.ui.fragments.ItemizedBillDetailsFragment;
import com.teldenex.unified.ui.fragments.LiveTrackingFragment;
import com.teldenex.unified.ui.fragments.LoanQualifyFragment;
import com.teldenex.unified.ui.fragments.LoyaltyClubHistoryFragment;
import com.teldenex.unified.ui.fragments.LoyaltyClubHomeFragment;
import com.teldenex.unified.ui.fragments.LoyaltyClubInformationFragment;
import com.teldenex.unified.ui.fragments.LoyaltyClubPointsCodeFragment;
import com.teldenex.unified.ui.fragments.LoyaltyClubPointsExchangeFragment;
import com.teldenex.unified.ui.fragments.LoyaltyClubRegistrationFragment;
import com.teldenex.unified.ui.fragments.MiscChargesFragment;
import com.teldenex.unified.ui.fragments.ModemInformationFragment;
import com.teldenex.unified.ui.fragments.ModemRestartSuccessFragment;
import com.teldenex.unified.ui.fragments.MyAddonsFragment;
import com.teldenex.unified.ui.fragments.MyPlanFragment;
import com.teldenex.unified.ui.fragments.NavigationDrawerFragment;
import com.teldenex.unified.ui.fragments.NotificationSettingsFragment;
import com.teldenex.unified.ui.fragments.PaperlessBillingFragment;
import com.teldenex.unified.ui.fragments.PartialPaymentFragment;
import com.teldenex.unified.ui.fragments.PayBillWebViewFragment;
import com.teldenex.unified.ui.fragments.PaymentPointsFragment;
import com.teldenex.unified.ui.fragments.ProfileFragment;
import com.teldenex.unified.ui.fragments.PromotionFragment;
import com.teldenex.unified.ui.fragments.RecentAcitivityListFragment;
import com.teldenex.unified.ui.fragments.RechargeAndPayFragment;
import com.teldenex.unified.ui.fragments.RechargeHistoryFragment;
import com.teldenex.unified.ui.fragments.RechargeHistoryListFragment;
import com.teldenex.unified.ui.fragments.RegistrationFragment;
import com.teldenex.unified.ui.fragments.RegistrationSuccessFragment;
import com.teldenex.unified.ui.fragments.ResetPasswordFragment;
import com.teldenex.unified.ui.fragments.RouterListFragment;
import com.teldenex.unified.ui.fragments.SMSLoginActivateCodeFragment;
import com.teldenex.unified.ui.fragments.SettingsFragment;
import com.teldenex.unified.ui.fragments.StoreDetailsFragment;
import com.teldenex.unified.ui.fragments.StoreLocatorFragment;
import com.teldenex.unified.ui.fragments.SubscriptionsFragment;
import com.teldenex.unified.ui.fragments.SuccessAddonsSubscriptionFragment;
import com.teldenex.unified.ui.fragments.SuccessFragment;
import com.teldenex.unified.ui.fragments.TermsConditionsFragment;
import com.teldenex.unified.ui.fragments.ThirdPartyBillPayFragment;
import com.teldenex.unified.ui.fragments.ThirdPartyPaymentAmountFragment;
import com.teldenex.unified.ui.fragments.TopUpFragment;
import com.teldenex.unified.ui.fragments.TopUpWebViewFragment;
import com.teldenex.unified.ui.fragments.TopupHistoryFragment;
import com.teldenex.unified.ui.fragments.UsageDetailsFragment;
import com.teldenex.unified.ui.fragments.UsageFragment;
import com.teldenex.unified.ui.fragments.UsageInsightFragment;
import com.teldenex.unified.ui.fragments.UserSettingsFragment;
import com.teldenex.unified.ui.fragments.VoiceControlFragment;
import com.teldenex.unified.ui.fragments.YourLoansFragment;
import com.teldenex.unified.ui.homewidgets.HomeWidgetProvider;
import com.teldenex.unified.ui.homewidgets.RemoteFetchService;
import com.teldenex.unified.ui.presenters.AvailableAddonsMainGroupPresenter;
import com.teldenex.unified.ui.presenters.MainActivityPresenter;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stateless per event apart from the static lastEvent, so every instance shares the
 * duplicate-suppression state, even instances bound to different activities.
 */
public class MainActivityNavController implements INavigationReceiver {

    /**
     * Holds a reference to the last event that got past the duplicate check, not a copy, so later
     * id rewrites on that event also change what is stored here. After a repeat is dropped the
     * field is set back to null. Example: if the same event arrives three times in a row, the
     * first is handled, the second is dropped and clears the field, and the third is handled
     * again.
     */
    public static NavigationEvent lastEvent = null;
    /**
     * Cast to MainActivity in navigate and to BaseActivity in the logout path, so the activity
     * passed in must be both. It stays null when the no-argument constructor is used, and every
     * method that reads it depends on the other constructor.
     */
    private Activity mContext;
    /**
     * Analytics event name sent each time the guest feature entry is resolved in
     * navigateToGuestFeature.
     */
    private final String GUEST_FEATURE_CLICKED = "GuestFeatureClicked";

    /**
     * Writes the concrete class name of the bound activity to the verbose log, under this
     * controller's simple class name as the tag.
     */
    public void log() {
        Log.v(MainActivityNavController.class.getSimpleName(), this.mContext.getClass().getCanonicalName());
    }

    /**
     * Otto throws IllegalArgumentException when an object that is not registered is unregistered.
     * Catching it means a second call, or a call after a failed registration, only writes the
     * stack trace to the error log.
     */
    public void unRegister() {
        try {
            ((UnifiedApp) this.mContext.getApplication()).getBus().unregister(this);
        } catch (IllegalArgumentException e) {
            Log.e(MainActivityNavController.class.getSimpleName(), Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Registration happens at construction, so from this point every NavigationEvent posted on the
     * application bus reaches navigate until unRegister is called. The activity's application must
     * be a UnifiedApp for the cast to succeed.
     */
    public MainActivityNavController(Activity context) {
        this.mContext = context;
        L.logMessage(MainActivityNavController.class.getName() + " => registered");
        ((UnifiedApp) this.mContext.getApplication()).getBus().register(this);
    }

    /**
     * Registers nothing and leaves mContext null, so an instance built this way never receives bus
     * events.
     */
    public MainActivityNavController() {
    }

    /**
     * Otto calls this for each NavigationEvent posted on the bus, and also for link events through
     * the instanceof branch. Removal and preparation steps run before the duplicate check, so they
     * still happen for a dropped repeat. Everything after the duplicate check reads the event's
     * action id, which earlier steps may already have rewritten.
     */
    @Override
    @Subscribe
    public void navigate(NavigationEvent actionEvent) {
        // Stays empty unless the event is a link event. Its emptiness later decides whether the
        // raw link text or the reverse lookup supplies the navigation key.
        String textContent = "";

        // The unchecked cast requires the bound activity to be a MainActivity.
        // prepareForNavigation runs first for every event, including repeats and events with id 0.
        MainActivity mainActivity = (MainActivity) this.mContext;
        mainActivity.prepareForNavigation();

        // 36 removes a single fragment and falls back to home once the back stack is empty
        if (actionEvent.getActionId() == NavigationConstants.REMOVE_SELF) {
            // The generic data must be the BaseFragment to remove. The back stack is read right
            // after removal: any remaining entry ends handling here, and only an empty stack turns
            // the event into a home navigation.
            mainActivity.removeFragment((BaseFragment) actionEvent.getGenericData());
            if (((MainActivity) this.mContext).getSupportFragmentManager().getBackStackEntryCount() != 0)
                return;
            // The event's own id is rewritten, so the duplicate check, the navigation key lookup
            // and the switch all treat this event as a home navigation from here on.
            actionEvent.setActionId(NavigationConstants.HOME_SCREEN);
        }

        // REMOVE_ALL_NO_TOP_LEVEL clears every fragment and then carries on. It has no case in the switch below, so
        // after the navigation key is set it ends in the default branch and is logged as an
        // invalid event.
        if (actionEvent.getActionId() == NavigationConstants.REMOVE_ALL_NO_TOP_LEVEL) {
            mainActivity.removeAllFragments();
        }

        // Equality is decided by NavigationEvent.equals. Because the comparison comes after the
        // REMOVE_SELF rewrite, a removal that fell back to home is compared as a home event.
        if (lastEvent != null && lastEvent.equals(actionEvent)) {
            L.logMessage(" Duplicate event Navigate=>" + actionEvent.hashCode() + " NavEvent hashcode=" + actionEvent.hashCode() + " controller=" + MainActivityNavController.class.getName() + " controller hashcode =" + this.hashCode());
            // Clearing the field lets the next identical event through, so only back-to-back pairs
            // are suppressed.
            lastEvent = null;
            return;
        }

        L.logMessage("Navigate =>" + actionEvent.hashCode() + " NavEvent hashcode=" + actionEvent.hashCode() + " controller=" + MainActivityNavController.class.getName() + " controller hashcode =" + this.hashCode());
        // Stored before the link rewrite below. Because the same object is stored, the mapped id
        // set afterwards is visible through lastEvent too.
        lastEvent = actionEvent;

        // The raw link text is saved as the session contact number and also mapped to an internal
        // action id. If the mapping yields 0, the event ends in case 0 of the switch, which only
        // logs.
        if (actionEvent instanceof LinkNavigationEvent) {
            Session.getInstance().setContactNumber(((LinkNavigationEvent) actionEvent).getLinkText());
            int key = NavigationConstants.InternalRedirectMapings.lookup(((LinkNavigationEvent) actionEvent).getLinkText());
            textContent = ((LinkNavigationEvent) actionEvent).getLinkText();
            actionEvent.setActionId(key);
        }

        // A link's raw text takes priority as the navigation key. Plain id events get their key
        // from the reverse lookup on the final action id, which for REMOVE_SELF is already HOME_SCREEN.
        if ((MainActivity) this.mContext != null && !StringUtils.isNullOrEmpty(textContent)) {
            ((MainActivity) this.mContext).setCurrentNavigationKey(textContent);
        } else if ((MainActivity) this.mContext != null) {
            ((MainActivity) this.mContext).setCurrentNavigationKey(NavigationConstants.InternalRedirectMapings.lookupForNavigationKey(actionEvent.getActionId()));
        }

        // Read once after all rewrites, so the REMOVE_SELF fallback and the link mapping both
        // count here. Cases that change the event's generic data later do not change this value.
        int eventId = actionEvent.getActionId();

        switch (eventId) {
            // Id 0 is logged and handled no further. The container id is not set on this path.
            case 0:
                L.logFormattedMessage(MainActivityNavController.class.getSimpleName(), "Navigation id is null. Possible causes - no id set for view or no mapping set up for link ", new Object[0]);
                break;
            default:

                Fragment fragment;
                Bundle args;
                // Set before the inner switch for every non-zero id. This includes ids that only
                // start an external intent, log out, or fall through to the invalid-event log.
                mainActivity.setContainerId(R.id.page_container);

                switch (eventId) {
                    // From here on, cases split between addFragment and setTopLevelFragment. Only
                    // the latter also receives eventId, which is how the activity learns which
                    // top-level entry is now shown.
                    case NavigationConstants.REGISTER_SCREEN:
                        mainActivity.addFragment(new RegistrationFragment());
                        break;
                    case NavigationConstants.HOME_SCREEN:
                        mainActivity.setTopLevelFragment(new HomeFragment(), eventId);
                        break;
                    // Any Bundle carried by the event is passed through unchanged as the
                    // fragment's arguments. Without one, the fragment starts with no arguments.
                    case NavigationConstants.USAGE_SCREEN:
                        fragment = new UsageFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.BILL_SCREEN:
                        mainActivity.setTopLevelFragment(new BillCurrentBalanceFragment(), eventId);
                        break;
                    // Both help ids open the same fragment as top level. The id passed on is
                    // whichever of the two was posted.
                    case NavigationConstants.HELP_SCREEN:
                    case NavigationConstants.HELP_MENU_SCREEN:
                        mainActivity.setTopLevelFragment(new HelpMenuFragment(), eventId);
                        break;
                    // Both logout ids share one path. The status code defaults to STATUS_OK, and
                    // an int under "error_code" in a Bundle replaces it. Example: a Bundle whose
                    // "error_code" equals the mandatory-update code makes the logout callbacks
                    // open the store after the login screen starts. The generic data must be a
                    // Bundle or null for the cast to succeed.
                    case NavigationConstants.LOGOUT:
                    case NavigationConstants.GUEST_LOGOUT:
                        int code = StatusCode.STATUS_OK.getCode();
                        if (actionEvent.hasGenericData()) {
                            args = (Bundle) actionEvent.getGenericData();
                            if (args != null && args.containsKey("error_code")) {
                                code = args.getInt("error_code");
                            }
                        }
                        logOut(code);
                        break;
                    // Here the generic data is a String, not a Bundle. It is wrapped under
                    // "userLogin" before being handed to the fragment.
                    case NavigationConstants.RESET_PASSWORD_SCREEN:
                        fragment = new ResetPasswordFragment();
                        if (actionEvent.hasGenericData()) {
                            args = new Bundle();
                            args.putString("userLogin", (String) actionEvent.getGenericData());
                            fragment.setArguments(args);
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.CONFIRMATION_SCREEN:
                        fragment = new ConfirmationFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.PROFILE_SCREEN:
                        mainActivity.setTopLevelFragment(new ProfileFragment(), eventId);
                        break;
                    case NavigationConstants.BILL_HISTORY_SCREEN:
                        mainActivity.addFragment(new BillHistoryFragment());
                        break;
                    // With no generic data, nothing is shown. The container id and navigation key
                    // have already been set by then. Several cases below follow the same pattern:
                    // they act only when data is present.
                    case NavigationConstants.BILL_DETAILS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new BillDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.BALANCES_SCREEN:
                        mainActivity.setTopLevelFragment(new BalancesFragment(), eventId);
                        break;
                    // The same fragment is opened as top level here and added on top in the guest
                    // variant further down.
                    case NavigationConstants.THIRD_PARTY_BILL_PAY:
                        fragment = new ThirdPartyBillPayFragment();
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.PROMOTION_SCREEN:
                        mainActivity.addFragment(new PromotionFragment());
                        break;
                    case NavigationConstants.DEVICE_HELP:
                        mainActivity.addFragment(new DeviceHelpFragment());
                        break;
                    case NavigationConstants.TOPUP_WEBVIEW_SCREEN:
                        fragment = new TopUpWebViewFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    // The only case that replaces the current fragment instead of adding or
                    // setting top level. The false flag is passed through to replaceFragment as
                    // given.
                    case NavigationConstants.THIRD_PARTY_BILL_AMOUNT_PAY:
                        if (actionEvent.hasGenericData()) {
                            fragment = new ThirdPartyPaymentAmountFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.replaceFragment(fragment, false);
                        }
                        break;
                    case NavigationConstants.ADD_TICKET_SCREEN:
                        mainActivity.addFragment(new ComplaintsAndSuggestionFragment());
                        break;
                    case NavigationConstants.GIFT_PAYMENT_SCREEN:
                        mainActivity.addFragment(new GiftPaymentFragment());
                        break;
                    case NavigationConstants.SUCCESS_SCREEN:
                        fragment = new SuccessFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    // The "bill_pay_started" analytics event fires before the fragment is built,
                    // whether or not arguments follow. The side-navigation variant fires the same
                    // event name but sets the fragment as top level.
                    case NavigationConstants.BILL_PAYMENT_SCREEN:
                        LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", this.mContext, null);
                        fragment = new BillPaymentFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.ADD_ON_DETAILS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new AddOnDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.CHANGE_PLAN_SCREEN:
                        mainActivity.addFragment(new ChangePlanFragment());
                        break;
                    case NavigationConstants.CHANGE_PLAN_DETAILS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new ChangePlanDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.SUCCESS_ADDON_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new SuccessAddonsSubscriptionFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.BILL_ITEM_DETAILS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new BillItemDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.FAQ_QUESTION_SCREEN:
                        fragment = new HelpFAQuestionFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.FAQ_ANSWER_SCREEN:
                        fragment = new HelpFAQAnswerFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.STORE_LOCATOR_SCREEN:
                        mainActivity.addFragment(new StoreLocatorFragment());
                        break;
                    case NavigationConstants.SETTINGS_SCREEN:
                        mainActivity.setTopLevelFragment(new SettingsFragment(), eventId);
                        break;
                    // Opens the common web view as top level only when the event carries a Bundle.
                    // Otherwise nothing is shown.
                    case NavigationConstants.ESHOP_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new CommonWebViewFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.setTopLevelFragment(fragment, eventId);
                        }
                        break;
                    case NavigationConstants.CONTENT_SERVICE_WEB_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new ContentServiceWebViewFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    // Arguments come from the event first. When the event has none, the launching
                    // intent's extras are used instead. When neither exists, the fragment is built
                    // but never shown.
                    case NavigationConstants.COMMON_WEB_VIEW_SCREEN:
                        fragment = new CommonWebViewFragment();
                        if (actionEvent.hasGenericData() != false) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else if (mainActivity.getIntent().getExtras() != null) {
                            fragment.setArguments(mainActivity.getIntent().getExtras());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.HELP_TERMS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new TermsConditionsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.ABOUT_SCREEN:
                        mainActivity.setTopLevelFragment(new AboutFragment(), eventId);
                        break;
                    case NavigationConstants.BILL_DETAILS_WEB_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new BillDetailsWebViewFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.GIFT_PAYMENT_TOP_SCREEN:
                        mainActivity.setTopLevelFragment(new GiftPaymentFragment(), eventId);
                        break;
                    case NavigationConstants.CHANGE_PASSWORD:
                        mainActivity.addFragment(new ChangePasswordFragment());
                        break;
                    case NavigationConstants.TOP_UP_SCREEN:
                        mainActivity.addFragment(new TopUpFragment());
                        break;
                    case NavigationConstants.HELP_STORE_LOCATOR_SCREEN:
                        mainActivity.addFragment(new StoreLocatorFragment());
                        break;
                    case NavigationConstants.BALANCE_RECHARGE_SCREEN:
                        mainActivity.setTopLevelFragment(new BalanceAndRechargeFragment(), eventId);
                        break;
                    case NavigationConstants.LOYALTY_CLUB_INFORMATION_SCREEN:
                        mainActivity.setTopLevelFragment(new LoyaltyClubInformationFragment(), eventId);
                        break;
                    // The web view is configured only through "webViewIdentifier" and a header
                    // title read from string resources. The side-navigation chat case builds the
                    // same Bundle but shows the fragment as top level.
                    case NavigationConstants.CHAT_SCREEN:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "liveChat");
                        args.putString("header_title", this.mContext.getString(R.string.key_live_chat));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    // Reuses the addon list fragment as a top-level screen. "additional_field" is
                    // set to "credit_extension" in place of arguments from the event.
                    case NavigationConstants.CUSTOM_CREDIT_EXTENSION_SCREEN:
                        args = new Bundle();
                        args.putString("additional_field", "credit_extension");
                        fragment = new AvailableAddonsListFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.CUSTOM_CATALOG_SCREEN:
                        mainActivity.setTopLevelFragment(new CustomCatalogFragment(), eventId);
                        break;
                    // Always opens the club home fragment as top level, with no membership check.
                    // The club home case below checks membership first.
                    case NavigationConstants.CLUB_REGISTRATION_SCREEN:
                        mainActivity.setTopLevelFragment(new LoyaltyClubHomeFragment(), eventId);
                        break;
                    // The configured membership flag is tested first. The session's current
                    // account is read only when that flag is false.
                    case NavigationConstants.CLUB_HOME_SCREEN:
                        // Members (as configured, or as the line's account says) go to the club
                        // home and everyone else to registration, both as top level.
                        if (CommonConfiguration.getInstance(this.mContext).isLoyaltyClubMember()
                                || Session.getInstance().getCurrentAccount().loyaltyPointsMember) {
                            mainActivity.setTopLevelFragment(new LoyaltyClubHomeFragment(), eventId);
                        } else {
                            mainActivity.setTopLevelFragment(new LoyaltyClubRegistrationFragment(), eventId);
                        }
                        break;
                    // Added on top only when the generic data equals the string
                    // "notTopLevelFragment". Any other data, or none, makes the fragment top
                    // level. The points-exchange case below uses the same rule.
                    case NavigationConstants.CLUB_HISTORY_POINTS:
                        if (actionEvent.hasGenericData() && actionEvent.getGenericData().equals("notTopLevelFragment")) {
                            mainActivity.addFragment(new LoyaltyClubHistoryFragment());
                        } else {
                            mainActivity.setTopLevelFragment(new LoyaltyClubHistoryFragment(), eventId);
                        }
                        break;
                    case NavigationConstants.CLUB_POINTS_EXCHANGE:
                        if (actionEvent.hasGenericData() && actionEvent.getGenericData().equals("notTopLevelFragment")) {
                            mainActivity.addFragment(new LoyaltyClubPointsExchangeFragment());
                        } else {
                            mainActivity.setTopLevelFragment(new LoyaltyClubPointsExchangeFragment(), eventId);
                        }
                        break;
                    case NavigationConstants.ITEMIZED_BILL_DETAILS:
                        if (actionEvent.hasGenericData()) {
                            fragment = new ItemizedBillDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.BILL_PAYMENT_HISTORY_SCREEN:
                        mainActivity.addFragment(new BillPaymentHistoryFragment());
                        break;
                    case NavigationConstants.RECHARGE_FOR_TOPUP_SCREEN:
                        mainActivity.setTopLevelFragment(new RechargeAndPayFragment(), eventId);
                        break;
                    case NavigationConstants.INFORM_PAYMENT_SCREEN:
                        mainActivity.setTopLevelFragment(new InformPaymentFragment(), eventId);
                        break;
                    case NavigationConstants.RECHARGE_CREDIT_HISTORY_SCREEN:
                        mainActivity.setTopLevelFragment(new RechargeHistoryFragment(), eventId);
                        break;
                    case NavigationConstants.TOPUP_HISTORY_SCREEN:
                        mainActivity.addFragment(new TopupHistoryFragment());
                        break;
                    case NavigationConstants.SUBSCRIPTIONS_SCREEN:
                        mainActivity.setTopLevelFragment(new SubscriptionsFragment(), eventId);
                        break;
                    case NavigationConstants.CLUB_POINTS_CODE:
                        if (actionEvent.hasGenericData()) {
                            fragment = new LoyaltyClubPointsCodeFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.MISC_CHARGES_SCREEN:
                        mainActivity.setTopLevelFragment(new MiscChargesFragment(), eventId);
                        break;
                    // Opens the same help menu fragment as the help ids above, but added on top
                    // rather than as top level.
                    case NavigationConstants.HELP_MENU_ON_LOGIN_SCREEN:
                        mainActivity.addFragment(new HelpMenuFragment());
                        break;
                    case NavigationConstants.TOPUP_WEBVIEW_NAV_SCREEN:
                        mainActivity.setTopLevelFragment(new TopUpWebViewFragment(), eventId);
                        break;
                    case NavigationConstants.PAYMENT_POINTS_SCREEN:
                        mainActivity.setTopLevelFragment(new PaymentPointsFragment(), eventId);
                        break;
                    // The same payment points fragment as the top-level case above, added on top
                    // and given the event's Bundle when there is one.
                    case NavigationConstants.PAYMENT_POINTS_SUB_LIST_SCREEN:
                        fragment = new PaymentPointsFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.STORE_LOCATOR_FROM_SIDENAV_SCREEN:
                        mainActivity.setTopLevelFragment(new StoreLocatorFragment(), eventId);
                        break;
                    case NavigationConstants.CHAT_FROM_SIDENAV_SCREEN:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "liveChat");
                        args.putString("header_title", this.mContext.getString(R.string.key_live_chat));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.ABOUT_UNDER_HELP_SCREEN:
                        mainActivity.addFragment(new AboutFragment());
                        break;
                    // Leaves the app for the store search of the publisher name. No fragment is
                    // involved.
                    case NavigationConstants.LINK_TO_OTHER_APP:
                        linkToOtherApp();
                        break;
                    case NavigationConstants.TOP_UP_FROM_SIDENAV:
                        mainActivity.setTopLevelFragment(new TopUpFragment(), eventId);
                        break;
                    // Shown with or without arguments. Only the arguments differ between the two
                    // branches.
                    case NavigationConstants.STORE_DETAILS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new StoreDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else {
                            mainActivity.addFragment(new StoreDetailsFragment());
                        }
                        break;
                    // Expects a Bundle holding "browser_url". No data, or an empty URL, opens
                    // nothing.
                    case NavigationConstants.BROWSER_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            openUrlInBrowser(((Bundle) actionEvent.getGenericData()).getString("browser_url"));
                        }
                        break;
                    case NavigationConstants.ADD_ACCOUNT_SIDE_NAV_WEB_SCREEN:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "addAccount");
                        args.putString("header_title", this.mContext.getString(R.string.key_sidebar_add_account));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.HELP_VIRTUAL_ASSISTANT_SCREEN:
                        mainActivity.addFragment(new HelpVirtualAssistantFragment());
                        break;
                    case NavigationConstants.HELP_MODEM_CONFIG_SCREEN:
                        mainActivity.addFragment(new HelpModemConfigFragment());
                        break;
                    case NavigationConstants.HELP_DECODER_CONFIG_SCREEN:
                        mainActivity.addFragment(new HelpDecoderConfigFragment());
                        break;
                    case NavigationConstants.MY_CURRENT_ADDONS_SCREEN:
                        mainActivity.setTopLevelFragment(new MyAddonsFragment(), eventId);
                        break;
                    case NavigationConstants.VIRTUAL_ASSISTANT_SCREEN:
                        mainActivity.setTopLevelFragment(new HelpVirtualAssistantFragment(), eventId);
                        break;
                    case NavigationConstants.PAY_BILL_WEB_VIEW_SCREEN:
                        mainActivity.addFragment(new PayBillWebViewFragment());
                        break;
                    case NavigationConstants.PAYMENT_POINTS_HELP_SCREEN:
                        mainActivity.addFragment(new PaymentPointsFragment());
                        break;
                    case NavigationConstants.USER_SETTINGS:
                        mainActivity.setTopLevelFragment(new UserSettingsFragment(), eventId);
                        break;
                    case NavigationConstants.DEACTIVATE_TOUCH:
                        mainActivity.addFragment(new DeactivateTouchFragment());
                        break;
                    // Builds the arguments from a static key on the addon presenter and writes
                    // them back into the event. That makes the event, which lastEvent also
                    // references, carry this Bundle from now on, and the fragment then reads its
                    // arguments from it.
                    case NavigationConstants.TRAVEL_PASS:
                        String typeKey = AvailableAddonsMainGroupPresenter.travelpassSidenavKey;
                        args = new Bundle();
                        args.putString("typeKey", typeKey);
                        actionEvent.setGenericData(args);
                        if (actionEvent.hasGenericData()) {
                            fragment = new AvailableAddonsMainGroupFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.setTopLevelFragment(fragment, eventId);
                        } else {
                            mainActivity.setTopLevelFragment(new AvailableAddonsMainGroupFragment(), eventId);
                        }
                        break;
                    // Only tells the activity its content is finished. No fragment changes.
                    case NavigationConstants.REFRESH_HOME_SCREEN:
                        mainActivity.onFinishContent();
                        break;
                    case NavigationConstants.RECHARGE_HISTORY_LIST:
                        mainActivity.addFragment(new RechargeHistoryListFragment());
                        break;
                    case NavigationConstants.ADD_CALENDAR_REMINDER_SCREEN:
                        mainActivity.addFragment(new AddCalendarReminderFragment());
                        break;
                    case NavigationConstants.MODEM_INFORMATION_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new ModemInformationFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else {
                            mainActivity.addFragment(new ModemInformationFragment());
                        }
                        break;
                    case NavigationConstants.MODEM_RESTART_SUCCESS_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new ModemRestartSuccessFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else {
                            mainActivity.addFragment(new ModemRestartSuccessFragment());
                        }
                        break;
                    case NavigationConstants.RECENT_ACTIVITY_LIST_SCREEN:
                        mainActivity.addFragment(new RecentAcitivityListFragment());
                        break;
                    // Opens this app's own store page, the same step that logout takes after a
                    // mandatory-update error code.
                    case NavigationConstants.APP_UPDATE_SCREEN:
                        openPlayStore();
                        break;
                    // The generic data is a String wrapped as "navigationID". The partial-bill
                    // card payment case further down passes the event's Bundle directly to the
                    // same fragment.
                    case NavigationConstants.CARD_PAYMENT_FOR_BILLS:
                        fragment = new CardPaymentFragmentForBills();
                        if (actionEvent.hasGenericData()) {
                            args = new Bundle();
                            args.putString("navigationID", (String) actionEvent.getGenericData());
                            fragment.setArguments(args);
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.CARD_PAYMENT_FOR_ADDONS:
                        if (actionEvent.hasGenericData()) {
                            fragment = new CardPaymentFragmentForAddons();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.USAGE_DETAIL_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new UsageDetailsFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else mainActivity.addFragment(new UsageDetailsFragment());
                        break;
                    // Only the presence of generic data matters here, not its value. With data the
                    // list is added on top, and without data it becomes top level.
                    case NavigationConstants.CHANNEL_LIST_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            mainActivity.addFragment(new ChannelListFragment());
                        } else
                            mainActivity.setTopLevelFragment(new ChannelListFragment(), eventId);
                        break;
                    case NavigationConstants.ADDITIONAL_LICENSE_SCREEN:
                        mainActivity.addFragment(new AdditionalLicenseFragment());
                        break;
                    // Only disables the top-level fragment state on the activity. No fragment is
                    // created.
                    case NavigationConstants.UPDATE_NAVIGATION_MENU:
                        mainActivity.disableTopLevelFragment();
                        break;
                    // The boolean "from_sidenav" in the Bundle picks the mode, and a missing key
                    // reads as false. Example: a Bundle with "from_sidenav" set to true sets the
                    // sub group as top level, while a Bundle without it adds the sub group on top.
                    // Without any data nothing is shown.
                    case NavigationConstants.AVAILABLE_ADDONS_SUB_GROUP_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new AvailableAddonsSubGroupFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            boolean isCameFromSideNav = ((Bundle) actionEvent.getGenericData()).getBoolean("from_sidenav");
                            if (isCameFromSideNav) {
                                mainActivity.setTopLevelFragment(fragment, eventId);
                            } else {
                                mainActivity.addFragment(fragment);
                            }
                        }
                        break;
                    case NavigationConstants.AVAILABLE_ADDONS_LIST_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new AvailableAddonsListFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    case NavigationConstants.AVAILABLE_ADDONS_MAIN_GROUP_SCREEN:
                        if (actionEvent.hasGenericData()) {
                            fragment = new AvailableAddonsMainGroupFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else {
                            mainActivity.addFragment(new AvailableAddonsMainGroupFragment());
                        }
                        break;
                    // Both partial-payment ids open the fragment as top level. The posted id is
                    // passed on, so the activity can tell them apart.
                    case NavigationConstants.PARTIAL_PAYMENT_SCREEN:
                    case NavigationConstants.PARTIAL_PAYMENT_SCREEN_TOP_LEVEL:
                        if (actionEvent.hasGenericData()) {
                            fragment = new PartialPaymentFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.setTopLevelFragment(fragment, eventId);
                        } else {
                            mainActivity.setTopLevelFragment(new PartialPaymentFragment(), eventId);
                        }
                        break;
                    case NavigationConstants.CALL_ME_SCREEN:
                        mainActivity.setTopLevelFragment(new CallMeFragment(), eventId);
                        break;
                    case NavigationConstants.CREDIT_ME_SCREEN:
                        mainActivity.setTopLevelFragment(new CreditMeFragment(), eventId);
                        break;
                    // Passes the event's Bundle straight through as arguments, unlike the bill
                    // card payment case, which wraps a String.
                    case NavigationConstants.CARD_PAYMENT_PARTIAL_BILLS:
                        fragment = new CardPaymentFragmentForBills();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.BILL_PAYMENT_SCREEN_SIDE_NAV:
                        LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", this.mContext, null);
                        fragment = new BillPaymentFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.BOOSTER_SCREEN:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "boosterURL");
                        args.putString("header_title", this.mContext.getString(R.string.key_booster_screen_title));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    // Analytics and the choice between a single guest feature and the guest menu
                    // happen in navigateToGuestFeature.
                    case NavigationConstants.GUEST_MENU_SCREEN:
                        navigateToGuestFeature(mainActivity);
                        break;
                    case NavigationConstants.REGISTRATION_SUCCESS_SCREEN:
                        fragment = new RegistrationSuccessFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else {
                            mainActivity.addFragment(fragment);
                        }
                        break;
                    // The launching intent's extras decide the arguments, not the event. With
                    // extras, "isAccountLinkingFirst" is false and "actiovation_plan" is copied
                    // from the intent, defaulting to false. Either way the fragment becomes top
                    // level.
                    case NavigationConstants.ACCOUNT_LINKING_SCREEN:
                        fragment = new AccountLinkingFragment();
                        if (mainActivity.getIntent().getExtras() != null) {
                            args = new Bundle();
                            args.putBoolean("isAccountLinkingFirst", false);
                            args.putBoolean("actiovation_plan", mainActivity.getIntent().getBooleanExtra("actiovation_plan", false));
                            fragment.setArguments(args);
                            mainActivity.setTopLevelFragment(fragment, eventId);
                        } else mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.ACCOUNT_LINKING_CODE_ACTIVATION_SCREEN:
                        fragment = new AccountLinkingCodeActivationFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.addFragment(fragment);
                        } else mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.ACCOUNT_LINKING_CONFIRMATION_SCREEN:
                        fragment = new AccountLinkingConfirmationFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.ACCOUNT_LINKING_SCREEN_SIDE_NAV:
                        mainActivity.setTopLevelFragment(new AccountLinkingFragment(), eventId);
                        break;
                    case NavigationConstants.PLANS_SCREEN:
                        mainActivity.setTopLevelFragment(new MyPlanFragment(), eventId);
                        break;
                    case NavigationConstants.AVAILABLE_ADDONS_MAIN_GROUP_SCREEN_TOP_LEVEL:
                        if (actionEvent.hasGenericData()) {
                            fragment = new AvailableAddonsMainGroupFragment();
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                            mainActivity.setTopLevelFragment(fragment, eventId);
                        } else {
                            mainActivity.setTopLevelFragment(new AvailableAddonsMainGroupFragment(), eventId);
                        }
                        break;
                    case NavigationConstants.APP_USAGE_SCREEN:
                        mainActivity.setTopLevelFragment(new AppsUsageFragment(), eventId);
                        break;
                    case NavigationConstants.TOPUP_WEBVIEW_SCREEN_TOP_LEVEL:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "primalWebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.key_sidebar_topup));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    // Only asks the activity to show the subscription overview. No fragment is
                    // created here.
                    case NavigationConstants.INVALIDATE_FRAGMENTS:
                        mainActivity.showSubscriptionOverview();
                        break;
                    case NavigationConstants.THIRD_PARTY_BILL_PAY_GUEST:
                        fragment = new ThirdPartyBillPayFragment();
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.SIDENAV_REPORT_COMPLAINT:
                        mainActivity.setTopLevelFragment(new ComplaintsAndSuggestionFragment(), eventId);
                        break;
                    case NavigationConstants.SMS_LOGIN_CODE_SCREEN:
                        fragment = new SMSLoginActivateCodeFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.LIVE_TRACKING_SCREEN:
                        mainActivity.setTopLevelFragment(new LiveTrackingFragment(), eventId);
                        break;
                    case NavigationConstants.CHANGE_PASSWORD_CONFIRMATION_SCREEN:
                        fragment = new ChangePasswordConfirmationFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    // Opens the system notification settings for this package. Nothing happens on
                    // platform levels below Android O.
                    case NavigationConstants.MANAGE_PUSH_NOTIFICATION:
                        navigateToManageNotificationScreen();
                        break;
                    case NavigationConstants.VOICE_CONTROL:
                        mainActivity.setTopLevelFragment(new VoiceControlFragment(), eventId);
                        break;
                    // The same fragment as the plain change-password case, but with "via_login"
                    // set to true so the fragment can tell it was reached after login.
                    case NavigationConstants.CHANGE_PASSWORD_AFTER_LOGIN:
                        fragment = new ChangePasswordFragment();
                        args = new Bundle();
                        args.putBoolean("via_login", true);
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    // Opens the dialer with the contact-us number from the session response, when
                    // that number exists.
                    case NavigationConstants.PAYMENT_VIA_CUSTOMER_CARE:
                        openThePhoneApp();
                        break;
                    // The generic data is cast and passed on without a presence check. An event
                    // with no data reaches setArguments with null.
                    case NavigationConstants.AVAILABLE_ADDONS_LIST_SCREEN_TOP_LEVEL:
                        fragment = new AvailableAddonsListFragment();
                        fragment.setArguments((Bundle) actionEvent.getGenericData());
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.ACCOUNT_SWITCH:
                        mainActivity.addFragment(new AccountSwitchFragment());
                        break;
                    case NavigationConstants.USAGE_INSIGHT_SCREEN:
                        fragment = new UsageInsightFragment();
                        if (actionEvent.hasGenericData()) {
                            fragment.setArguments((Bundle) actionEvent.getGenericData());
                        }
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.SIDENAV_DIRECTORY:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "directoryServiceWebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.key_directory_service_webView));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.FAQ_WEB_VIEW_SIDE_NAV:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "faq");
                        args.putString("header_title", this.mContext.getString(R.string.help_item_faq));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.CHAT_WEB_VIEW_SIDE_NAV:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "webchat");
                        args.putString("header_title", this.mContext.getString(R.string.key_sidebar_chat));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.ACCOUNT_SWITCH_TOP_LEVEL:
                        mainActivity.setTopLevelFragment(new AccountSwitchFragment(), eventId);
                        break;
                    // Help web view locations 1 to 5 differ only in the identifier string and the
                    // title resource. Each is added on top.
                    case NavigationConstants.HELP_1_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "help1WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.help1WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.HELP_2_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "help2WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.help2WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.HELP_3_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "help3WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.help3WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.HELP_4_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "help4WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.help4WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.HELP_5_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "help5WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.help5WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    // Side-navigation web view locations 1 to 5 follow the same pattern as the
                    // help locations but are set as top level with the event id.
                    case NavigationConstants.SIDE_NAV_1_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "sideNav1WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.sidenav1webviewlocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.SIDE_NAV_2_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "sideNav2WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.sidenav2webviewlocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.SIDE_NAV_3_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "sideNav3WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.sidenav3webviewlocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.SIDE_NAV_4_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "sideNav4WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.sidenav4webviewlocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    case NavigationConstants.SIDE_NAV_5_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "sideNav5WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.sidenav5webviewlocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.setTopLevelFragment(fragment, eventId);
                        break;
                    // Login web view locations 1 to 3 are added on top, like the help locations.
                    case NavigationConstants.LOGIN_1_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "login1WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.login1WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.LOGIN_2_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "login2WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.login2WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.LOGIN_3_WEB_VIEW_LOCATION:
                        args = new Bundle();
                        args.putString("webViewIdentifier", "login3WebviewLocation");
                        args.putString("header_title", this.mContext.getString(R.string.login3WebviewLocation));
                        fragment = new CommonWebViewFragment();
                        fragment.setArguments(args);
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.NOTIFICATION_SETTINGS:
                        mainActivity.addFragment(new NotificationSettingsFragment());
                        break;
                    case NavigationConstants.PAPERLESS_BILLING:
                        mainActivity.addFragment(new PaperlessBillingFragment());
                        break;
                    case NavigationConstants.ROUTER_LIST_SCREEN:
                        mainActivity.setTopLevelFragment(new RouterListFragment(), eventId);
                        break;
                    case NavigationConstants.CREDIT_CARDS_LIST_SCREEN:
                        mainActivity.addFragment(new CreditCardsListFragment());
                        break;
                    case NavigationConstants.CALL_CENTER_SCREEN:
                        mainActivity.addFragment(new CallCenterFragment());
                        break;
                    // The generic data goes in without a presence check, as in the top-level addon
                    // list case.
                    case NavigationConstants.ADDON_PAYMENT_SCREEN:
                        fragment = new AddonPaymentFragment();
                        fragment.setArguments((Bundle) actionEvent.getGenericData());
                        mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.ADD_CREDIT_CARD_REQUEST:
                        mainActivity.addFragment(new AddCreditCardFragment());
                        break;
                    case NavigationConstants.MORE_MENU_SCREEN:
                        mainActivity.setTopLevelFragment(new NavigationDrawerFragment(), eventId);
                        break;
                    case NavigationConstants.HELP_REPORT_COMPLAINT:
                        mainActivity.addFragment(new ComplaintsAndSuggestionFragment());
                        break;
                    // Differs from the main account-linking case: the fragment is added on top,
                    // and when intent extras exist only "isAccountLinkingFirst" is set, to true.
                    case NavigationConstants.LOGIN_ACCOUNT_LINKING_SCREEN:
                        fragment = new AccountLinkingFragment();
                        if (mainActivity.getIntent().getExtras() != null) {
                            args = new Bundle();
                            args.putBoolean("isAccountLinkingFirst", true);
                            fragment.setArguments(args);
                            mainActivity.addFragment(fragment);
                        } else mainActivity.addFragment(fragment);
                        break;
                    case NavigationConstants.LOAN_QUALIFY_SCREEN:
                        mainActivity.setTopLevelFragment(new LoanQualifyFragment(), eventId);
                        break;
                    case NavigationConstants.LOAN_DETAILS_SCREEN:
                        mainActivity.setTopLevelFragment(new YourLoansFragment(), eventId);
                        break;
                    // Any id with no case here ends in this log, after the container id and
                    // navigation key have already been changed.
                    default:
                        L.logMessage("Invalid event " + eventId);
                }

        }
    }

    /**
     * ACTION_APP_NOTIFICATION_SETTINGS together with EXTRA_APP_PACKAGE only exists from API 26, so
     * the intent is sent only on O and later.
     */
    private void navigateToManageNotificationScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.mContext.getPackageName());
            this.mContext.startActivity(intent);
        }
    }

    /**
     * Static so it can run without a controller instance. Both logout callbacks call it. Session
     * state is cleared first, then stored credentials and the SMS remember-me file, then all web
     * cookies. The last-updated time is then stamped with SimpleDateFormat's default pattern for
     * the default locale.
     */
    public static void cleanup(Context context) {
        Session.clearCache(context);
        removeSavedCredentials(context);
        Session.getInstance().logout();
        Session.getInstance().setSelectedAccountKey(null);
        Session.getInstance().setLoginUserId("");
        removeRememberMeLineNumber(context);
        CookieManager.getInstance().removeAllCookie();
        Date date = new Date();
        SimpleDateFormat formater = new SimpleDateFormat();
        Session.getInstance().setLastUpdated(formater.format(date));

        //update user logged out home widget states
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every home widget of this app gets its own service start carrying its id and the
        // "cleanup" flag. With no widgets placed, the array is empty and no service starts.
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, HomeWidgetProvider.class));
        for (int id : widgetIds) {
            Intent intent = new Intent(context, RemoteFetchService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            intent.putExtra("cleanup", true);
            context.startService(intent);
        }
    }

    /**
     * The static deep-link flag on the presenter is reset before the request goes out, so it is
     * already false when either callback runs.
     */
    private void logOut(final int errorCode) {
        MainActivityPresenter.deepLinkHandled = false;
        sendLogoutRequest(errorCode);
    }

    /**
     * Terms acceptance is cleared and the progress indicator shown before the request goes out. On
     * success the full cleanup runs. The error path also runs cleanup and clears the bill number
     * preferences, but skips the web storage clearing and the logged-out tag. Both
     * paths end on the login screen.
     */
    private void sendLogoutRequest(final int errorCode) {
        // The bound activity must be a BaseActivity. The same reference is captured by both
        // callbacks to hide the progress indicator.
        final BaseActivity nav = (BaseActivity) this.mContext;
        nav.resumeProgress();
        // Set before the request, so terms acceptance is already false whether the request
        // succeeds or fails.
        Session.getInstance().setTermsAccepted(false);
        (new LogoutRequest(this.mContext, new Response.Listener<com.teldenex.umw.response.Response>() {
            public void onResponse(com.teldenex.umw.response.Response arg0) {
                MainActivityNavController.cleanup(mContext);
                removeClientBillNumber();
                nav.suspendProgress();
                // The configuration singleton may be null. Web storage is deleted only when it
                // exists and asks for cookies to be cleared, even though cleanup has already
                // removed cookies.
                ManageCookiesConfiguration manageCookiesConfiguration = ManageCookiesConfiguration.getInstance(mContext);
                if (manageCookiesConfiguration != null) {
                    if (manageCookiesConfiguration.isClearCookie()) {
                        CookieManager.getInstance().removeAllCookie();
                        WebStorage.getInstance().deleteAllData();
                    }
                }
                // The analytics logout tag is sent only when an app key is configured. Custom
                // dimensions are reset on both callbacks regardless.
                if (Configuration.peekInstance().hasLlAppKey()) {
                    Localytics.tagCustomerLoggedOut(null);
                }
                LocalyticsEvents.getInstance().resetCustomDimensions();
                showLogin();
                // The store is opened after the login intent has been started, and only for the
                // mandatory-update code taken from the logout event.
                if (errorCode == StatusCode.STATUS_APP_MANDATORY_UPDATE.getCode()) {
                    openPlayStore();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // The session logout runs here, then again inside cleanup. The success path relies
                // on cleanup alone.
                Session.getInstance().logout();
                MainActivityNavController.cleanup(mContext);
                removeClientBillNumber();
                nav.suspendProgress();
                showLogin();
                LocalyticsEvents.getInstance().resetCustomDimensions();
                if (errorCode == StatusCode.STATUS_APP_MANDATORY_UPDATE.getCode()) {
                    openPlayStore();
                }
            }
        }))
                .execute();
    }

    /**
     * Clears every entry of the bill-number preference file. commit writes synchronously before
     * the callback goes on.
     */
    private void removeClientBillNumber() {
        SharedPreferences pref = this.mContext.getSharedPreferences("client_bill_bill_number_remember", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();
    }

    /**
     * Shows the progress indicator again, because the callbacks have already hidden it. The flags
     * make the login activity the root of a fresh task and remove the current stack. The current
     * activity is then finished as well.
     */
    private void showLogin() {
        final BaseActivity nav = (BaseActivity) this.mContext;
        nav.resumeProgress();

        final Intent intent = new Intent(nav, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // An empty extras Bundle is attached, so the login activity receives a non-null extras
        // object with no keys.
        intent.putExtras(new Bundle());
        nav.startActivity(intent);
        nav.finish();
    }

    /**
     * Removes the saved identity, password, token and guest-session keys one by one, then persists
     * them in a single save. The accounts-loaded flag is set to true between the removals and the
     * save.
     */
    private static void removeSavedCredentials(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.remove("msisdn");
        prefs.remove("username");
        prefs.remove("guest_session");
        prefs.remove("guest_username");
        prefs.remove("password");
        prefs.remove("auth_token");
        prefs.remove("opaque_data");
        prefs.remove("selected_account_key_object");
        Session.getInstance().setAccountsLoaded(true);
        prefs.save();
    }

    /**
     * Static, and works only from the Context passed in. It clears the whole "SMSRememberMe"
     * preference file with a synchronous commit.
     */
    private static void removeRememberMeLineNumber(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("SMSRememberMe", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so only a non-empty URL starts an
     * ACTION_VIEW intent.
     */
    private void openUrlInBrowser(String browserUrl) {
        if (!TextUtils.isEmpty(browserUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
            this.mContext.startActivity(intent);
        }
    }

    /**
     * Tries the market scheme first. When no activity can handle it, ActivityNotFoundException
     * leads to the web store search with the same publisher name resource.
     */
    private void linkToOtherApp() { //Opens entire publisher store profile
        try {
            this.mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + this.mContext.getString(R.string.publisher_name))));
        } catch (ActivityNotFoundException anfe) {
            this.mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:" + this.mContext.getString(R.string.publisher_name))));
        }

    }

    /**
     * Points at this app's own package. It follows the same fallback from the market scheme to the
     * web store page as linkToOtherApp.
     */
    private void openPlayStore() {
        final String appPackageName = this.mContext.getPackageName();
        try {
            this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Each link of the session response, contact-us, phone number chain is checked for null, and
     * an empty number is also skipped. ACTION_DIAL only opens the dialer with the number filled
     * in, so no call is placed by this code.
     */
    private void openThePhoneApp() {
        if (Session.getInstance().getResponse() != null) {
            if (Session.getInstance().getResponse().getContactUs() != null) {
                if (Session.getInstance().getResponse().getContactUs().getPhoneNumber() != null) {
                    if (!StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getContactUs().getPhoneNumber())) {
                        // The analytics event is tracked only when a dial intent is actually about
                        // to start.
                        LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", this.mContext, null);
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:" + Session.getInstance().getResponse().getContactUs().getPhoneNumber()));
                        this.mContext.startActivity(phoneIntent);
                    }
                }
            }
        }
    }

    /**
     * Reads the guest features from the login configuration and looks only at the first card. A
     * card with exactly one item skips the menu: its navlink is resolved to an action id and
     * posted back on the bus as a new NavigationEvent, which navigate then handles. Example: a
     * first card with one item opens that item's screen directly. A first card with three items,
     * or a null first card, shows the guest menu fragment.
     */
    private void navigateToGuestFeature(MainActivity activity) {
        LocalyticsEvents.getInstance().trackConfiguredEvent(GUEST_FEATURE_CLICKED, this.mContext, null);
        List cards = LoginConfiguration.getInstance(this.mContext).getGuestFeatures().get("cards");
        Card card = (Card) cards.get(0);

        if (card != null && card.getItems().size() == 1) {
            NavigationItem navigationItem = card.getItems().get(0);
            int id = NavigationConstants.InternalRedirectMapings.lookup(navigationItem.getNavlink());
            ((UnifiedApp) this.mContext.getApplication()).getBus().post(new NavigationEvent(id));
        } else {
            activity.addFragment(new GuestMenuFragment());
        }
    }
}
