/*
 * Builds the home screen as a vertical column of cards from a model the presenter delivers, and
 * also handles location permission, location updates, survey and rating prompts. initPresenter
 * creates a HomeFragmentPresenter wired to a BillDocumentPresenter, then either runs the
 * permission flow or, if the session is already locked, calls presenter.onStop directly.
 * showHomeModel shuts down and removes the old cards, builds new ones through CardFactory, asks
 * for a survey, logs analytics and sets up the assistant button. Location results go to the
 * presenter, which can send back data for the closest-store card. Menu items and the assistant
 * button post NavigationEvents on the application bus.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.CheckSurveyEventTriggerAndUpdateTriggerMap;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.dialogs.RateMeDialogFragment;
import com.teldenex.unified.ui.dialogs.SurveyDialogFragment;
import com.teldenex.unified.ui.presenters.BillDocumentPresenter;
import com.teldenex.unified.ui.presenters.HomeFragmentPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.StoreLocator.ClosestStoreCard;
import com.teldenex.unified.ui.widgets.StoreLocator.ClosestStoreCardData;
import com.teldenex.unified.ui.widgets.factories.CardFactory;
import com.teldenex.unified.utils.FileExternalViewer;
import com.teldenex.unified.utils.GPSTracker;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Serves as the view for both presenters; the presenter field and rootView come from the
 * superclass.
 */
public class HomeFragment extends RefreshableFragment implements HomeFragmentPresenter.IHomeView, BillDocumentPresenter.IBillDownloadView {
    @BindView(R.id.fab_button)
    FloatingActionButton fabButton;
    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;
    /**
     * locationRequest is rebuilt each time requestLocationUpdates runs; locationCallback is
     * non-null only while updates are registered with locationClient.
     */
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient locationClient;
    private GPSTracker gpsTracker;
    /**
     * Reported once as "via side nav" in the first showHomeModel after onCreate, then reset to
     * false, so later refreshes report "no".
     */
    private boolean viaSideNav;
    private CheckSurveyEventTriggerAndUpdateTriggerMap surveyTriggerMap;

    /**
     * Asks for high-accuracy fixes about every 20 s, never faster than every 5 s, and only after a
     * move of at least 10 m; any earlier request object is replaced.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(20000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setSmallestDisplacement(10.0F);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public int getProgressColorRes() {
        return R.color.white;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void showAppRatingPrompt() {
        // The target fragment lets the dialog report back here; setCancelable(false) keeps back
        // presses and outside touches from dismissing it.
        RateMeDialogFragment rateMeDialog = new RateMeDialogFragment();
        rateMeDialog.setTargetFragment(this, 0);
        rateMeDialog.show(getActivity().getSupportFragmentManager(), RateMeDialogFragment.class.getSimpleName());
        rateMeDialog.setCancelable(false);
    }

    @Override
    public void showSurveyPrompt() {
        // A home that navigation still pending replaces (a refresh, the side menu's home) is gone
        // once it runs, and a survey aimed at it could not be shown.
        getActivity().getSupportFragmentManager().executePendingTransactions();
        if (!isAdded()) {
            return;
        }
        // A new trigger map is created from the context on each call.
        surveyTriggerMap = new CheckSurveyEventTriggerAndUpdateTriggerMap(getContext());
        // Integer.MIN_VALUE is the value that means the "home" event has no survey trigger, so
        // nothing is counted or shown.
        int triggerType =  surveyTriggerMap.findPostIdByEvent("home");
        if (triggerType != Integer.MIN_VALUE) {
            // The trigger map is updated before it is queried, so isMaxOccurrenceReached already counts
            // this visit.
            surveyTriggerMap.incrementOccurrence(triggerType);
            if (surveyTriggerMap.isMaxOccurrenceReached(triggerType)) {
                SurveyDialogFragment surveyDialogFragment = new SurveyDialogFragment();
                Bundle args = new Bundle();
                args.putInt("surveyTriggerType", triggerType);
                surveyDialogFragment.setArguments(args);
                surveyDialogFragment.setTargetFragment(this, 0);
                // The trigger type goes to the dialog in the "surveyTriggerType" argument.
                surveyDialogFragment.show(getActivity().getSupportFragmentManager(), SurveyDialogFragment.class.getSimpleName());
                surveyDialogFragment.setCancelable(false);
            }
        }
    }

    @Override
    public int getRefreshViewId() {
        return R.id.root;
    }

    @Override
    public void showHomeModel(HomeFragmentModel model) {
        hideProgress();
        // Every child must be a BaseCard or the cast fails; each card's shutdown runs before the
        // container is emptied, the same teardown clearCards does.
        if (mCardContainer.getChildCount() > 0) {
            for (int i = 0; i < mCardContainer.getChildCount(); i++) {
                BaseCard card = (BaseCard) mCardContainer.getChildAt(i);
                card.shutdown();
            }
            mCardContainer.removeAllViews();
        }

        // A null card list leaves the container empty, yet analytics and the button setup still
        // run.
        List<CardEx> cardArrayList = model.getCards();
        if(cardArrayList != null) {
            for(CardEx card : cardArrayList) {
                View cardView = CardFactory.getCard(card.getCardType(), getActivity(), card.getCardData());
                mCardContainer.addView(cardView);
            }
        }

        // after this let's load the survey if any.
        ((HomeFragmentPresenter)presenter).loadSurvey();
        // Analytics attributes: "via side nav" as yes or no, plus the presenter's count of
        // selectable accounts.
        Map<String, String> eventMap = new HashMap<>();
        if(viaSideNav) {
            eventMap.put("via side nav", "yes");
        } else {
            eventMap.put("via side nav", "no");
        }
        viaSideNav = false;
        eventMap.put("number of subscription type", ((HomeFragmentPresenter) presenter).countSelectableAccounts());
        LocalyticsEvents.getInstance().trackConfiguredEvent("HomeFragmentScreen", getContext(), eventMap);
        LocalyticsEvents.getInstance().trackScreen("HomeFragmentScreen", getContext());
        hideNoDataView();
        // The assistant button is shown only when configuration enables it; its click listener is
        // set again on each model, replacing the previous one.
        if(CommonConfiguration.getInstance(getActivity()).isAssistantEnabled()) {
            fabButton.setVisibility(View.VISIBLE);
            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     NavigationEvent navigationEvent = new NavigationEvent();
                     // Action VOICE_CONTROL is posted on the application bus; the handler lives elsewhere.
                     navigationEvent.setActionId(NavigationConstants.VOICE_CONTROL);
                     ((UnifiedApp) getActivity().getApplicationContext()).getBus().post(navigationEvent);
                }
            });
        } else {
            fabButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBillNotFound() {
        showToast(getResources().getString(R.string.err_last_bill_download));
    }

    @Override
    public void initPresenter() {
        BillDocumentPresenter billPresenter = new BillDocumentPresenter(getActivity(), this);

        // With no arguments errorMessage is null; with arguments that lack "data_load_error" it is
        // an empty string.
        String errorMessage = getArguments() != null?getArguments().getString("data_load_error", ""):null;
        presenter = new HomeFragmentPresenter(getActivity(), this, billPresenter, errorMessage);

        // requestLocationPermissionAndLoad locks the session. Once it is locked, recreating this view skips the
        // permission flow and goes straight to onStop.
        if(Session.getInstance().isLocked()) {
            presenter.onStop();
        }else {
            requestLocationPermissionAndLoad();
        }
    }

    @Override
    public void showDocument(String docPath, String mimeType) {
        // A null or empty path and a failed external open both end in the same bill-not-found
        // toast.
        if(TextUtils.isEmpty(docPath)){
            showBillNotFound();
            return;
        }

        if (!FileExternalViewer.openFile(getContext(), docPath, mimeType)) {
            showBillNotFound();
        }
    }

    @Override
    public void showDefaultError() {
        showError(getResources().getString(R.string.key_request_error_message_unreachable));
    }

    @Override
    public void showHeader(String message) {
        // Progress is hidden first so the header does not appear under a spinner.
        hideProgress();
        super.showHeader(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 leads to the GPS check, which offers a settings alert when no
        // location can be obtained. Any other result code shows the permission-denied snackbar.
        if(resultCode == 2) {
            gpsTracker = new GPSTracker(getActivity());
            if(!gpsTracker.canGetLocation()) {
                gpsTracker.showSettingsAlert();
            }
        } else {
            Snackbar.make(rootView, getString(R.string.store_locator_permission_denied_error), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // viaSideNav takes the session's terms-accepted flag before anything else in onCreate.
        viaSideNav = Session.getInstance().isTermsAccepted();
        locationClient = LocationServices.getFusedLocationProviderClient(getContext());
        List<FlattenAccountNavigationItem> item = Session.getInstance().getFlattenedAccountNavigation();
        // The account-switch menu is hidden when there is exactly one flattened navigation item or
        // the session attempt count is 1. For example, a one-item list hides it, while a null list
        // with 2 attempts shows it.
        if((( item!= null && !item.isEmpty() && item.size()==1)) || Session.getInstance().getAttempts() == 1) {
            setHasOptionsMenu(false);
        } else {
            setHasOptionsMenu(true);
        }
        // MainActivity is told the home screen was created before super.onCreate runs.
        if((MainActivity) getContext() != null) {
            ((MainActivity) getContext()).onHomeScreenCreated();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.account_switch_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because the snackbars in this class anchor to it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    /**
     * Every menu item posts action ACCOUNT_SWITCH, whatever item was picked, since only one menu is inflated.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.ACCOUNT_SWITCH);
        ((UnifiedApp)getActivity().getApplicationContext()).getBus().post(navigationEvent);
        // The event is posted first, then the superclass result is returned unchanged.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int permissionRequestId, String[] permissions, int[] grantResults) {
        // Empty results, as from a cancelled request, skip all handling, including
        // setSkipNextBind.
        if (grantResults != null && grantResults.length > 0) {

            switch (permissionRequestId) {
                // Request codes other than 123 go to the superclass.
                default:
                    super.onRequestPermissionsResult(permissionRequestId, permissions, grantResults);
                    break;

                // 123 is the request code used by requestLocationPermissionAndLoad. Both outcomes call onStop,
                // so loading goes on either way.
                case 123: {
                    // Case: User approved
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // onStop runs before the GPS check, so loading does not wait for the
                            // settings alert.
                            presenter.onStop();

                            gpsTracker = new GPSTracker(getActivity());
                            if(!gpsTracker.canGetLocation()) {
                                gpsTracker.showSettingsAlert();
                            }
                    }

                    // Case: User declined
                    else {
                        // Declining still loads; only the snackbar differs.
                        presenter.onStop();
                        Snackbar.make(rootView, getString(R.string.store_locator_permission_denied_error), Snackbar.LENGTH_LONG).show();
                    }
                    break;
                }
            }
            ((HomeFragmentPresenter)presenter).setSkipNextBind(true);
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs first; the presenter then decides whether a refresh is needed.
        super.onResume();
        ((HomeFragmentPresenter)presenter).refreshIfNeeded();
    }

    @Override
    public void onStop() {
        // Adds nothing beyond the superclass.
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Location updates are unregistered so the callback cannot reach the presenter after the
        // fragment is destroyed.
        if (locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void refreshContent() {
        ((HomeFragmentPresenter)presenter).refresh();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
    }

    @Override
    public void startLocationUpdates() {
        // The presenter starts location updates through this view method.
        requestLocationUpdates();
    }

    /**
     * Locks the session first, so a recreated fragment does not ask again (see initPresenter). If
     * askPermissions returns true, onStop waits for request 123 in onRequestPermissionsResult.
     * Otherwise it runs at once.
     */
    public void requestLocationPermissionAndLoad() {
        // Permission is read before the lock is set, and the lock is set whatever the outcome.
        int checkPermAccess = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        Session.getInstance().setLocked(true);
        if(checkPermAccess != PackageManager.PERMISSION_GRANTED){
            // If askPermissions returns false, no result will come back, so loading starts at
            // once.
            if(!askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},123)){
                presenter.onStop();
            }
        } else {
            presenter.onStop();
        }
    }

    /**
     * Same teardown as in showHomeModel, but it also tolerates a container that is not bound
     * (null).
     */
    public void clearCards() {
        if (mCardContainer!=null && mCardContainer.getChildCount() > 0) {
            for (int i = 0; i < mCardContainer.getChildCount(); i++) {
                BaseCard card = (BaseCard) mCardContainer.getChildAt(i);
                card.shutdown();
            }
            mCardContainer.removeAllViews();
        }
    }

    /**
     * Any earlier callback is removed first, so at most one callback is registered at a time.
     */
    public void requestLocationUpdates() {
        createLocationRequest();
        if (locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        // Both fine and coarse permissions must be granted; otherwise no callback is registered
        // and locationCallback stays null.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            locationCallback = new LocationCallback() {

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // If the session response already holds a non-empty store list, only the new
                    // location is passed on; otherwise the stores are fetched using that location.
                    if(Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getStoreLocations() != null &&  Session.getInstance().getResponse().getStoreLocations().getStoreLocations() != null && Session.getInstance().getResponse().getStoreLocations().getStoreLocations().size() != 0){
                        ((HomeFragmentPresenter) presenter).setLastLocation(locationResult.getLastLocation());
                    }else{
                        ((HomeFragmentPresenter) presenter).fetchStoreLocations(locationResult.getLastLocation());
                    }
                }
            };

            // Looper.myLooper delivers results on the calling thread's looper, which is the main
            // thread when called from the UI.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    @Override
    public void showClosestStoreCard(ClosestStoreCardData data) {
        // Only the first ClosestStoreCard is considered, and the method returns there either way.
        // Data that is null or has an empty line item 1 leaves that card unchanged.
        for (int i = 0; i < mCardContainer.getChildCount(); i++) {
            BaseCard card = (BaseCard) mCardContainer.getChildAt(i);
           if(card instanceof ClosestStoreCard){
               if(data != null && !StringUtils.isNullOrEmpty(data.getLineItem1())) {
                   card.setData(data);
                   ((ClosestStoreCard)card).reload();
               }
               return;
           }
        }
    }
}
