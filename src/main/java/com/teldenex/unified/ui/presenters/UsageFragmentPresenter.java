/*
 * Loads the usage summary and sets the usage screen's tab titles. onStart shows a loading
 * indicator and sends the summary request, and every outcome ends in onStop. onStop reads the
 * shared account and the usage configuration, titles each tab that matches the account type, shows
 * the first rule key and asks the view to show its data. loadWithContactsCheck gates loading on
 * the contacts permission when phone book access is enabled. The context must be an Activity,
 * because the configuration is fetched through that cast.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.response.GetUsageSummaryResponse;
import com.teldenex.unified.data.service.UsageSummaryRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.usage.UsageConfiguration;
import com.teldenex.unified.ui.configuration.usage.UsageRule;
import com.teldenex.unified.ui.configuration.usage.UsageTab;
import com.teldenex.unified.ui.interfaces.presenters.IUsagePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.ResourceUtils;

import java.util.List;

public class UsageFragmentPresenter extends BasePresenter implements IUsagePresenter {
    private Context context;

    public interface IViewUsage extends IView {
        void showData();
        void setSummaryTitle(String value);
        void setDetailsTitle(String value);
        void setAppsUsageTitle(String value);
        void requestContactsPermission();
        void showRulesKey(String value);
    }

    public UsageFragmentPresenter(Context context, IViewUsage view) {
        super(view);
        this.context = context;
        this.view = view;
    }

    @Override
    public void onStart() {
        //Call summary service
        showLoadingIndicator();
        // Success, failure and network error all end in onStop, so the view is rendered on every
        // path.
        new UsageSummaryRequest(context, new Response.Listener<GetUsageSummaryResponse>() {
            @Override
            public void onResponse(GetUsageSummaryResponse response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    Session.getInstance().updateResponse(response);
                    // Stored usages are replaced only by a non-empty list; a null or empty list in
                    // the reply keeps the account's previous usages.
                    if (response.getAllowanceUsages() != null && !response.getAllowanceUsages().isEmpty()) {
                        Session.getInstance().getCurrentAccount().allowanceUsages = response.getAllowanceUsages();
                    }

                    onStop();
                }
                else {
                    // A failed status keeps the old data and records the user message on the
                    // current account.
                    Session.getInstance().getCurrentAccount().statusMessage = response.getStatusUserMessage();
                    onStop();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                onStop();
            }
        }).execute();
        // Calls UsageConfiguration.getInstance on a separate thread alongside the request; the
        // instance it returns is not kept here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsageConfiguration.getInstance((Activity) context);
            }
        }).start();
    }

    /**
     * Asks for the contacts permission first when phone book access is enabled and not yet granted.
     */
    @Override
    public void loadWithContactsCheck(boolean value) {
        if (UsageConfiguration.getInstance((Activity) context).isEnablePhoneBookAccess()) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS);
            // When the permission is missing, only the permission request is made, and the value
            // is not passed to setLoading on that path.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ((IViewUsage)view).requestContactsPermission();
            } else {
                setLoading(value);
            }
        } else {
            setLoading(value);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Rendering needs a view; without one nothing changes, not even the toolbar title.
        if (this.view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        changeToolbarTitleRes(R.string.usage, context);
        UsageConfiguration instance;
        Account account = getAccount();
        // With no account, the view only hides the keyboard and showData is not called.
        if (account == null) {
            view.hideKeyboard();
            return;
        }

        String userType = account.typeKey;
        instance = UsageConfiguration.getInstance((Activity) context);
        List<UsageTab> tabs = instance.getTabs();
        // A tab applies when any of its account types equals the account's typeKey. The break ends
        // the scan of that tab's types at the first match, and the outer loop moves on to the next
        // tab. Matching tabs with titles other than the three keys set nothing.
        for (UsageTab tab : tabs) {
            for (String userTav : tab.getShowForAccountType()) {
                if (userTav.equals(userType)) {
                    if (tab.getTitle().equals("key_summary")) {
                        ((IViewUsage) view).setSummaryTitle(ResourceUtils.getStringByName(context, tab.getTitle()));
                    } else if (tab.getTitle().equals("key_details")) {
                        ((IViewUsage) view).setDetailsTitle(ResourceUtils.getStringByName(context, tab.getTitle()));
                    } else if (tab.getTitle().equals("key_apps_usage")) {
                        // The apps-usage title is set only on API 23 (Android M) and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((IViewUsage) view).setAppsUsageTitle(ResourceUtils.getStringByName(context, tab.getTitle()));
                        }
                    }
                    break;
                }
            }
        }
        // Only the first summary rule's key is shown, and with no rules none is shown.
        final List<UsageRule> rules = instance.getSummary().getRules();
        if (rules.size() > 0) {
            ((IViewUsage) view).showRulesKey(rules.get(0).getKey());
        }
        ((IViewUsage) view).showData();
    }
}
