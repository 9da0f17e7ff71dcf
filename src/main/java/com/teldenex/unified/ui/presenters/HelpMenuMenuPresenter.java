/*
 * Builds the help menu from MasterConfiguration and routes taps on its items. onStop turns each
 * configured group into a Section whose items use the raw item string as both nav link and title,
 * keeps the list in a field and shows it. onChildClick looks up the tapped item in that list and
 * picks a route: web-view keys open a web page screen, and the twitter link fetches a URL from the
 * server for the view. The terms link opens the terms screen, and anything else is mapped to an
 * action id.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.request.WebUrlRequest;
import com.teldenex.umw.response.WebviewLocation;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Group;
import com.teldenex.unified.ui.configuration.MasterConfiguration;
import com.teldenex.unified.ui.configuration.help.Section;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.interfaces.presenters.IHelpMenuPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.HelpModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpMenuMenuPresenter extends BasePresenter implements IHelpMenuPresenter {

    private List<Section> sections;
    private Activity activity;
    /**
     * The view passed to the constructor, held with its own type so showHelp and showTwitterUrl
     * need no cast.
     */
    private IViewHelp helpView;
    private String twitterUrl;

    public interface IViewHelp extends IView {
        void showHelp(HelpModel helpModel);
        void showTwitterUrl(String twitterUrl);
    }

    public HelpMenuMenuPresenter(Activity activity, IViewHelp view) {
        super(view);
        this.activity = activity;
        this.helpView = view;

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        NavigationItem navigationItem = sections.get(groupPosition).getItems().get(childPosition);

        if (navigationItem != null) {
            if ((WebViewIdentifier.isWebViewKey(navigationItem.getNavlink()))) {
                // An empty mapping means the key has no page, and nothing is posted. The bundle
                // carries a header title, resolved from the item's title as a string resource
                // name, plus the page identifier.
                String actionWebPageParam = WebViewIdentifier.mapToWebPage(navigationItem.getNavlink());
                if (!actionWebPageParam.equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("header_title", ResourceUtils.getStringByName(activity, navigationItem.getTitle()));
                    String webViewIdentifierKey = "webViewIdentifier";
                    bundle.putString(webViewIdentifierKey, actionWebPageParam);
                    ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle,
                            55));
                }

            } else if (navigationItem.getNavlink().equalsIgnoreCase("help.twitter")) {
                // Navigation waits for the server; the view receives the URL through
                // showTwitterUrl.
                requestTwitterUrl();
            } else if (navigationItem.getNavlink().equalsIgnoreCase("help_item_terms_and_conditions")) {
                Bundle bundle = new Bundle();
                // The flag is stored as the string "false", not a boolean, under the terms
                // presenter's key.
                bundle.putString(TermsConditionsPresenter.BUNDLE_FLAG_KEY, "false");
                ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.HELP_TERMS_SCREEN));
            } else {
                // Any other link falls back to the shared redirect lookup for an action id.
                int actionId = NavigationConstants.InternalRedirectMapings.lookup(navigationItem.getNavlink());
                ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(actionId));
            }
        }

        return false;
    }

    /**
     * Shows progress, requests web locations for the "twitter" key and passes the first URL to the
     * view. A success with a null or empty list only hides progress.
     */
    public void requestTwitterUrl() {
        helpView.showProgress();
        new WebUrlRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                helpView.hideProgress();

                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    List<WebviewLocation> webViewLocations = response.getWebViewLocations();
                    if (webViewLocations != null && !webViewLocations.isEmpty()) {
                        twitterUrl = response.getWebViewLocations().get(0).getUrl();
                        helpView.showTwitterUrl(twitterUrl);
                    }
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                helpView.hideProgress();
                handleRequestError(error);
            }
        }, "twitter").execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.logTaggedMessage(HelpMenuMenuPresenter.class.getSimpleName(), ".bind()");

        hideLoadingIndicator();
        changeToolbarTitleRes(R.string.key_sidebar_help, activity);

        MasterConfiguration menuConfig = MasterConfiguration.getInstance(activity);

        HelpModel helpModel = new HelpModel();
        // The local list is filled completely before it is assigned to the field, so onChildClick
        // always indexes the list that was just shown.
        List<Section> sections = new ArrayList<>();

        for (Group group : menuConfig.help) {

            Section section = new Section();
            section.setTitle(group.group);
            List<NavigationItem> sectionItems = new ArrayList<>();

            for (String item : group.items) {
                NavigationItem navItem = new NavigationItem();
                navItem.setNavlink(item);
                // Title holds the raw item key; onChildClick resolves it as a string resource name
                // when building the web page header.
                navItem.setTitle(item);
                sectionItems.add(navItem);
            }

            section.setItems(sectionItems);
            sections.add(section);
        }

        helpModel.setSections(sections);
        this.sections = sections;

        helpView.showHelp(helpModel);
    }

}
