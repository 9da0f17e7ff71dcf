/*
 * Presenter for a screen that shows one loyalty points package as a code and lets the user copy
 * it, email it or navigate back. The package comes from the Session response. With packageIndex -1
 * it is the first available package; otherwise onStart takes the history entry at that index,
 * requests its details, stores the reply in the Session and calls onStop. onStop is the render
 * step: it builds a LoyaltyClubPointsCodeModel from the package and passes both to the view, and
 * the populated flag keeps its body from running twice. copyPointsCode reads the package that
 * onStop set, emailPointsCode sends whichever package the caller passes, and navigateBack chooses
 * its event from the source string.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoyaltyClubAvailablePointsRequest;
import com.teldenex.unified.data.service.LoyaltyClubSendImageRequest;
import com.teldenex.unified.data.service.LoyaltyPointsPackageDetailsRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Club.ClubConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubPointsCodePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubPointsCodeModel;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

public class LoyaltyClubPointsCodePresenter extends BasePresenter implements ILoyaltyClubPointsCodePresenter {

    private ILoyaltyClubPointsCodeView codeView;
    private Activity activity;
    private ClubConfiguration clubConfig;
    /**
     * -1 selects the first available package; any other value is a position in the history package
     * list and triggers a details request.
     */
    private int packageIndex;
    /**
     * Chooses the destination in navigateBack; the constructor overwrites the empty initializer
     * with its argument, which may be null.
     */
    private String source ="";
    /**
     * Re-read from the Session in both onStart and onStop, so it reflects whichever request last
     * updated the session.
     */
    private Response lastResponse;
    /**
     * In onStart this is the history entry sent with the details request; onStop replaces it with
     * the session's package, which copyPointsCode then reads.
     */
    LoyaltyPointsPackage pointsPackage;
    /**
     * Makes onStop fill the view at most once per presenter, even when it runs again after a
     * request completes.
     */
    boolean populated;

    public LoyaltyClubPointsCodePresenter(Activity activity,
                                          ILoyaltyClubPointsCodeView codeView, int pos, String source) {
        super(codeView);
        this.activity = activity;
        this.codeView = codeView;
        this.packageIndex = pos;
        this.source = source;
        this.populated = false;
    }

    @Override
    public void navigateBack() {
        // A null or empty source posts action REMOVE_SELF with the view attached. "club_history" and
        // "club_points_exchange" (any case) post 82 and 83. Any other source posts nothing.
        if (StringUtils.isNullOrEmpty(source)) {
            NavigationEvent event = new NavigationEvent();
            event.setActionId(NavigationConstants.REMOVE_SELF);
            event.setGenericData(codeView);
            ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
        }
        else {
            if (source.equalsIgnoreCase("club_history")) {
                ((UnifiedApp) activity.getApplicationContext()).getBus()
                        .post(new NavigationEvent(NavigationConstants.CLUB_HISTORY_POINTS));
            } else if (source.equalsIgnoreCase("club_points_exchange")) {
                ((UnifiedApp) activity.getApplicationContext()).getBus()
                        .post(new NavigationEvent(NavigationConstants.CLUB_POINTS_EXCHANGE));
            }
        }
    }

    @Override
    public void onStart() {

        lastResponse = Session.getInstance().getResponse();
        // packageIndex must be a valid position in the history list, or get throws before any
        // request is sent.
        if (packageIndex != -1) {
            // special case for those packages outside of 'available points'...
            //it's the selected package we're interested in
            pointsPackage = lastResponse.getLoyaltyPointsHistoryPackages().get(packageIndex);
            showLoadingIndicator();
            new LoyaltyPointsPackageDetailsRequest(activity, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {
                    hideLoadingIndicator();
                    if (response.isStatusSuccess()) {
                        //Shows the soft update dialog (if necessary)
                        showSoftUpdateMessage(response);
                        // onStop takes the package from the session's getLoyaltyPointsPackage, so
                        // the session must be updated first.
                        Session.getInstance().updateResponse(response);
                        onStop();
                    } else {
                        // On a non-success status onStop is not called, and the view stays
                        // unfilled.
                        handleResponseStatus(response);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    handleRequestError(error);
                }
            }, pointsPackage).execute();
        } else {
            // With -1 no request is needed, and onStop renders straight from the cached available
            // packages.
            onStop();
        }
    }

    /**
     * Only updates the session, on success and failure status alike. It never calls onStop, so
     * the view is not refreshed here.
     */
    @Override
    public void loadPointsCode()
    {
        showLoadingIndicator();
        new LoyaltyClubAvailablePointsRequest(activity, new com.android.volley.Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isStatusSuccess()) {
                    //Shows the soft update dialog (if necessary)
                    showSoftUpdateMessage(response);
                    hideLoadingIndicator();
                    Session.getInstance().updateResponse(response);
                } else {
                    hideLoadingIndicator();
                    Session.getInstance().updateResponse(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }).execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both early returns come before clubConfig or the model is touched; once populated is
        // true, later Session updates never reach the view through this method.
        if(codeView==null)return;
        if(populated)return;

        clubConfig = ClubConfiguration.getInstance(activity);
        LoyaltyClubPointsCodeModel model = new LoyaltyClubPointsCodeModel();
        lastResponse = Session.getInstance().getResponse();
        if (packageIndex != -1) {
            // special case for those packages outside of 'available points'...
            //it's the selected package we're interested in
            pointsPackage = lastResponse.getLoyaltyPointsPackage();
        }else
        {
            // This path needs at least one available package, since get(0) throws on an empty
            // list; only this path sets the label, from the response's status message.
            pointsPackage = lastResponse.getLoyaltyPointsAvailablePackages().get(0);
            model.setLabel(lastResponse.getStatusUserMessage());
        }
        // The model's code comes from the package name and its expiry from the package code;
        // below, the QR code comes from the date and the barcode from the description, and the
        // type is set to the code only when hasQR is true.
        model.setCode(pointsPackage.name);
        model.setExpiry(pointsPackage.code);

        if(pointsPackage.hasQR)
        {
            model.setType(pointsPackage.code);
        }
        model.setQrCode(pointsPackage.date);
        model.setBarcode(pointsPackage.description);

        // A null ClubConfiguration leads to the email button being hidden, the same as when the
        // hide flag is set.
        if (clubConfig != null
                && !clubConfig.isHideEmailFieldAndSendButton()) {
            codeView.showEmailButton();
        } else {
            codeView.hideEmailButton();
        }

        codeView.showCode(model, pointsPackage);
        // This is set after showCode, so an exception while building the model leaves populated
        // false and a later onStop tries again.
        populated=true;
    }

    @Override
    public void copyPointsCode() {
        // Any exception is swallowed and no toast appears, including when pointsPackage is still
        // null because onStop has not filled it.
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label and the toast text are both the copy-success string; the copied
            // text is the package's code field.
            ClipData clip = ClipData.newPlainText(activity.getString(R.string.key_copy_code_success_text), pointsPackage.code);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, activity.getString(R.string.key_copy_code_success_text), Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void emailPointsCode(String emailAddress, String message, LoyaltyPointsPackage selectedPackage) {

        // selectedPackage is sent as the caller gives it, not this presenter's pointsPackage.
        showProgressMessage(activity.getString(R.string.key_email_sending));

        new LoyaltyClubSendImageRequest(activity, new com.android.volley.Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                // With a null view, the whole response is ignored, including hideLoadingIndicator
                // and the session update.
                if (codeView != null) {
                    if (response.isStatusSuccess()) {
                        hideLoadingIndicator();
                        //Shows the soft update dialog (if necessary)
                        showSoftUpdateMessage(response);
                        Session.getInstance().updateResponse(response);
                        if (Configuration.peekInstance().hasLlAppKey()) {
                            Localytics.tagEvent("loyalty points email sent");
                        }
                        codeView.onEmailSent();
                    } else {
                        // A non-success status still updates the Session and calls onEmailSent,
                        // skipping the soft-update check and analytics, so the view gets the same
                        // callback as on success.
                        hideLoadingIndicator();
                        Session.getInstance().updateResponse(response);
                        codeView.onEmailSent();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success listener, this hides the indicator even when the view is
                // null; the error is not passed to handleRequestError but shown as the default
                // error text.
                hideLoadingIndicator();
                if (codeView != null) {
                    codeView.showInfo(activity.getString(R.string.err_fragment_default));
                }
            }
        }, emailAddress, message, selectedPackage).execute();
    }


    /**
     * showInfo(String), called in the email error path, comes from IView, since this interface
     * does not declare it.
     */
    public interface ILoyaltyClubPointsCodeView extends IView {
        void showCode(LoyaltyClubPointsCodeModel model, LoyaltyPointsPackage pointsPackage);

        void onEmailSent();

        void showEmailButton();

        void hideEmailButton();
    }

}
