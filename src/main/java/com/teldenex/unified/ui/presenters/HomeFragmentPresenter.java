/*
 * Builds the home screen for the account selected in the session. Each bind pass picks a card
 * template from the account's type key and turns every template card into a card model filled from
 * the session response. It then adds modem, alert, travel, promotion and HTML cards and hands the
 * finished model to the view. onStart and onSuccess both run this same pass through onStop, which
 * also saves the login method, sends analytics dimensions, sets the toolbar text and refreshes the
 * home screen widgets. Store lookups, location fixes and the survey request finish later and
 * redraw only the closest-store card or open a prompt.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AccountNavigationItem;
import com.teldenex.umw.model.Addon;
import com.teldenex.umw.model.Balance;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.InernetDevices;
import com.teldenex.umw.model.LoanBalance;
import com.teldenex.umw.model.LoanConfigAndHistory;
import com.teldenex.umw.model.Person;
import com.teldenex.umw.model.Plan;
import com.teldenex.umw.model.Promotion;
import com.teldenex.umw.model.StoreLocationDetails;
import com.teldenex.umw.model.UmwDateTime;
import com.teldenex.umw.response.Response;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.StoreLocationsRequest;
import com.teldenex.unified.data.service.SurveyRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.CheckSurveyEventTriggerAndUpdateTriggerMap;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsCustomDimensionNumber;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.navigation.events.OpenBillViewerEvent;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.configuration.Home.Arg;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.events.HomeRefreshEvent;
import com.teldenex.unified.ui.fragments.UsageFragment;
import com.teldenex.unified.ui.homewidgets.HomeWidgetProvider;
import com.teldenex.unified.ui.homewidgets.RemoteFetchService;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.ui.interfaces.presenters.IBillDownloadPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.widgets.Addons.LastAddonsCardData;
import com.teldenex.unified.ui.widgets.Balance.BalanceCardData;
import com.teldenex.unified.ui.widgets.Balance.BalanceCardItem;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.Bill.LastBillCardData;
import com.teldenex.unified.ui.widgets.Broadband.BroadbandStatusCardData;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.ui.widgets.ChannelList.ChannelListCardData;
import com.teldenex.unified.ui.widgets.Loan.LoanCardData;
import com.teldenex.unified.ui.widgets.Loan.LoanCardItem;
import com.teldenex.unified.ui.widgets.Modem.ModemStatusCardData;
import com.teldenex.unified.ui.widgets.Plan.MyPlanCardData;
import com.teldenex.unified.ui.widgets.Plan.PlanCardItem;
import com.teldenex.unified.ui.widgets.RecentActivity.RecentActivityCardData;
import com.teldenex.unified.ui.widgets.StoreLocator.ClosestStoreCardData;
import com.teldenex.unified.ui.widgets.Text.TextCardData;
import com.teldenex.unified.ui.widgets.Usage.UsageCardData;
import com.teldenex.unified.utils.GPSTracker;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.LocationUtils;
import com.teldenex.unified.utils.MaskedUtils;
import com.teldenex.unified.utils.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * refresh posts this presenter inside a HomeRefreshEvent as its refresh listener, so a finished
 * refresh lands in onSuccess, which rebinds the whole screen, or in onFailure, which only shows a
 * header message.
 */
public class HomeFragmentPresenter extends BasePresenter implements IRefreshListener {

    private static final String LOG_TAG = "HomeFragmentPresenter";
    /**
     * Static, so the last known device location is shared by every instance of this presenter and
     * outlives any single one. Null means no fix has arrived yet, and the closest-store card then
     * shows its loading text.
     */
    private static Location lastLocation;

    /**
     * Holds the type keys that countSelectableAccounts leaves out of its count. It is filled again
     * on every call and is never emptied.
     */
    private Map<String, String> seenTypeKeys;

    /**
     * Template chosen for the current account on the last bind. buildCards edits this list in
     * place.
     */
    private List<Card> currentCards;
    /**
     * Card templates keyed by template name, such as prepaid or hybrid. They are read from
     * HomeConfiguration again on every bind pass.
     */
    private Map<String, List<Card>> cardsByType;
    private HomeConfiguration homeConfiguration;
    /**
     * Created again on every buildCards call, after the configured cards are built. It appends the
     * alert, travel pass, promotion and HTML cards to the built list.
     */
    private HomeFragmentCardPresenter cardPresenter;
    /**
     * Scratch holders for the button pair of the card currently being wired in buildCards or
     * addModemCards. They are overwritten for each card that has data.
     */
    private ButtonItem primaryButton, secondaryButton;
    /**
     * Set during buildCards when the template holds a modem_status_card. After the loop it
     * triggers the insertion of one status card per internet device.
     */
    private boolean modemCardPresent;
    /**
     * Position in the built list where the modem placeholder would have gone, taken as the number
     * of cards kept before it.
     */
    private int modemCardIndex;
    /**
     * Created fresh on each findNearestStore call to read the current GPS fix.
     */
    private GPSTracker gpsTracker;
    /**
     * Created on each successful survey response and synced right away.
     */
    private CheckSurveyEventTriggerAndUpdateTriggerMap surveyTriggerMap;


    /**
     * Counts the cards processed by buildCards. It starts at -1 so that the first card counts as
     * 0, and it is reset to -1 on each bind pass and after modem cards are inserted.
     */
    private int cardIndex = -1;
    /**
     * When true, the next bind pass returns right after its reset steps and clears the flag, so
     * exactly one pass is skipped.
     */
    private boolean skipNextBind = false;
    private Context context;

    /**
     * A non-empty value makes every bind that has a session response show this message instead of
     * building cards.
     */
    private String errorMessage;

    /**
     * The view is handed to the base class and also stored in the view field used by this class.
     * The modem flag starts false and the excluded type-key table starts empty.
     */
    public HomeFragmentPresenter(Context context, IHomeView view, IBillDownloadPresenter billDownloadPresenter, String errorMessage) {
        super(view);
        this.context = context;
        this.view = view;
        this.errorMessage = errorMessage;
        modemCardPresent = false;
        seenTypeKeys = new HashMap<>();
    }

    /**
     * Lets the caller skip the next bind pass. This is useful when the screen already shows
     * current data and a restart would only rebuild it.
     */
    public void setSkipNextBind(boolean skipNextBind) {
        this.skipNextBind = skipNextBind;
    }

    /**
     * Starting the presenter runs the full bind pass in onStop, so the screen is rebuilt from the
     * session each time it starts.
     */
    @Override
    public void onStart() {
        onStop();

    }

    /**
     * The prompt shows in two cases, and both configuration values must be set for either. With no
     * stored answer, the launch count only has to exceed the configured limit. With the answer
     * later, the launch count must exceed the limit and more whole days than configured must have
     * passed since the last prompt. Any other stored answer never prompts. For example, with a
     * limit of 5, a count of 6 and 7 days, an empty answer prompts at once, while later also needs
     * at least 8 whole days.
     */
    public void showAppRatingPrompt() {

        String promptFrequencyLaunchCount = Configuration.getInstance(context).getAppStoreRatingLaunchCountLimit();
        String promptFrequencyDays = Configuration.getInstance(context).getAppStoreRatingLastPromptDays();
        String launchCount = null;
        String lastPromptAnswer;
        String lastPromptDate;
        int appLaunchCountLimit = 0;
        int lastAppPromptDays = 0;
        if (promptFrequencyLaunchCount != null && promptFrequencyDays != null) {
            lastPromptAnswer = AppPreferences.getInstance(context).getValue("AppStoreRatingPromptAnswer");
            // An empty stored answer takes the else branch below, which checks only the launch
            // count.
            if (!lastPromptAnswer.equalsIgnoreCase("")) {

                if (lastPromptAnswer.equalsIgnoreCase("later")) {
                    // Integer.parseInt throws NumberFormatException for a configured value or
                    // stored count that is not a number, and this method does not catch it.
                    appLaunchCountLimit = Integer.parseInt(Configuration.getInstance(context).getAppStoreRatingLaunchCountLimit());
                    launchCount = AppPreferences.getInstance(context).getValue("AppStoreRatingLaunchCount");
                    if (Integer.parseInt(launchCount) > appLaunchCountLimit) {

                        // Today's date is formatted and then parsed back with the same pattern, so
                        // both dates lose their milliseconds and are compared at one-second
                        // precision.
                        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        String todayDate = formatter.format(new Date());
                        lastPromptDate = AppPreferences.getInstance(context).getValue("AppStoreRatingLastPrompt");
                        lastAppPromptDays = Integer.parseInt(Configuration.getInstance(context).getAppStoreRatingLastPromptDays());

                        Date lastPromptDays;
                        try {
                            // A stored last-prompt date that does not match the pattern raises
                            // ParseException. It is printed and no prompt is shown.
                            lastPromptDays = formatter.parse(lastPromptDate);
                            Date todaysDate = formatter.parse(todayDate);
                            long differenceLastLaunchAndToday = todaysDate.getTime() - lastPromptDays.getTime();
                            long minuteInMillsec = 1000 * 60;
                            long min = (differenceLastLaunchAndToday / (minuteInMillsec)) % 60;
                            long dayInMillsec = minuteInMillsec * 60 * 24;

                            // Whole days come from integer division. A gap of 8.5 days gives 8,
                            // which passes a 7-day setting, while 7.9 days gives 7 and does not,
                            // because the comparison is strict.
                            if ((differenceLastLaunchAndToday / (dayInMillsec)) > lastAppPromptDays) {
                                if (view != null) {
                                    ((IHomeView) view).showAppRatingPrompt();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                // First-time path: only the launch count against the limit decides whether to
                // prompt.
                appLaunchCountLimit = Integer.parseInt(Configuration.getInstance(context).getAppStoreRatingLaunchCountLimit());
                launchCount = AppPreferences.getInstance(context).getValue("AppStoreRatingLaunchCount");
                if (Integer.parseInt(launchCount) > appLaunchCountLimit) {

                    if (view != null) {
                        ((IHomeView) view).showAppRatingPrompt();
                    }

                }

            }
        }
    }

    /**
     * Returns true only when the GPS provider is on and fine location permission is granted. If
     * either is missing, buildCards gives the closest-store card no data and leaves it out.
     */
    public boolean isGpsEnabled() {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The event carries the selected account key together with this presenter, which receives the
     * outcome through onSuccess or onFailure.
     */
    public void refresh() {
        ((UnifiedApp) context.getApplicationContext()).getBus()
                .post(new HomeRefreshEvent(Session.getInstance().getSelectedAccountKey(), this));
    }

    /**
     * Runs the whole bind pass. super.onStop, the login method save, the configuration reload and
     * the cardIndex reset come before the view check, so they run even when no view is attached or
     * the pass is skipped.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveLoginMethod();
        // Reloading the configuration on every pass keeps cardsByType in step with the current
        // HomeConfiguration instance.
        homeConfiguration = HomeConfiguration.getInstance(context);
        cardIndex = -1;
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        if (skipNextBind) {
            skipNextBind = false;
            return;
        }

        Response response = Session.getInstance().getResponse();

        // Show the soft update message. User can navigate to update the app.
        if (response != null && !StringUtils.isNullOrEmpty(Session.getInstance().getSoftUpdateMessage())) {
            // The soft update text becomes the response's status and user message before it is
            // shown. Clearing it from the session below means it is shown once only.
            response.setStatus(StatusCode.STATUS_APP_SOFT_UPDATE, Session.getInstance().getSoftUpdateMessage());
            response.setStatusUserMessage(Session.getInstance().getSoftUpdateMessage());
            showSoftUpdateMessage(response);

            // reset country code from session
            Session.getInstance().setSoftUpdateMessage(null);
        }

        // Read before the branches below so that buildCards and the template lookup use the
        // freshly loaded map.
        cardsByType = homeConfiguration.getCards();

        // With no response only the keyboard is hidden and no cards are built. A constructor error
        // message takes priority over building cards.
        if (response == null) {
            view.hideKeyboard();
        } else if (!StringUtils.isNullOrEmpty(errorMessage)) {
            view.showError(errorMessage);
        } else {

            HomeFragmentModel m = new HomeFragmentModel();
            Account account = Session.getInstance().getCurrentAccount();

            // The selected account is saved before the analytics profile and the toolbar text,
            // both of which read the current account.
            Session.getInstance().saveSelectedAccount();
            sendLocalyticsProfile();

            bindUserInfo();

            // build list of cards to show which is function of account type (pre or post paid)
            if (account != null && account.typeKey != null) {
                // Type keys are compared ignoring case, and each known key maps to the template of
                // the same lower-case name. Any other key falls back to hybrid. For example,
                // PREPAID uses prepaid, while a key such as business uses hybrid.
                String templateKey = "postpaid";
                if (account.typeKey.equalsIgnoreCase("postpaid")) {
                    templateKey = "postpaid";
                } else if (account.typeKey.equalsIgnoreCase("prepaid")) {
                    templateKey = "prepaid";
                } else if (account.typeKey.equalsIgnoreCase("fixed")) {
                    templateKey = "fixed";
                } else if (account.typeKey.equalsIgnoreCase("unsubscribed")) {
                    templateKey = "unsubscribed";
                } else if (account.typeKey.equalsIgnoreCase("cable")) {
                    templateKey = "cable";
                } else if (account.typeKey.equalsIgnoreCase("internet")) {
                    templateKey = "internet";
                } else if (account.typeKey.equalsIgnoreCase("fixed")) {
                    templateKey = "fixed";
                } else if (account.typeKey.equalsIgnoreCase("masteraccount")) {
                    templateKey = "masteraccount";
                } else if (account.typeKey.equalsIgnoreCase("tv")) {
                    templateKey = "tv";
                } else if (account.typeKey.equalsIgnoreCase("account")) {
                    templateKey = "account";
                } else {
                    templateKey = "hybrid";
                }
                // A template missing from the configuration shows the default error instead of an
                // empty list. The widgets are refreshed in both cases.
                currentCards = cardsByType.get(templateKey);

                if (currentCards != null) {
                    // buildCards changes the list it is given, and that list is the one stored in
                    // cardsByType for this template.
                    m.setCards(buildCards(account, currentCards));

                    ((IHomeView) view).showHomeModel(m);
                    // The rating prompt is checked only after the home model has been shown. A
                    // template with no cards never reaches it.
                    showAppRatingPrompt();
                } else {
                    view.showDefaultError();
                }
                refreshWidgets();
            } else {
                view.showDefaultError();
            }
            // App usage collection starts on every pass that has a response and no error message,
            // whether or not an account could be bound.
            loadAppsUsage();

        }

        // Runs at the end of every pass that got past the early returns, including the error
        // paths.
        hideLoadingIndicator();
    }

    /**
     * Refreshes at most once per profile load, because the flag is cleared right after the refresh
     * is posted.
     */
    public void refreshIfNeeded() {
        if (Session.getInstance().isProfileLoaded()) {
            refresh();
            Session.getInstance().setProfileLoaded(false);
        }
    }


    /*
     * Counts the selectable accounts whose type key is not one of the
     * excluded type keys, and returns the count as a string.
     */
    public String countSelectableAccounts() {

        Session s = Session.getInstance();

        int count = 0;
        // With no session response the count stays 0 and the method returns "0".
        if (s != null && Session.getInstance().getResponse() != null) {

            // seed the table with the type keys that are not counted.
            seenTypeKeys.put("masteraccount", "masteraccount");
            seenTypeKeys.put("account", "account");
            seenTypeKeys.put("unsubscribed", "unsubscribed");
            seenTypeKeys.put("typeKey", "typeKey");

            List<FlattenAccountNavigationItem> accountNavigationItems = null;
                if (Session.getInstance().getFlattenedAccountNavigation() != null) {
                    accountNavigationItems = Session.getInstance().getFlattenedAccountNavigation();
                }

            if (accountNavigationItems != null && !accountNavigationItems.isEmpty()) {

                // Each selectable item counts separately, since the table holds only the excluded
                // keys and nothing is added inside the loop. For example, two selectable prepaid
                // items and one masteraccount item give "2".
                for (AccountNavigationItem item : accountNavigationItems) {

                    if (item.selectable) {

                        // Items with a null or empty type key are not counted either.
                        if (item.typeKey != null && !StringUtils.isNullOrEmpty(item.typeKey) && !seenTypeKeys.containsKey(item.typeKey)) {
                            count++;
                        }
                    }
                }
            }
        }
        return Integer.toString(count);
    }

    /**
     * Runs only when the common configuration enables surveys. The survey prompt is requested both
     * on success and on a network error. A reply with a non-success status shows nothing.
     */
    public void loadSurvey() {

        if (CommonConfiguration.getInstance(context).isShowSurvey()) {
            new SurveyRequest(context, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isStatusSuccess()) {
                        // The response is merged into the session before the trigger map is
                        // created and synced.
                        Session.getInstance().updateResponse(response);

                        surveyTriggerMap = new CheckSurveyEventTriggerAndUpdateTriggerMap(context);
                        surveyTriggerMap.syncTriggerMap();

                        if (view != null) {
                            ((IHomeView) view).showSurveyPrompt();
                        }
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error goes through the base class handling first, and the prompt is
                    // still requested afterwards.
                    handleRequestError(error);
                    if (view != null) {
                        ((IHomeView) view).showSurveyPrompt();
                    }
                }
            }).execute();
        }

    }

    /**
     * Sets the subscription type dimension from the account's type key. The hashed account key is
     * sent both as a dimension and as an application-scope profile attribute. It returns early
     * when no analytics app key is configured or no account is selected, and empty values are
     * skipped one by one.
     */
    void sendLocalyticsProfile() {
        Configuration configuration = Configuration.peekInstance();

        if (!configuration.hasLlAppKey())
            return;

        if (Session.getInstance().getCurrentAccount() == null)
            return;

        if (Session.getInstance().getCurrentAccount().typeKey != null && !StringUtils.isNullOrEmpty(Session.getInstance().getCurrentAccount().typeKey)) {
            LocalyticsEvents.getInstance().setCustomDimension(LocalyticsCustomDimensionNumber.SUBSCRIPTION_TYPE.getDimensionIndex(), Session.getInstance().getCurrentAccount().typeKey);

        }
        if (Session.getInstance().getCurrentAccount().hashedKey != null && !StringUtils.isNullOrEmpty(Session.getInstance().getCurrentAccount().hashedKey)) {
            LocalyticsEvents.getInstance().setCustomDimension(LocalyticsCustomDimensionNumber.HASHED_ACCOUNT_KEY.getDimensionIndex(), Session.getInstance().getCurrentAccount().hashedKey);

            Localytics.addProfileAttributesToSet("subscription number", new String[]{Session.getInstance().getCurrentAccount().hashedKey}, Localytics.ProfileScope.APPLICATION);

        }

    }

    /**
     * With a selected person, the title is the full name, or else the short name, and the subtitle
     * is the msisdn, or else the account number. Without a person, an account that is not a master
     * account and has an msisdn uses that number as the title. The number is passed through
     * MaskedUtils with the configured line mask for prepaid, postpaid, fixed and hybrid accounts.
     */
    private void bindUserInfo() {
        CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(context);
        Account account = Session.getInstance().getCurrentAccount();
        Person person = Session.getInstance().getSelectedPerson();

        String subtitle = "";
        String title = "";

        if (person != null) {
            if (person.getFullName() != null && !StringUtils.isNullOrEmpty(person.getFullName())) {
                title = person.getFullName();
            } else if (person.getShortName() != null && !StringUtils.isNullOrEmpty(person.getShortName())) {
                title = person.getShortName();
            } else {
                title = "";
            }

            if (account != null && account.msisdn != null) {
                subtitle = account.msisdn;
            } else if (account != null && account.accountNumber != null) {
                subtitle = account.accountNumber;
            } else {
                subtitle = "";
            }
        } else if (account != null) {
            if (!"masteraccount".equals(account.typeKey) && StringUtils.isNullOrEmpty(title) && account.msisdn != null) {
                //-- Mask the msisdn if need be
                subtitle = account.msisdn;
                String unmaskedCount = commonConfiguration.getLineMask();
                if ("prepaid".equals(account.typeKey) || "postpaid".equals(account.typeKey) || "fixed".equals(account.typeKey) || "hybrid".equals(account.typeKey)) {
                    subtitle = MaskedUtils.maskNumber(subtitle, commonConfiguration == null ? null : unmaskedCount);
                }
                title = subtitle;
            }
            // In the no-person branch the subtitle is always replaced by the account number, so
            // the msisdn appears only in the title. A master account gets an empty title.
            subtitle = account.accountNumber;
        }
        changeToolbarTitleAndSubtitle(title, subtitle, context);
    }


    /**
     * Stores the update time in the session as text in the default locale pattern. It then starts
     * the fetch service once for each placed home widget, with data_loaded set. If no widgets are
     * placed, the service is not started.
     */
    private void refreshWidgets() {

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat();
        String strDate = format.format(date);

        //set all the widgets state to data loaded
        Session.getInstance().setLastUpdated(strDate);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context,
                HomeWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int widgetId : appWidgetIds) {
            Intent intentUpdate = new Intent(context, RemoteFetchService.class);
            intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentUpdate.putExtra("data_loaded", true);
            // Update the widgets via the service
            context.startService(intentUpdate);
        }

    }

    /**
     * The connection status is filled only when the response has an internet config. Usage data is
     * built by a CurrentUsagePresenter with no view attached. This method is reached from
     * buildCards on the bind path, which has already checked that a session response exists.
     */
    private BroadbandStatusCardData buildBroadbandStatusCard(Account account) {
        BroadbandStatusCardData cardData = new BroadbandStatusCardData();
        if(Session.getInstance().getResponse().getInternetConfig() != null) {
            cardData.setBroadbandStatus(Session.getInstance().getResponse().getInternetConfig().connectionStatus);
        }
        CurrentUsagePresenter presenter = new CurrentUsagePresenter(context, null);
        UsageCardData usageCardData = presenter.buildUsageCardData(account);
        cardData.setUsageData(usageCardData);
        return cardData;
    }

    /**
     * Turns template cards into CardEx entries in template order and drops any entry whose builder
     * produced no data. The type string is first mapped to a number and the card data is built.
     * The buttons are then wired, and after the loop the modem, alert, travel pass, promotion and
     * HTML cards are added. account must be non-null for the balance, plan and broadband cards.
     */
    public List<CardEx> buildCards(Account account, List<Card> cardData) {
        LoanConfigAndHistory loanConfigAndHistory = Session.getInstance().getLoanConfig();

        // Every Loan entry is removed, and one new Loan entry is appended when the session has
        // loan config. This leaves at most one loan card, placed after the other configured cards.
        // The list passed in is modified.
        for (Iterator<Card> iterator = cardData.iterator(); iterator.hasNext(); ) {
            Card card = iterator.next();
            if (card.getCardType().equals("Loan")) {
                iterator.remove();
            }
        }
        if (loanConfigAndHistory != null) {

            Card loanCard = new Card();
            loanCard.setCardType("Loan");
            cardData.add(loanCard);


        }

        modemCardPresent = false;
        // A new card presenter is created on each call, and the modem flag is reset, so nothing
        // carries over from the previous build.
        cardPresenter = new HomeFragmentCardPresenter(context, view);
        List<CardEx> builtCards = new ArrayList<>(0);
        for (Card card : cardData) {
            // cardIndex counts every template card, including those dropped for lack of data.
            cardIndex++;
            CardEx built = new CardEx(card);
            int cardtype;
            // Type strings are matched case-sensitively. A value such as Balance falls into
            // default, maps to -1 and gets no data, so the card is dropped.
            switch (card.getCardType()) {
                case "Loan":
                    cardtype = 0;
                    break;
                case "balance":
                    cardtype = 1;
                    break;
                case "usage":
                    cardtype = 2;
                    break;
                case "horizontalUsage":
                    cardtype = 3;
                    break;
                case "bill":
                    cardtype = 4;
                    break;
                case "last_bill_widget":
                    cardtype = 5;
                    break;
                case "text":
                    cardtype = 7;
                    break;
                case "closest_store":
                    cardtype = 8;
                    break;
                case "addons":
                    cardtype = 6;
                    break;
                case "plan":
                    cardtype = 9;
                    break;
                case "broadband_status_card":
                    cardtype = 10;
                    break;
                case "modem_status_card":
                    cardtype = 11;
                    break;
                case "recent_activities":
                    cardtype = 12;
                    break;
                case "channel_list":
                    cardtype = 13;
                    break;
                default:
                    cardtype = -1;
                    break;
            }
            switch (cardtype) {
                case 0:
                    L.logTaggedMessage(LOG_TAG, "LOAN_CARD");
                    LoanCardData emptyLoanData = new LoanCardData();
                    LoanCardData cardToBuild;
                    if (loanConfigAndHistory != null) {
                        // buildLoanCard also sets the loan buttons. They are copied onto the
                        // CardEx so the shared button wiring below picks them up.
                        cardToBuild = buildLoanCard(loanConfigAndHistory);
                    } else {
                        cardToBuild = emptyLoanData;
                    }
                    built.setPrimaryButton(cardToBuild.getPrimaryButton());
                    built.setSecondaryButton(cardToBuild.getSecondaryButton());
                    built.setCardData(cardToBuild);
                    break;

                case 1:
                    L.logTaggedMessage(LOG_TAG, "BALANCE_CARD");
                    built.setCardData(buildBalanceCard(account));
                    // no balance data? then remove card
                    BalanceCardData balanceCard = ((BalanceCardData) built.getCardData());
                    // The card is dropped when there are no balances, including when every balance
                    // was filtered out by the template's typeKey arg.
                    if (balanceCard.getBalances() == null || balanceCard.getBalances().size() == 0) {
                        built.setCardData(null);
                    }
                    break;
                case 2:
                    L.logTaggedMessage(LOG_TAG, "USAGE_HOME_CARD");
                    // The template's tab index is captured so that the usage button opens the
                    // usage screen on that tab.
                    final int tabIndex0 = card.getTabIndex();
                    UsageCardData usageCard = buildUsageCard(account, tabIndex0);
                    // The card is dropped when the usage builder returns no groups.
                    if (usageCard == null || usageCard.getUsageCardDataGroups() == null || usageCard.getUsageCardDataGroups().isEmpty()) {
                        built.setCardData(null);
                    } else {
                        if (card.getPrimaryButton() != null) {
                            // The title shown is the key of the configured primary button.
                            usageCard.setButtonTitle(card.getPrimaryButton().getKey());
                        }
                        // Each template display flag is copied onto the usage card. Note that
                        // displayDataRemaining controls setShowWarning.
                        if (card.isCustomiseUsageGraphColors()) {
                            usageCard.setCustomiseUsageGraphColors(true);
                        } else {
                            usageCard.setCustomiseUsageGraphColors(false);
                        }
                        if (card.isInnerGuageCircle()) {
                            usageCard.setInnerGuageCircle(true);
                        } else {
                            usageCard.setInnerGuageCircle(false);
                        }
                        if (card.isDisableOnClick()) {
                            usageCard.setDisableOnClick(true);
                        } else {
                            usageCard.setDisableOnClick(false);
                        }
                        if (card.isRemoveTitle()) {
                            usageCard.setRemoveTitle(true);
                        } else {
                            usageCard.setRemoveTitle(false);
                        }
                        if (card.isDisplayDataRemaining()) {
                            usageCard.setShowWarning(true);
                        } else {
                            usageCard.setShowWarning(false);
                        }
                        // Home usage cards always hide child dividers and show the horizontal
                        // divider, whatever the template says.
                        usageCard.setDisableChildDivider(true);
                        usageCard.setShowHorizontalDivider(true);
                        built.setCardData(usageCard);
                    }
                    break;
                case 3:
                    L.logTaggedMessage(LOG_TAG, "USAGE_HORIZONTAL_HOME_CARD");
                    // Horizontal usage needs at least one allowance usage on the account.
                    // Otherwise the card is dropped without being built.
                    if (account == null || account.allowanceUsages == null || account.allowanceUsages.size() == 0) {
                        built.setCardData(null);
                    } else {
                        UsageCardData horizontalUsageCard = buildHorizontalUsageCard(account);
                        if (card.getPrimaryButton() != null) {
                            horizontalUsageCard.setButtonTitle(card.getPrimaryButton().getKey());
                        }
                        if (card.isCustomiseUsageGraphColors()) {
                            horizontalUsageCard.setCustomiseUsageGraphColors(true);
                        } else {
                            horizontalUsageCard.setCustomiseUsageGraphColors(false);
                        }
                        if (card.isInnerGuageCircle()) {
                            horizontalUsageCard.setInnerGuageCircle(true);
                        } else {
                            horizontalUsageCard.setInnerGuageCircle(false);
                        }
                        if (card.isDisableOnClick()) {
                            horizontalUsageCard.setDisableOnClick(true);
                        } else {
                            horizontalUsageCard.setDisableOnClick(false);
                        }
                        if (card.isRemoveTitle()) {
                            horizontalUsageCard.setRemoveTitle(true);
                        } else {
                            horizontalUsageCard.setRemoveTitle(false);
                        }
                        if (card.isDisplayDataRemaining()) {
                            horizontalUsageCard.setShowWarning(true);
                        } else {
                            horizontalUsageCard.setShowWarning(false);
                        }
                        horizontalUsageCard.setDisableChildDivider(true);
                        horizontalUsageCard.setShowHorizontalDivider(true);
                        built.setCardData(horizontalUsageCard);
                    }
                    break;
                case 4:
                    L.logTaggedMessage(LOG_TAG, "LAST_BILL_CARD");
                    List<Bill> available = Session.getInstance().getBillsForSelectedAccount();
                    if (available == null || available.size() == 0) {
                        built.setCardData(null);
                    } else {
                        // The first bill in the session's list for the selected account is used as
                        // the last bill.
                        Bill lastBill = available.get(0);
                        built.setCardData(buildLastBillCard(lastBill));
                    }
                    break;
                case 5:
                    L.logTaggedMessage(LOG_TAG, "LAST_BILL_WIDGET_CARD");
                    built.setCardData(buildLastBillWidgetCard());
                    break;
                case 6:
                    L.logTaggedMessage(LOG_TAG, "ADDONS_CARD");
                    // buildAddonsCard returns null when the account has no current add-ons, which
                    // drops the card.
                    built.setCardData(buildAddonsCard());
                    break;
                case 7:
                    L.logTaggedMessage(LOG_TAG, "BUTTON_TEXT_CARD");
                    TextCardData textCardData = new TextCardData();
                    // The text is fixed by a string resource and ignores the template's contents.
                    textCardData.setText(context.getString(R.string.current_addons_card_text));
                    built.setCardData(textCardData);
                    break;
                case 8:
                    L.logTaggedMessage(LOG_TAG, "CARD_CLOSEST_STORE");
                    // Without GPS or permission the card gets no data and is dropped. With GPS but
                    // no known location, the view is asked to start location updates, and the card
                    // shows its loading text until setLastLocation supplies a fix.
                    if (isGpsEnabled()) {
                        if (lastLocation == null) {
                            if (view != null) {
                                ((IHomeView) view).startLocationUpdates();
                            }
                        }
                        built.setCardData(buildClosestStoreCard());
                    }
                    break;
                case 9:
                    L.logTaggedMessage(LOG_TAG, "My_Plan");
                    built.setCardData(buildMyPlanCard(account));
                    break;
                case 10:
                    L.logTaggedMessage(LOG_TAG, "CARD_BROADBAND_STATUS");
                    built.setCardData(buildBroadbandStatusCard(account));
                    break;
                case 11:
                    L.logTaggedMessage(LOG_TAG, "CARD_MODEM_STATUS");
                    // The modem entry itself gets no data and is dropped. Its place in builtCards,
                    // which is the count of cards kept so far, is remembered so the device cards
                    // can be inserted there after the loop.
                    modemCardPresent = true;
                    modemCardIndex = builtCards.size();
                    break;
                case 12:
                    L.logTaggedMessage(LOG_TAG, "CARD_RECENT_ACTIVITIES");
                    built.setCardData(buildRecentActivityCard());
                    break;
                case 13:
                    L.logTaggedMessage(LOG_TAG, "CARD_CHANNEL_LIST");
                    built.setCardData(buildChannelListCard());
                    break;
                case -1:
                    break;
            }

            if (built.getCardData() != null) {
                final BaseCardData builtCardData = built.getCardData();

                // The buttons held on the CardEx overwrite any buttons the builder put on the card
                // data, including with null.
                primaryButton = built.getPrimaryButton();
                secondaryButton = built.getSecondaryButton();

                Log.d(LOG_TAG, "secondary is null:" + (secondaryButton == null));

                builtCardData.setPrimaryButton(primaryButton);
                builtCardData.setSecondaryButton(secondaryButton);
                if (builtCardData.getPrimaryButton() != null) {
                    // The listener reads the button from builtCardData when clicked, so it uses
                    // whatever button the card data holds at that moment.
                    builtCardData.getPrimaryButton().setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonItemClick(context, builtCardData.getPrimaryButton());
                        }
                    });
                }
                if (builtCardData.getSecondaryButton() != null) {
                    builtCardData.getSecondaryButton().setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonItemClick(context, builtCardData.getSecondaryButton());
                        }
                    });
                }
                builtCards.add(built);
            }
        }

        Response response = Session.getInstance().getResponse();

        // add modem status cards if present
        if (modemCardPresent) {
            // Device cards are inserted only when the response has an internet config with a
            // device list. Otherwise the modem entry leaves no card at all.
            if (Session.getInstance().getResponse().getInternetConfig() != null && Session.getInstance().getResponse().getInternetConfig().devices != null) {
                // The insertion point is modemCardIndex, the number of cards kept before the modem
                // placeholder, so it is a position in builtCards. For example, two kept cards
                // before the modem card give modemCardIndex 2, and the device cards go in from
                // position 2.
                builtCards = addModemCards(builtCards, modemCardIndex);
                cardIndex = -1;
            }

        }

        //if there are alerts add card
        if (response.getAlerts() != null && response.getAlerts().size() > 0) {
            cardPresenter.addAlertCard(builtCards);
        }
        // The travel pass card needs the configuration flag, a roaming session and add-ons in the
        // response.
        if (HomeConfiguration.getInstance(context).isHasTravelCard() && Session.getInstance().isRoaming()) {
            if (response.getAddons() != null) {
                cardPresenter.addTravelPassCard(builtCards);
            }
        }
        //add promotion card
        Map<String, List<Promotion>> promotionMap = Session.getInstance().getResponse().getPromotions();
        if (promotionMap != null) {
            // Promotions are looked up by the current account's key, and the card presenter is
            // called only when that account has at least one.
            List<Promotion> promotionList = promotionMap.get(Session.getInstance().getCurrentAccount().getKey());
            if (promotionList != null && !promotionList.isEmpty()) {
                cardPresenter.addPromotionCards(builtCards);
            }
        }
        // HTML cards are skipped for a prepaid session. Whenever they are not added, the session's
        // prepaid flag is cleared, so the next build with HTML cards present adds them.
        if (Session.getInstance().getResponse().getHtmlCards() != null && !Session.getInstance().isPrepaid()) {
            cardPresenter.addHtmlCard(builtCards);
        } else {
            Session.getInstance().setPrepaid(false);
        }

        return builtCards;
    }


    /**
     * A successful refresh rebinds the whole screen from the updated session.
     */
    @Override
    public void onSuccess(Object data) {
        onStop();
    }

    @Override
    public void onFailure(Object data) {
        // A failed refresh keeps the current cards and only shows the refresh error as a header.
        if (view != null) {
            view.showHeader(getContext().getString(R.string.err_fragment_refresh));
        }
    }

    /**
     * The title is chosen by substring of the type key, checking prepaid first, then hybrid, and
     * otherwise using the postpaid title. Items are built from the account's balances, shaped by
     * the fieldKey and typeKey args of the balance card in the account's template. account must be
     * non-null.
     */
    @SuppressLint("StringFormatInvalid")
    private BalanceCardData buildBalanceCard(Account account) {
        BalanceCardData cardData = new BalanceCardData();
        List<Balance> balances = account.balances;
        List<BalanceCardItem> items = new ArrayList<BalanceCardItem>();

        // card title depends on the account type
        if (account.typeKey != null && account.typeKey.contains("prepaid")) {
            cardData.setCardTitle(getContext().getString(R.string.balance_card_title_prepaid));
        } else if (account.typeKey != null && account.typeKey.contains("hybrid")) {
            cardData.setCardTitle(getContext().getString(R.string.balance_card_title_hybrid));
        } else {
            cardData.setCardTitle(getContext().getString(R.string.balance_card_title_postpaid));
        }

        List<String> type = getTypeKeyArgValues(account);
        List<String> field = getFieldArgValues(account);

        if (balances != null) {
            for (Balance b : balances) {
                BalanceCardItem item = new BalanceCardItem();
                // With fieldKey args, only the listed lines are filled. Line one is always set and
                // falls back to the generic title when item1 is not listed or the title is null.
                // For example, fields item1 and item3 give the title and the valid-until line but
                // no text line.
                if (field != null && field.size() > 0) {
                    if (field.contains("item1") && b.balanceTitle != null) {
                        item.setLineItem1(b.balanceTitle);
                    } else {
                        item.setLineItem1(context.getString(R.string.balance_item_generic_title));
                    }
                    if (field.contains("item2")) {
                        item.setLineItem2(b.text);
                    }
                    if (field.contains("item3")) {
                        item.setLineItem3(getContext().getString(R.string.balance_valid_until, b.expiryDate));
                    }
                } else {
                    // With no fieldKey args, all three lines are filled.
                    if (b.balanceTitle != null) {
                        item.setLineItem1(b.balanceTitle);
                    } else {
                        item.setLineItem1(context.getString(R.string.balance_item_generic_title));
                    }
                    item.setLineItem2(b.text);
                    item.setLineItem3(getContext().getString(R.string.balance_valid_until, b.expiryDate));
                }
                // With no typeKey args every balance is kept. Otherwise only balances whose type
                // key is in the list are kept, matched exactly. For example, args [data] keep a
                // data balance and drop a voice balance.
                if (type == null || type.size() == 0) {
                    items.add(item);
                } else {
                    if (type.contains(b.typeKey)) {
                        items.add(item);
                    }
                }
            }
        }
        cardData.setBalances(items);
        return cardData;
    }

    /**
     * This reads the balance card args from the template for the account's lower-cased typeKey,
     * falling back to the "hybrid" template. If
     * several balance cards or args match, the last one wins.
     */
    private List<String> getTypeKeyArgValues(Account account) {
        HomeConfiguration configuration = HomeConfiguration.getInstance(context);
        List<String> typeKeys = new ArrayList<>();
        Map<String, List<Card>> cards = configuration.getCards();
        List<Card> cardConfiguration = getTemplateCards(cards, account);

        // If no balance card or typeKey arg is found, the empty list created above is returned,
        // and buildBalanceCard treats that as no filter.
        for (Card card : cardConfiguration) {
            if (card.getCardType().equalsIgnoreCase("balance")) {
                List<Arg> args = card.getArgs();
                if (args != null) {
                    for (Arg arg : args) {
                        if (arg.key.equalsIgnoreCase("typeKey")) {
                            typeKeys = arg.value;
                        }
                    }
                }
            }
        }
        return typeKeys;
    }

    /**
     * Works like getTypeKeyArgValues but reads the fieldKey arg. An empty result makes
     * buildBalanceCard fill all three lines. Arg keys and card types are compared ignoring case.
     */
    private List<String> getFieldArgValues(Account account) {
        HomeConfiguration configuration = HomeConfiguration.getInstance(context);
        List<String> fields = new ArrayList<>();
        Map<String, List<Card>> cards = configuration.getCards();
        List<Card> cardConfiguration = getTemplateCards(cards, account);

        for (Card card : cardConfiguration) {
            if (card.getCardType().equalsIgnoreCase("balance")) {
                List<Arg> args = card.getArgs();
                if (args != null) {
                    for (Arg arg : args) {
                        if (arg.key.equalsIgnoreCase("fieldKey")) {
                            fields = arg.value;
                        }
                    }
                }
            }
        }
        return fields;
    }

    /**
     * The type key is lower-cased with Locale.ROOT, so PREPAID finds prepaid whatever the device
     * language. An unknown key falls back to hybrid. typeKey must be non-null, and the result is
     * null if the hybrid template is absent too.
     */
    private List<Card> getTemplateCards(Map<String, List<Card>> cards, Account account) {
        List<Card> templateCards = cards.get(account.typeKey.toLowerCase(Locale.ROOT));
        return templateCards != null ? templateCards : cards.get("hybrid");
    }

    /**
     * Uses the same usage data as the vertical card with only the orientation flag changed. Unlike
     * buildUsageCard, it sets no button listener.
     */
    private UsageCardData buildHorizontalUsageCard(Account account) {
        UsageCardData min = new CurrentUsagePresenter(context, null).buildUsageCardData(account);
        min.setHorizontalOrientation(true);
        return min;
    }

    private void loadAppsUsage() {
        // The usage presenter is created with no view and only starts collection. Its results do
        // not come back to this presenter.
        AppsUsagePresenter appsUsagePresenter = new AppsUsagePresenter(context, null);
        appsUsagePresenter.startSelfUsageCollection();
    }

    /**
     * The button posts a navigation event to the usage screen on the event bus. The tab index goes
     * in the extras under UsageFragment's key, so each usage card can open its own tab.
     */
    private UsageCardData buildUsageCard(Account account, final int tabIndex) {
        UsageCardData min = new CurrentUsagePresenter(context, null).buildUsageCardData(account);
        min.setHorizontalOrientation(false);
        min.setOnButtonClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationEvent navigationEvent = new NavigationEvent(NavigationConstants.USAGE_SCREEN);
                Bundle extras = new Bundle();
                extras.putInt(UsageFragment.tabIndexKey, tabIndex);
                navigationEvent.setGenericData(extras);
                ((UnifiedApp) context.getApplicationContext()).getBus().post(navigationEvent);
            }
        });
        return min;
    }

    private LastBillCardData buildLastBillCard(Bill bill) {
        // context is cast to Activity for the bill configuration, so this presenter must have been
        // created with an Activity context, or the cast throws ClassCastException.
        return (new BillCurrentBalancePresenter(context, null, null)).buildLastBillCard(null, BillConfiguration.getInstance((Activity) context), bill);
    }

    private Context getContext() {
        return context;
    }

    /**
     * The card only shows a fixed text. A click posts an OpenBillViewerEvent on the app bus.
     */
    private TextCardData buildLastBillWidgetCard() {
        TextCardData textCardData = new TextCardData();
        textCardData.setText(getContext().getString(R.string.last_bill_widget));
        textCardData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenBillViewerEvent openBillViewerEvent = new OpenBillViewerEvent();
                ((UnifiedApp) context.getApplicationContext()).getBus().post(openBillViewerEvent);
            }
        });

        return textCardData;
    }

    /**
     * Shows only the first add-on of the first current-addons group, with its description, cost
     * text and, when present, its expiry text. It returns null, which drops the card, when there
     * are no groups or the first group has no add-ons. The session must have a current account.
     */
    @SuppressLint("StringFormatInvalid")
    private LastAddonsCardData buildAddonsCard() {
        LastAddonsCardData addonsCard = new LastAddonsCardData();
        addonsCard.setCardTitle(getContext().getString(R.string.addons_card_text));
        addonsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationEvent nav = new NavigationEvent();
                // Unlike the other cards, this one navigates through postNavigationEvent on the
                // application instead of posting to the bus directly.
                nav.setActionId(NavigationConstants.CURRENT_ADDONS_SCREEN);
                ((UnifiedApp) context.getApplicationContext()).postNavigationEvent(nav);
            }
        });
        ArrayList<Item> items = new ArrayList<>();

        if (Session.getInstance().getCurrentAccount().currentAddons != null
                && Session.getInstance().getCurrentAccount().currentAddons.size() != 0
                && Session.getInstance().getCurrentAccount().currentAddons.get(0).addons.size() != 0) {
            Addon item = Session.getInstance().getCurrentAccount().currentAddons.get(0).addons.get(0);
            Item addons = new Item();
            addons.setCode(item.description);
            UmwDateTime umwDate = item.expiryDate;
            if (umwDate != null) {
                addons.setName(context.getString(R.string.current_addons_expiration_date, umwDate.getText()));
            }
            addons.setLabel(item.costText);
            items.add(addons);
            addonsCard.setAddonsList(items);
            return addonsCard;

        } else {
            return null;
        }
    }

    /**
     * Stores the fix in the static field shared by all instances. It then redraws only the
     * closest-store card, which can now show a distance.
     */
    public void setLastLocation(Location location) {
        this.lastLocation = location;
        if (view != null) {
            ((IHomeView) view).showClosestStoreCard(buildClosestStoreCard());
        }
    }


    /**
     * Rebuilds the closest-store card from the session's store list and the last location, without
     * rebuilding the other cards.
     */
    public void updateClosestStoreCard() {
        if (view != null) {
            ((IHomeView) view).showClosestStoreCard(buildClosestStoreCard());
        }
    }

    /**
     * A null location does nothing. Otherwise the location is stored and stores near it are
     * requested. On success the response is merged into the session and the card is redrawn.
     * Errors are ignored, so the card keeps its current text.
     */
    public void fetchStoreLocations(Location location) {

        if (location != null) {
            //we need to fetch the store locations relative to the device's current gps location
            lastLocation = location;
            new StoreLocationsRequest(context, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {
                    Session.getInstance().updateResponse(response);
                    updateClosestStoreCard();

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

            }, location.getLatitude(), location.getLongitude()).execute();
        }
    }

    /**
     * Returns the store with the smallest straight-line distance from the GPSTracker fix, which is
     * read separately from lastLocation. Stores with empty coordinates are skipped. Without a GPS
     * fix it returns the first store, so the list must be non-empty. If every store lacks
     * coordinates, the new empty details object created here is returned.
     */
    public StoreLocationDetails findNearestStore(List<StoreLocationDetails> locations) {
        StoreLocationDetails nearestLocation = new StoreLocationDetails();

        gpsTracker = new GPSTracker(context);

        Location loc1 = new Location("Point A");
        if (gpsTracker.canGetLocation()) { // gps enabled

            double latitude = gpsTracker.getLatitude(); // returns latitude
            double longitude = gpsTracker.getLongitude(); // returns longitude

            loc1.setLatitude(latitude);
            loc1.setLongitude(longitude);

            // this is going to hold the shortest distance found so far
            float minDistance = Integer.MAX_VALUE;
            for (StoreLocationDetails currentLocationDetail : locations) {
                // Loop through each available location

                Location loc2 = new Location("Point B");
                if (!currentLocationDetail.getLatitude().isEmpty()
                        && !currentLocationDetail.getLongitude().isEmpty()) {
                    try {
                        // The server writes decimal points, whatever the phone's language.
                        NumberFormat format = NumberFormat.getInstance(Locale.US);
                        Number latitudeAsNumber = format.parse(currentLocationDetail.getLatitude());
                        Number longitudeAsNumber = format.parse(currentLocationDetail.getLongitude());

                        loc2.setLatitude(latitudeAsNumber.doubleValue());
                        loc2.setLongitude(longitudeAsNumber.doubleValue());
                    } catch (ParseException pe) {
                        Log.e(LOG_TAG, pe.getMessage());
                    }
                    // comparing the current location with the one stored in the list
                    float distance = loc1.distanceTo(loc2);
                    if (distance < minDistance) {
                        // we found a location which is at a shorter distance
                        // from our current position
                        nearestLocation = currentLocationDetail;
                        // hold the new shortest distance
                        minDistance = distance;
                    }
                }
            }
        } else { // can't get location
            // Supposing the first in the list is actually the nearest
            nearestLocation = locations.get(0);
        }

        return nearestLocation;
    }

    /**
     * Has three outcomes. The loading text appears when there is no store list or no location yet.
     * The error text appears when the list is empty or the nearest store has no coordinates.
     * Otherwise the store's details are shown with their distance.
     */
    private ClosestStoreCardData buildClosestStoreCard() {
        String distanceAway;
        if (Session.getInstance().storeLocations != null && lastLocation != null) {
            if ( Session.getInstance().storeLocations.storeLocations.size() > 0) {
                StoreLocationDetails nearestStore = findNearestStore(
                        Session.getInstance().storeLocations.storeLocations);
                if (nearestStore.getLatitude() == null || nearestStore.getLongitude() == null) {
                    ClosestStoreCardData noStoreCard = new ClosestStoreCardData();
                    noStoreCard.setLineItem2(context.getString(R.string.closest_card_error_message));
                    noStoreCard.setCardTitle(context.getString(R.string.key_storelocator_card_title));
                    return noStoreCard;
                }
                // Double.parseDouble always reads a dot as the decimal point, whatever the locale.
                // A non-numeric coordinate throws NumberFormatException here.
                double distance = LocationUtils.calculateDistance(
                        new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                        new LatLng(Double.parseDouble(nearestStore.getLatitude()),
                                Double.parseDouble(nearestStore.getLongitude())));

                ClosestStoreCardData storeLocatorCard = new ClosestStoreCardData();
                storeLocatorCard.setLineItem1(nearestStore.getName());
                storeLocatorCard.setLineItem2(nearestStore.getAddress());
                storeLocatorCard.setLineItem3(nearestStore.getHours());
                if (context.getString(R.string.distance_unit).equals("miles")) {
                    // Dividing by 1.609344 turns kilometres into miles when the unit string is
                    // miles. The pattern keeps at most two decimals and drops trailing zeros. For
                    // example, 16.09344 becomes "10", and 3.456 becomes "3.46".
                    distanceAway = new DecimalFormat("########.##").format(distance/1.609344 );
                } else {
                    distanceAway = new DecimalFormat("########.##").format(distance);
                }
                // The unit shown is the same resource that chose the conversion, giving text such
                // as 2.5 miles.
                storeLocatorCard.setLineItem4(distanceAway + " " + context.getString(R.string.distance_unit));
                storeLocatorCard.setLineItem5(nearestStore.getDescription());
                if (nearestStore.getLatitude() != null) {
                    storeLocatorCard.setLatitude(nearestStore.getLatitude());
                }
                if (nearestStore.getLongitude() != null) {
                    storeLocatorCard.setLongitude(nearestStore.getLongitude());
                }
                storeLocatorCard.setCardTitle(context.getString(R.string.key_storelocator_card_title));

                return storeLocatorCard;

            } else {
                ClosestStoreCardData storeLocatorCard = new ClosestStoreCardData();
                storeLocatorCard.setLineItem2(context.getString(R.string.closest_card_error_message));
                storeLocatorCard.setCardTitle(context.getString(R.string.key_storelocator_card_title));
                return storeLocatorCard;
            }
        }
        ClosestStoreCardData storeLocatorCard = new ClosestStoreCardData();
        storeLocatorCard.setLineItem2(context.getString(R.string.closest_card_loading_message));
        storeLocatorCard.setCardTitle(context.getString(R.string.key_storelocator_card_title));
        return storeLocatorCard;
    }

    /**
     * Fills the title, lines and buttons from the current membership state. LOAN_AVAILABLE and
     * LOAN_PAYMENT_PENDING get both buttons, while NEW_MEMBER gets only a primary button and the
     * Learn More title. Any other state, or no membership, leaves the card without buttons or
     * lines.
     */
    private LoanCardData buildLoanCard(LoanConfigAndHistory loanConfigAndHistory) {
        LoanCardData loanCardData = new LoanCardData();
        LoanCardItem items = new LoanCardItem();
        ButtonItem loanPrimaryButton = new ButtonItem();
        ButtonItem loanSecondaryButton = new ButtonItem();

        if (loanConfigAndHistory.getCurrentMembership() != null) {
            switch (loanConfigAndHistory.getCurrentMembership().getLoanMembershipEnum()) {
                case LOAN_AVAILABLE:
                    String loanAmount = getLoanAmountText();
                    loanCardData.setCardTitle(context.getString(R.string.key_loan_available_card_title));
                    items.setLineItem1(loanAmount);
                    // The due-date line is set only when the loan balance has a due date.
                    if (loanConfigAndHistory.getLoanBalance().getDueDate() != null) {
                        items.setLineItem2(context.getString(R.string.key_loan_available_balance_due_date, loanConfigAndHistory.getLoanBalance().getDueDate()));
                    }
                    items.setLineItem3(context.getString(R.string.loan_payment_warning, String.valueOf(loanAmount), loanConfigAndHistory.getLoanBalance().getDueDate()));

                    loanPrimaryButton.setNavigation("key_sidebar_loan");
                    loanPrimaryButton.setKey("button_loan_qualify");
                    loanPrimaryButton.setEvent("nav");

                    loanSecondaryButton.setNavigation("key_sidebar_loan_details");
                    loanSecondaryButton.setKey("button_loan_details");
                    loanSecondaryButton.setEvent("nav");

                    break;
                case LOAN_PAYMENT_PENDING:
                    String amount = getLoanAmountText();
                    loanCardData.setCardTitle(context.getString(R.string.key_loan_not_available_card_title));
                    items.setLineItem1(amount);
                    if (loanConfigAndHistory.getLoanBalance().getDueDate() != null) {
                        items.setLineItem2(context.getString(R.string.key_loan_available_balance_due_date, loanConfigAndHistory.getLoanBalance().getDueDate()));
                    }
                    items.setLineItem3(context.getString(R.string.key_loan_new_loan_screen_repay_earnpoint_subtitle, String.valueOf(amount)));

                    loanPrimaryButton.setNavigation("key_sidebar_topup");
                    loanPrimaryButton.setKey("key_loan_available_card_primary_button_title");
                    loanPrimaryButton.setEvent("nav");

                    loanSecondaryButton.setNavigation("key_sidebar_loan_details");
                    loanSecondaryButton.setKey("button_loan_details");
                    loanSecondaryButton.setEvent("nav");
                    break;
                case NEW_MEMBER:
                    loanCardData.setCardTitle(context.getString(R.string.key_loan_new_member_card_title));
                    // The title is a fixed English string rather than a string resource.
                    loanCardData.setButton1Title("Learn More");
                    loanCardData.setMemberShipType("NEW_MEMBER");

                    loanPrimaryButton.setNavigation("key_sidebar_loan");
                    loanPrimaryButton.setKey("button_loan_qualify");
                    loanPrimaryButton.setEvent("nav");
                    break;
                default:
                    break;
            }

        }

        // A button is attached only when one of the cases above set its navigation. This is how
        // states with no buttons end up with null buttons on the card.
        if (loanPrimaryButton.getNavigation() != null) {
            loanCardData.setPrimaryButton(loanPrimaryButton);
        }
        if (loanSecondaryButton.getNavigation() != null) {
            loanCardData.setSecondaryButton(loanSecondaryButton);
        }

        loanCardData.setBalances(items);
        return loanCardData;
    }

    /**
     * Reads the loan balance from the session's loan config and returns its amount text. It
     * returns an empty string when there is no current loan. The session must have loan config,
     * which buildCards ensures before building the loan card.
     */
    private String getLoanAmountText() {

        LoanConfigAndHistory config = Session.getInstance().getLoanConfig();
        LoanBalance currentLoan = config.getLoanBalance();

        if (currentLoan != null) {
            if (currentLoan.getLoanAmount().getText() != null || !StringUtils.isNullOrEmpty(currentLoan.getLoanAmount().getText())) {
                return currentLoan.getLoanAmount().getText();
            }
        }

        return "";
    }

    /**
     * Every branch sets the same my_plan_card_title, whatever the type key. When the account has a
     * plan, one item holds the plan name (or My Plan), its period and its cost text. Without a
     * plan the item list is empty, but the card is still kept because its data is non-null.
     */
    private MyPlanCardData buildMyPlanCard(Account account) {
        MyPlanCardData myPlanCardData = new MyPlanCardData();
        Plan plan = account.plan;
        List<PlanCardItem> items = new ArrayList<>();

        if (account.typeKey != null && account.typeKey.contains("prepaid")) {
            myPlanCardData.setCardTitle(getContext().getString(R.string.my_plan_card_title));
        } else if (account.typeKey != null && account.typeKey.contains("hybrid")) {
            myPlanCardData.setCardTitle(getContext().getString(R.string.my_plan_card_title));
        } else {
            myPlanCardData.setCardTitle(getContext().getString(R.string.my_plan_card_title));
        }

        if (plan != null) {
            PlanCardItem planCardItem = new PlanCardItem();

            if (plan.name != null) {
                planCardItem.setLineItem1(plan.name);
            } else {
                planCardItem.setLineItem1("My Plan");
            }
            if (plan.period != null) {
                planCardItem.setLineItem2(plan.period);
            }
            if (plan.cost != null) {
                planCardItem.setLineItem3((plan.cost.text));
            }

            items.add(planCardItem);

        }

        myPlanCardData.setPlanCardItems(items);

        return myPlanCardData;
    }

    /**
     * Returns empty, non-null data, so a channel list card in the template is always kept.
     */
    private ChannelListCardData buildChannelListCard() {
        return new ChannelListCardData();
    }

    /**
     * Returns null when the response is missing or has no account activities, which makes
     * buildCards drop the card.
     */
    private RecentActivityCardData buildRecentActivityCard() {
        RecentActivityCardData activityCardData = new RecentActivityCardData();

        if (Session.getInstance().getResponse() != null) {
            if (Session.getInstance().getResponse().getAccountActivities() != null && !Session.getInstance().getResponse().getAccountActivities().isEmpty()) {
                activityCardData.setRecentActivityCardDetails(Session.getInstance().getResponse().getAccountActivities());
                return activityCardData;
            }
        }
        return null;
    }

    @Override
    public void handleButtonItemClick(Context context, ButtonItem buttonItem) {
        // Button handling, including navigation, is left to the base presenter.
        super.handleButtonItemClick(context, buttonItem);
    }

    /**
     * The session's login method is stored only when it is non-empty.
     */
    private void saveLoginMethod() {
        if (Session.getInstance().getLoginMethod() != null && !StringUtils.isNullOrEmpty(Session.getInstance().getLoginMethod())) {

            AppPreferences preferences = AppPreferences.getInstance(context);
            // The value is written under login_method_used and then saved, so it lasts beyond this
            // session.
            preferences.putValue("login_method_used", Session.getInstance().getLoginMethod());
            preferences.save();

        }

    }

    /**
     * Inserts one modem status card per internet device, in device order, starting at position
     * cardIndex. Cards already at or after that position shift later, and the changed list is
     * returned. Each card's modem index is its 0-based position among the devices. For example,
     * with cardIndex 2 and devices A and B, A goes to 2 with index 0 and B to 3 with index 1.
     */
    private List<CardEx> addModemCards(List<CardEx> modemCards, int cardIndex) {

        int index = 0;
        for (InernetDevices inernetDevices : Session.getInstance().getResponse().getInternetConfig().devices) {

            ModemStatusCardData modemStatusCardData = new ModemStatusCardData();
            modemStatusCardData.setModemActive(inernetDevices.active);
            modemStatusCardData.setModemName(inernetDevices.deviceName);
            modemStatusCardData.setModemIndexNumber(index);

            Card modemCard = new Card();
            modemCard.setCardType("modem_status_card");
            CardEx built = new CardEx(modemCard);
            built.setCardData(modemStatusCardData);

            if (built.getCardData() != null) {
                final BaseCardData builtCardData = built.getCardData();

                // Cards built here come from a new Card, so they take whatever buttons a fresh
                // Card holds, and the same wiring as in buildCards is applied.
                primaryButton = modemCard.getPrimaryButton();
                secondaryButton = modemCard.getSecondaryButton();

                builtCardData.setPrimaryButton(primaryButton);
                builtCardData.setSecondaryButton(secondaryButton);
                if (builtCardData.getPrimaryButton() != null) {
                    builtCardData.getPrimaryButton().setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonItemClick(context, builtCardData.getPrimaryButton());
                        }
                    });
                }
                if (builtCardData.getSecondaryButton() != null) {
                    builtCardData.getSecondaryButton().setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonItemClick(context, builtCardData.getSecondaryButton());
                        }
                    });
                }
                // The position and the device index are advanced together, and only after a card
                // is inserted.
                modemCards.add(cardIndex, built);
                cardIndex++;
                index++;
            }


        }
        return modemCards;
    }

    /**
     * Calls the presenter makes on its view beyond IView. This class makes them only when the view
     * is non-null, either by a direct check or after onStop's early return.
     */
    public interface IHomeView extends IView {

        void showHomeModel(HomeFragmentModel homeModel);

        void showClosestStoreCard(ClosestStoreCardData storeCard);

        void startLocationUpdates();

        void showAppRatingPrompt();

        void showSurveyPrompt();
    }
}
