/*
 * Drives the report-payment screen. onStart sets the toolbar title and fetches the external
 * payment configuration, keeps the answer in the response field and turns it into an
 * InformPaymentModel for the view. submitPayment pads the typed amount to two decimals in the
 * configured separator. It then either hands the amount back to the view for confirmation or sends
 * it with the chosen payment location, recording a success or failure analytics event.
 * getDateRange and buildDateList produce yyyy-MM-dd day strings, and postSuccessNavigation depends
 * on onStart's request having answered first.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.ExternalPaymentConfig;
import com.teldenex.umw.model.ExternalPaymentLocation;
import com.teldenex.umw.response.ExternalPaymentConfigResponse;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.GetExternalPaymentConfigRequest;
import com.teldenex.unified.data.service.InformExternalPaymentRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.fragments.InformPaymentFragment;
import com.teldenex.unified.ui.interfaces.presenters.IInformPaymentPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.InformPaymentModel;
import com.teldenex.unified.ui.viewmodel.PaymentModeItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Inform Payment presenter
 */
public class InformPaymentPresenter extends BasePresenter implements IInformPaymentPresenter {

    /**
     * View interface
     */
    private IInformPaymentView view;

    /**
     * Date input format
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Context
     */
    private Activity activity;
    /**
     * Response
     */
    private Response response;
    /**
     * Event name
     */
    private String submittedEventName = "report_payment_submitted";
    /**
     * Status key
     */
    private String statusKey = "status";
    /**
     * Success key
     */
    private String successValue = "success";
    /**
     * Failure key
     */
    private String failureValue = "failure";

    /**
     * Type key
     */
    private String typeKey = "type";
    /**
     * Navigation event
     */
    private NavigationEvent pendingEvent;

    /**
     * Contructor
     *
     * @param activity - context
     * @param view     - view
     */
    public InformPaymentPresenter(Activity activity, IView view) {
        // The view is cast here to IInformPaymentView and in the callbacks to Fragment, so it must
        // be a Fragment that implements IInformPaymentView.
        super(view);
        this.view = (IInformPaymentView) view;
        this.activity = activity;
    }

    /**
     * Post navigation
     */
    public void postSuccessNavigation() {
        // Tests the configuration response stored by onStart, not the answer to submitPayment. The
        // field is null until that first request answers.
        if (response.isStatusSuccess()) {
            pendingEvent = new NavigationEvent();
            pendingEvent.setActionId(NavigationConstants.HOME_SCREEN);
            UnifiedApp application = (UnifiedApp) activity.getApplication();
            application.getBus().post(pendingEvent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Updates the loading state and refreshes the view
     *
     * @param loading
     */
    @Override
    public void setLoading(boolean loading) {
        // After the base records the loading state, onStop runs, which in this class only
        // delegates to the base.
        super.setLoading(loading);
        onStop();
    }

    /**
     * Onstart method
     */
    @Override
    public void onStart() {
        // Loading is shown before the request and hidden first thing in both the success and error
        // callbacks.
        changeToolbarTitleRes(R.string.inform_payment, activity);
        showLoadingIndicator();

        new GetExternalPaymentConfigRequest(activity, new com.android.volley.Response.Listener<ExternalPaymentConfigResponse>() {

            @Override
            public void onResponse(ExternalPaymentConfigResponse response) {

                hideLoadingIndicator();
                // The response field is set on both branches, so a failed configuration also makes
                // postSuccessNavigation skip navigation; a network error leaves the field as it
                // was.
                if (response.isStatusSuccess()) {
                    InformPaymentPresenter.this.response = response;
                    showSoftUpdateMessage(response);

                    // buildPaymentModel returns null when the response has no configuration, and
                    // the view is then given that null.
                    InformPaymentModel model = buildPaymentModel(response);
                    // The screen may have been left before the answer came.
                    if (((Fragment) view).isAdded()) {
                        view.showConfig(model);
                    }
                } else {
                    InformPaymentPresenter.this.response = response;
                    handleResponseStatus(response);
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

    /**
     * Build payment model using payment locations
     *
     * @param response
     * @return
     */
    private InformPaymentModel buildPaymentModel(ExternalPaymentConfigResponse response) {
        // Fields map across directly: numberOfDays becomes the selected index, startDate the title
        // and endDate the note. Payment modes are set only when at least one location exists, with
        // one item per location carrying its key and name.
        if (response != null && response.getInformExternalPaymentConfig() != null) {
            ExternalPaymentConfig config = response.getInformExternalPaymentConfig();
            InformPaymentModel model = new InformPaymentModel();
            model.setSelectedIndex(config.numberOfDays);
            model.setTitle(config.startDate);
            model.setNote(config.endDate);

            List<ExternalPaymentLocation> locations = config.paymentLocations;
            if (locations != null && !locations.isEmpty()) {
                List<PaymentModeItem> items = new ArrayList<PaymentModeItem>();
                for (ExternalPaymentLocation location : config.paymentLocations) {
                    PaymentModeItem item = new PaymentModeItem();
                    item.setKey(location.key);
                    item.setName(location.locationName);
                    items.add(item);
                }
                model.setPaymentModes(items);
            }
            return model;
        }
        return null;
    }

    /**
     * Bulid date list for a range of days
     *
     * @param startDateStr - start date
     * @param endDateStr   - end date
     * @return - days from start date to end date
     */
    public List<String> getDateRange(String startDateStr, String endDateStr) {
        Date startDate = null;
        Date endDate = null;
        try {
            // Both strings use the same yyyy-MM-dd pattern as the output. If either fails to
            // parse, its date stays null and is still passed to buildDateList.
            startDate = new SimpleDateFormat(dateFormat).parse(startDateStr);
            endDate = new SimpleDateFormat(dateFormat).parse(endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return buildDateList(startDate, endDate);
    }

    /**
     * Submit payment
     *
     * @param selectedPM    - payment mode.
     * @param selectedDate  - Date
     * @param amount        -amount
     * @param isPaymentSkip - skip payment
     */
    public void submitPayment(final PaymentModeItem selectedPM, String selectedDate, String amount, boolean isPaymentSkip) {
        String tempAmount;

        // Pads to two decimals. With ".", "12." becomes "12.00", and "12.5" becomes "12.50"
        // because the replacement is group 1 followed by a literal 0. "12" becomes "12.00", and
        // "12.50" is left as is. The "," branch does the same with commas.
        if (".".equals(CommonConfiguration.getInstance(activity).getDecimalSeparator())) {
            tempAmount = amount.replaceAll("\\.$", ".00");
            tempAmount = tempAmount.replaceAll("\\.([0-9])$", ".$10");
            if (!tempAmount.contains(".")) {
                tempAmount = tempAmount + ".00";
            }
        } else {
            tempAmount = amount.replaceAll(",$", ",00");
            tempAmount = tempAmount.replaceAll(",([0-9])$", ",$10");
            if (!tempAmount.contains(",")) {
                tempAmount = tempAmount + ",00";
            }
        }

        // Skipping sends no request; the view gets the padded amount to confirm.
        if (isPaymentSkip) {
            view.confirmPayment(selectedPM, selectedDate, tempAmount);
        } else {
            try {
                // The chosen payment mode is copied into a location model, the form the request
                // takes.
                ExternalPaymentLocation location = new ExternalPaymentLocation();
                location.key = selectedPM.getKey();
                location.locationName = selectedPM.getName();

                showProgressMessage(activity.getString(R.string.key_reportpayment_reporting));
                new InformExternalPaymentRequest(activity, new com.android.volley.Response.Listener<Response>() {

                    @Override
                    public void onResponse(Response response) {

                        hideLoadingIndicator();
                        Map<String, String> attributes = new HashMap<String, String>();

                        // Both outcomes record the same configured event with the payment mode's
                        // name as type, differing only in the status attribute. A network error
                        // goes to the error listener and records no event.
                        if (response.isStatusSuccess()) {
                            showSoftUpdateMessage(response);
                            attributes.put(statusKey, successValue);
                            attributes.put(typeKey, selectedPM.getName());
                            LocalyticsEvents.getInstance().trackConfiguredEvent(submittedEventName, activity, attributes);
                            // A left or saved screen can't show a dialog, so it gets none.
                            if (((Fragment) view).isAdded() && !((Fragment) view).isStateSaved()) {
                                view.showSuccessDialog(response.getStatusUserMessage());
                            }
                        } else {
                            attributes.put(statusKey, failureValue);
                            attributes.put(typeKey, selectedPM.getName());
                            LocalyticsEvents.getInstance().trackConfiguredEvent(submittedEventName, activity, attributes);
                            handleResponseStatus(response);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();
                        handleRequestError(error);
                    }
                }, location, selectedDate, InformPaymentFragment.parseAmount(activity, tempAmount)).execute();
            } catch (ParseException e) {
                // An amount that can't be read sends nothing; the progress goes and the error shows.
                hideLoadingIndicator();
                showDefaultError();
            }
        }
    }

    /**
     * Build date range
     *
     * @param startDate - startDate
     * @param endDate   - endDate
     * @return - Days in given date range
     */
    private List<String> buildDateList(Date startDate, Date endDate) {
        // Walks one day at a time from startDate and includes endDate, so a start and end two days
        // apart give three strings. A start after the end gives an empty list.
        List<String> days = new ArrayList<String>();
        Calendar startc = new GregorianCalendar();
        startc.setTime(startDate);
        while (startc.getTime().compareTo(endDate) <= 0) {
            Date date = startc.getTime();
            days.add(new SimpleDateFormat(dateFormat).format(date));
            startc.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * View interface
     */
    public interface IInformPaymentView {
        /**
         * showConfig may receive null when the configuration is missing; confirmPayment receives
         * the already padded amount.
         */
        void showConfig(InformPaymentModel model);

        void confirmPayment(PaymentModeItem selectedPaymentModeItem, String selectedDate, String amount);

        void showSuccessDialog(String text);
    }
}
