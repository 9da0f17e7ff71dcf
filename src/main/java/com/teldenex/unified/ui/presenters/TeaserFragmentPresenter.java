/*
 * Runs the teaser shown before or after login: it picks which teaser screens to request, fetches
 * them, and turns either the fetched pages or the configured pages into items for the view.
 * loadTeaser fills screenNames and sets prepaid before fetchTeasers sends them, and the same flag
 * and the fetched map later decide which entry onStop reads. If the fetch fails, the teaser is
 * marked as shown, the failure is tracked, and the same dismissal as a user close is run.
 * Dismissal either closes the teaser through the login activity or posts a NavigationEvent on the
 * application bus.
 */
package com.teldenex.unified.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Teaser;
import com.teldenex.umw.model.TeaserPage;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.TeaserRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.teaser.Page;
import com.teldenex.unified.ui.configuration.teaser.TeaserConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ITeaserFragmentPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.TeaserFragmentModel;
import com.teldenex.unified.ui.viewmodel.TeaserItem;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter class for adding the teaser to the login/home screen
 */

public class TeaserFragmentPresenter extends BasePresenter implements ITeaserFragmentPresenter {
    /**
     * Built fresh on every onStop call; only its item list and expanded flag reach the view.
     */
    private TeaserFragmentModel teaserModel;
    private int loginPhase;        // 0 - Before Login, otherwise After Login.
    private Activity activity;
    /**
     * Set to true only by loadTeaser, after login, when the account typeKey is "prepaid" in any
     * case. It is sent with the request and lets onStop prefer the prepaid entry.
     */
    private boolean prepaid;

    /**
     * Created again on each dismissal, so an action id from an earlier dismissal is never reused.
     */
    private NavigationEvent navigationEvent;
    /**
     * Screen keys sent by fetchTeasers. It is only appended to, so a second loadTeaser call adds
     * the same names again.
     */
    private List<String> screenNames;
    /**
     * Stays null until a TeaserRequest succeeds. onStop falls back to configured pages while it
     * is null or has no entry for the current screen name.
     */
    Map<String, Teaser> teasers;

    /**
     * Receives the finished model from onStop, which is the only place the view is driven.
     */
    public interface ITeaserView extends IView {
        void showTeaser(TeaserFragmentModel model);
    }

    /**
     * prepaid starts false and can only become true during loadTeaser, so requests made before
     * then are sent as non-prepaid.
     */
    public TeaserFragmentPresenter(Activity activity, ITeaserView view, int loginPhase) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.loginPhase = loginPhase;
        this.prepaid = false;
        screenNames = new ArrayList<String>();
    }

    @Override
    public void trackTeaserButtonClick() {
        Map<String, String> map = new HashMap<>();

        // Phase 0 is tagged "pre-login" and every other phase value is tagged "post-login".
        if (loginPhase == 0) {
            map.put("type", "pre-login");
        } else {
            map.put("type", "post-login");
        }

        LocalyticsEvents.getInstance().trackConfiguredEvent("TeaserButtonClicked", activity, map);
    }

    @Override
    public void onTeaserDismissed() {
        navigationEvent = new NavigationEvent();

        LoginConfiguration lc = new LoginConfiguration();
        LoginConfiguration loginConfig = lc.getInstance(activity);
        // A missing web login section counts as non-web login.
        Boolean isLoginWeb = (loginConfig.getLoginWeb() != null) ? loginConfig.getLoginWeb().isLoginWeb() : false;

        if (isLoginWeb && loginPhase == 0) {
            // Web login before sign-in turns the configured web navigation link into the action id
            // through the redirect mapping.
            int actionId = NavigationConstants.InternalRedirectMapings.lookup(loginConfig.getLoginWeb().getWebNavLink());
            navigationEvent.setActionId(actionId);
        } else {
            // With an activity present, it must be a LoginActivity or the cast throws, and the
            // method returns before anything is posted.
            if (activity != null) {
                ((LoginActivity) activity).dismissTeaser();
                return;
            } else {
                if (loginConfig.hasNetworkLogin()) {
                    if (loginPhase == 0) {
                        String PREFS_NAME = "network_pre_teaser";
                        SharedPreferences network_teaser_settings = activity.getSharedPreferences(PREFS_NAME, 0);
                        SharedPreferences.Editor editor = network_teaser_settings.edit();
                        editor.putString("isEnabled", "true");
                        editor.commit();

                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else {
                        navigationEvent.setActionId(NavigationConstants.HOME_SCREEN);
                    }
                } else {
                    // Without network login, phase 0 posts LOGIN_SCREEN and any later phase posts
                    // HOME_SCREEN, which is also the post-login id in the network branch.
                    int actionId = (loginPhase == 0) ? NavigationConstants.LOGIN_SCREEN : NavigationConstants.HOME_SCREEN;
                    navigationEvent.setActionId(actionId);
                }
            }
        }

        // Send the event off for processing
        ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);
    }

    @Override
    public void loadTeaser() {
        if (loginPhase != 0) {
            Account account = Session.getInstance().getCurrentAccount();
            // The typeKey check ignores case, so "Prepaid" also counts. Prepaid accounts request
            // both keys, prepaid first, and other accounts request only the v2 key.
            if (account != null && account.typeKey != null && account.typeKey.equalsIgnoreCase("prepaid")) {
                prepaid = true;
                screenNames.add("prepaid-post-login");
                screenNames.add("post-login-screen-v2");
                fetchTeasers();
            } else {
                screenNames.add("post-login-screen-v2");
                fetchTeasers();
            }
        } else {
            TeaserConfiguration tc = TeaserConfiguration.getInstance(activity);
            com.teldenex.unified.ui.configuration.teaser.Teaser teaser = tc.getPreLogin();
            // Requires the pre-login teaser to have at least one page, or get(0) throws.
            String jsonUrl = teaser.getPages().get(0).getJsonUrl();

            // Keys are fetched only when no jsonUrl is configured. With a jsonUrl, onStop builds
            // the items straight from the configured pages.
            if (StringUtils.isNullOrEmpty(jsonUrl)) {
                screenNames.add("pre-login-screen-v2");
                fetchTeasers();
            } else {
                onStop();
            }
        }
    }

    @Override
    public void markTeaserShown() {
        // Phase 0 writes "show_pre_teaser" and later phases write "show_post_teaser", both with
        // the value "true".
        String PREFS_NAME = (loginPhase == 0) ? "show_pre_teaser" : "show_post_teaser";
        AppPreferences.getInstance(activity).putValue(PREFS_NAME, "true");
        AppPreferences.getInstance(activity).save();
    }

    @Override
    public void trackTeaserFailure(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("failure reason", msg);
        LocalyticsEvents.getInstance().trackConfiguredEvent("TeaserFailure", activity, map);
    }

    /**
     * Call this only after loadTeaser has filled screenNames and prepaid, because both are read
     * when the request is built.
     */
    public void fetchTeasers() {
        showLoadingIndicator();
        new TeaserRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {

            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (view != null) {
                    // Success stores the whole map and rebuilds the model. A failed status gives
                    // up on the teaser and records the server message, or a fixed text when there
                    // is none.
                    if (response.isStatusSuccess()) {
                        teasers = response.getTeasers();
                        onStop();
                    } else {
                        markTeaserShown();

                        if (response.getStatusUserMessage() != null && !StringUtils.isNullOrEmpty(response.getStatusUserMessage())) {
                            trackTeaserFailure(response.getStatusUserMessage());
                        } else {
                            trackTeaserFailure("error: no description available");
                        }
                        onTeaserDismissed();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final com.android.volley.VolleyError error) {
                // Unlike the success path, the error path does not check view, and it tracks a
                // failure only when the error has a non-empty message.
                hideLoadingIndicator();
                markTeaserShown();

                if (error.getMessage() != null && !StringUtils.isNullOrEmpty(error.getMessage())) {
                    trackTeaserFailure(error.getMessage());
                }
                onTeaserDismissed();
            }
        }, prepaid, screenNames).execute();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onStop() {
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        ArrayList<TeaserItem> teaserItems;
        teaserModel = new TeaserFragmentModel();
        teaserItems = new ArrayList<TeaserItem>();

        TeaserConfiguration tc = TeaserConfiguration.getInstance(activity);
        // Example: after login, a prepaid account whose map has "prepaid-post-login" uses that
        // key. If the map lacks it, or nothing was fetched, "post-login-screen-v2" is used.
        boolean isLoginScreen = loginPhase == 0 ? true : false;
        // After login, a prepaid account uses a fetched prepaid-post-login entry when present;
        // otherwise the v2 key for the phase is looked up.
        String screenName = isLoginScreen ? "pre-login-screen-v2"
                : (prepaid && teasers != null && teasers.containsKey("prepaid-post-login")) ? "prepaid-post-login" : "post-login-screen-v2";

        com.teldenex.unified.ui.configuration.teaser.Teaser teaser = null;
        com.teldenex.unified.ui.configuration.teaser.Teaser teaserPre = tc.getPreLogin();
        // This reads the pre-login configuration in both phases, so it also needs at least one
        // pre-login page after login.
        String jsonUrl = teaserPre.getPages().get(0).getJsonUrl();

        // Before login, a configured jsonUrl wins over anything fetched, and the configured pages
        // become the items together with their jsonUrls.
        if (!StringUtils.isNullOrEmpty(jsonUrl) && isLoginScreen) {
            teaser = new com.teldenex.unified.ui.configuration.teaser.Teaser();
            teaser.setPages(teaserPre.getPages());

            if (teaser.getPages() != null) {
                for (Page page : teaser.getPages()) {
                    teaserItems.add(new TeaserItem(page.getText(), page.getImage(), page.getJsonUrl()));
                }
            }

        } else if (teasers != null && teasers.containsKey(screenName)) {
            teaser = new com.teldenex.unified.ui.configuration.teaser.Teaser();
            teaser.setPages(new ArrayList<Page>());

            // Each fetched page maps imgUrl to image and html to text. Its jsonUrl is never set,
            // so the items carry whatever Page holds for it.
            for (TeaserPage teaserPage : teasers.get(screenName).getPages()) {
                Page page = new Page();
                page.setImage(teaserPage.getImgUrl());
                page.setText(teaserPage.getHtml());

                teaser.getPages().add(page);
                teaserItems.add(new TeaserItem(page.getText(), page.getImage(), page.getJsonUrl()));
            }

            com.teldenex.unified.ui.configuration.teaser.Teaser configuredTeaser = isLoginScreen ? tc.getPreLogin() : tc.getPostLogin();
            if (configuredTeaser != null)
                teaser.setAutoScroll(configuredTeaser.getAutoScroll());

        } else if (teaser == null) {
            teaser = new com.teldenex.unified.ui.configuration.teaser.Teaser();
            // Falls back to the configured pages for the phase when nothing was fetched or the map
            // has no entry for screenName. After login, this needs getPostLogin to be non-null.
            teaser.setPages(isLoginScreen ? tc.getPreLogin().getPages() : tc.getPostLogin().getPages());

            if (teaser.getPages() != null) {
                for (Page page : teaser.getPages()) {
                    teaserItems.add(new TeaserItem(page.getText(), page.getImage(), page.getJsonUrl()));
                }
            }
        }

        teaserModel.setItems(teaserItems);
        // The expanded flag comes from the configuration-wide isAutoScroll, not from the
        // autoScroll copied onto the local teaser.
        teaserModel.setExpanded(tc.isAutoScroll());
        ((ITeaserView) view).showTeaser(teaserModel);
    }
}
