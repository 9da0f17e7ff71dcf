/*
 * Handles taps on push notifications on a worker thread. onHandleIntent reads the extras set by
 * the messaging service, reports Localytics opens, and passes receive actions to
 * handleNotificationIntent. That method stops if no task is running and opens a web deep link in a
 * browser when one is present. Otherwise it asks MainActivity to switch account, opens a resolved
 * in-app link, or falls back to NotificationDeciderActivity. The static
 * MainActivityPresenter.deepLinkHandled flag records which path owns the link.
 */
package com.teldenex.unified.service.firebase;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.localytics.android.Localytics;
import com.teldenex.umw.model.Selectable;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.NotificationDeciderActivity;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.presenters.DeepLinkCheck;
import com.teldenex.unified.ui.presenters.MainActivityPresenter;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;

/*
* An {@link IntentService} subclass for handling asynchronous task requests in
* a service on a separate handler thread.
*/
public class NotificationEventService extends IntentService {

    /**
     * Extra keys shared with the messaging service; both sides must use identical strings.
     */
    public static final String PARAM_EVENT_TYPE = "param_event_type";
    public static final String PARAM_NAVIGATION_LINK = "navigation_link";
    public static final String PARAM_LINE_NUMBER = "line_number";
    public static final String PARAM_WEB_DEEP_LINK = "web_deep_link";
    public static final String ACTION_RECEIVE_NOTIFICATION = "receive_notification_action";
    public static final String PARAM_MSISDN_NUMBER = "msisdn_number";
    public static final String PUSH_FROM_LOCALYTICS = "pushFromLocalytics";


    public NotificationEventService() {
        super("NotificationEventService");
    }

    /**
     * As called from onHandleIntent, payloadparam receives the event type, line receives the
     * navigation link, and id receives the line-number extra.
     */
    private void handleNotificationIntent(String payloadparam, String line, String msd_number, boolean pushFromLocalytics, String web_deeplink,String id) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task; an empty list ends handling without
        // opening anything.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (taskList.isEmpty()) {
            return;
        } else {
            // If we were attempting to open an external link
            if (openExternalLink(web_deeplink)) {
                return;
            } else {
                // A null key means no account is currently selected in the session.
                String currentSelectedAccountKey = Session.getInstance().getSelectedAccountKey();
                // Runs only when msisdn or link is non-empty, no account is selected, and the push
                // came from Localytics. For example, a Localytics push with msisdn X and no
                // selected account sends X and the link to MainActivity with action
                // NOTIFICATION_PAYLOAD.
                if (!((StringUtils.isNullOrEmpty(msd_number) && StringUtils.isNullOrEmpty(line)) || currentSelectedAccountKey != null || pushFromLocalytics == false)) {

                    // We would use MainActivityPresenter to handle the deeplink
                    MainActivityPresenter.deepLinkHandled = true;
                    Intent mainActivitySwitch = new Intent(this, MainActivity.class);
                    mainActivitySwitch.setAction("NOTIFICATION_PAYLOAD");
                    mainActivitySwitch.putExtra("link", line);
                    mainActivitySwitch.putExtra("msisdn", msd_number);
                    mainActivitySwitch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainActivitySwitch);
                    return;

                } else if (!StringUtils.isNullOrEmpty(msd_number) && (currentSelectedAccountKey != null &&
                        !(currentSelectedAccountKey.equalsIgnoreCase(msd_number)))) {

                    // Reached when msisdn is non-empty and differs, ignoring case, from the
                    // selected account key. If the session has no response, nothing launches and
                    // the method returns.
                    if (Session.getInstance().getResponse() != null) {
                        Selectable returnVal = Session.getInstance().getCurrentAccount();

                        // Check if currentAccount is same as the MSISDN number in the push data. If no, then switch account.
                        if (returnVal == null || !(msd_number.equalsIgnoreCase(returnVal.getKey()))) {
                            // The data URI joins link, a fixed label and msisdn with commas; for
                            // link a and msisdn b it reads "a,Push MSISDN number,b".
                            Uri deeplinkUri = Uri.parse(line + "," + "Push MSISDN number" + "," + msd_number);
                            Intent mainActivitySwitch = new Intent(this, MainActivity.class);
                            mainActivitySwitch.setData(deeplinkUri);
                            mainActivitySwitch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mainActivitySwitch);
                        }
                    }
                    return;

                } else if (line != null && !StringUtils.isNullOrEmpty(line)) {

                    // Creating a DeeplinkCheck object for the received deep link
                    CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(getApplicationContext());
                    // DeepLinkCheck resolves the link against the common configuration; an empty
                    // resolved URL falls through to NotificationDeciderActivity.
                    DeepLinkCheck deeplinkcheck = new DeepLinkCheck(commonConfiguration, line, getApplicationContext(), id);
                    String finalDeepLinkUrl = deeplinkcheck.getResolvedUrl();

                    if (!(StringUtils.isNullOrEmpty(finalDeepLinkUrl))) {
                        // We would not use MainActivityPresenter to handle the deeplink
                        MainActivityPresenter.deepLinkHandled = false;
                        Intent mainActivitySwitch = new Intent(this, MainActivity.class);
                        mainActivitySwitch.setData(Uri.parse(line));
                        mainActivitySwitch.putExtra(PARAM_LINE_NUMBER, id);
                        mainActivitySwitch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainActivitySwitch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The pin is enabled in the session before MainActivity starts with
                        // CLEAR_TOP, which delivers the intent to an existing instance in the
                        // task.
                        Session.getInstance().setPinEnabled(true);
                        startActivity(mainActivitySwitch);
                        return;
                    }
                }

                // In case of an unidentified Web Deep Link
                Intent nli = new Intent(getApplicationContext(), NotificationDeciderActivity.class);
                // Reached when no branch above launched; for example, a msisdn that equals the
                // selected key with an empty or unresolved link ends here.
                nli.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nli);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        L.logMessage("NotificationDeciderService onHandleIntent");
        if (intent != null) {
            final String action = intent.getAction();
            String actionParam = intent.getStringExtra(PARAM_EVENT_TYPE);
            String payloadParam = intent.getStringExtra(PARAM_NAVIGATION_LINK);
            String msisdnParam = intent.getStringExtra(PARAM_MSISDN_NUMBER);
            String webDeepLinkParam = intent.getStringExtra(PARAM_WEB_DEEP_LINK);
            String lineParam = intent.getStringExtra(PARAM_LINE_NUMBER);
            boolean pushFromLocalyticsParam = intent.getBooleanExtra(PUSH_FROM_LOCALYTICS, false);
            // Localytics hears of the open only for intents flagged as its pushes; the default of
            // false skips the report.
            if(pushFromLocalyticsParam) {
                Localytics.handlePushNotificationOpened(intent);
            }

            // Any other action is ignored after the Localytics report.
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(ACTION_RECEIVE_NOTIFICATION)) {
                handleNotificationIntent(actionParam, payloadParam, msisdnParam, pushFromLocalyticsParam, webDeepLinkParam, lineParam);
            }
        }
    }

    /**
     * Returns true only when a non-empty link was handed to an activity. If no app can handle the
     * URI, the exception yields false and the caller tries in-app routing instead.
     */
    boolean openExternalLink(String web_deeplink) {
        // Open an external browser if it's a web-hosted link
        if (!(StringUtils.isNullOrEmpty(web_deeplink))) {
            try {
                Intent weblink = new Intent(Intent.ACTION_VIEW, Uri.parse(web_deeplink));
                weblink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(weblink);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return false;
    }
}
