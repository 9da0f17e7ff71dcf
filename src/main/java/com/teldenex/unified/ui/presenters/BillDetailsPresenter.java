/*
 * Shows the details of one bill, chosen by billKey, as label/value rows with optional buttons,
 * icon and overdue note. onStart checks that the session holds that bill. It then either uses the
 * session response at once or, when the bill-details configuration asks for extra data, fetches a
 * fresh response with the bill's opaque data and waits for it. In both paths onStop does the
 * rendering: it reads the stored response (or the session's), builds a BillDetailsModel and hands
 * it to the view. The button handlers, downloadBill and openBillItemDetails read that stored
 * response and model, so they depend on onStart having stored one and onStop having built the
 * other.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.BillSummaryItem;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BillSummaryRequest;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.configuration.Bill.BillDetails;
import com.teldenex.unified.ui.interfaces.presenters.IBillDetailsPresenter;
import com.teldenex.unified.ui.interfaces.presenters.IBillDownloadPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BillDetailsItem;
import com.teldenex.unified.ui.viewmodel.BillDetailsModel;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class BillDetailsPresenter extends BasePresenter implements IBillDetailsPresenter {

    /**
     * Calls specific to this screen; onStop makes the hide/show calls first and passes the
     * finished model to showDetails last.
     */
    public interface IViewBillDetails extends IView {

        public void showDetails(BillDetailsModel billDetailsModel);

        public void showDescription();

        public void hideDateTime();

        public void hideDescription();

        void showOverdueAmount();
    }

    private Activity activity;
    private String billKey;
    /**
     * Bill data that is rendered and later used for downloads and item drill-down; set in onStart
     * from the session or the fetch, and filled from the session in onStop if still null.
     */
    private Response response = null;
    /**
     * Taken from the session bill in onStart and sent along with the summary request.
     */
    private Map<String, String> opaqueData;
    private IBillDownloadPresenter downloadPresenter;

    /**
     * Built fresh on each onStop; the click handlers read the buttons from it, so they need a
     * completed render.
     */
    private BillDetailsModel model;

    public BillDetailsPresenter(Activity activity, IViewBillDetails view, String billKey, IBillDownloadPresenter downloadPresenter) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.billKey = billKey;
        this.downloadPresenter = downloadPresenter;
    }

    @Override
    public void onStart() {

        // A null or empty key shows the default error before the session is read.
        if (TextUtils.isEmpty(billKey)) {
            this.view.showDefaultError();
            return;
        }
        Response sessionResponse = Session.getInstance().getResponse();
        // A missing response or a missing bills map is treated the same as an unknown key.
        Bill selectedBill = sessionResponse != null && sessionResponse.getBills() != null ? sessionResponse.getBills().get(this.billKey) : null;
        if (selectedBill == null) {
            this.view.showDefaultError();
            return;
        }

        this.opaqueData = selectedBill.getOpaqueData();

        // When extra data is not configured, the session response is rendered directly and no
        // request is made.
        boolean isActionExecute = BillConfiguration.getInstance(activity).getBillDetails().getRetrieveExtraData();
        if (!isActionExecute) {
            this.response = Session.getInstance().getResponse();
            onStop();
            return;
        }

        // Progress is shown only on the fetch path; both callbacks call hideLoadingIndicator
        // first.
        this.view.showProgress();

        BillSummaryRequest request = new BillSummaryRequest(this.activity, new com.android.volley.Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {

                hideLoadingIndicator();

                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);

                    // The callback parameter shadows the field, so the qualified name is needed to
                    // keep the fetched response for onStop and the later handlers; the session
                    // itself is not updated.
                    BillDetailsPresenter.this.response = response;
                    onStop();
                } else {
                    // On a failed status onStop is not called, so no details are rendered.
                    handleResponseStatus(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A Volley error shows the default error and does not render the details.
                hideLoadingIndicator();
                showDefaultError();
            }
        }, this.billKey, this.opaqueData);

        // Rendering happens later, from the listener's call to onStop.
        request.execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        changeToolbarTitle(this.activity.getString(R.string.key_billdetails_title), this.activity);

        Account mAccount = Session.getInstance().getCurrentAccount();

        // Covers a call to onStop that did not pass through onStart's paths; a fetched response,
        // when present, is kept over the session one.
        if (this.response == null) {
            this.response = Session.getInstance().getResponse();
        }

        if (this.response == null) {
            showDefaultError();
            return;
        }

        Bill selectedBill = null;
        if (response.getBills() != null) {
            selectedBill = this.response.getBills().get(this.billKey);
        }
        // A missing account or bill shows the default error instead of a partial screen.
        if (mAccount == null || selectedBill == null) {
            this.view.showDefaultError();
            return;
        }

        ArrayList<BillDetailsItem> mBillDetailsItems = new ArrayList<BillDetailsItem>();
        this.model = new BillDetailsModel();

        BillConfiguration configuration = BillConfiguration.getInstance(this.activity);

        this.model.setItems(mBillDetailsItems);
        // The bill date serves as both the title and the due-date row, and the amount text as the
        // subtitle.
        this.model.setTitle(selectedBill.date);
        this.model.setSubtitle(selectedBill.amount.text);


        // A null paid flag counts as not paid for visibility.
        if (selectedBill.paid != null) {
            this.model.setVisible(selectedBill.paid);
        } else {
            this.model.setVisible(false);
        }

        BillDetails billDetailsConfig = configuration.getBillDetails();
        if (!billDetailsConfig.hideBillIcon() && configuration.getBillHistory().getListItemConfig() != null) {
            // Paid true gives the enabled icon and false the disabled one; null first picks the
            // disabled icon, which is then overwritten with the default below. No icon is set when
            // the bill icon is hidden or the history list config is absent.
            this.model.setCount(selectedBill.paid != null && selectedBill.paid ? configuration.getBillHistory().getListItemConfig().getLeftIconEnabledResId(this.activity) : configuration.getBillHistory().getListItemConfig().getLeftIconDisabledResId(this.activity));
            if (selectedBill.paid == null) {
                this.model.setCount(configuration.getBillHistory().getListItemConfig().getLeftIconDefaultResId(this.activity));
            }
        }

        if (billDetailsConfig.getPrimaryButton() != null) {
            ButtonItem primaryButtonDefinition = billDetailsConfig.getPrimaryButton();
            // A button with a null or empty key is left off the model; with no button set, the
            // matching click handler falls through to the bill payment screen.
            if (primaryButtonDefinition != null && primaryButtonDefinition.getKey() != null && primaryButtonDefinition.getKey().length() > 0) {
                this.model.setPrimaryButton(billDetailsConfig.getPrimaryButton());
            }
        }
        if (billDetailsConfig.getSecondaryButton() != null) {
            ButtonItem secondaryButtonDefinition = billDetailsConfig.getSecondaryButton();
            if (secondaryButtonDefinition != null && secondaryButtonDefinition.getKey() != null && secondaryButtonDefinition.getKey().length() > 0) {
                this.model.setSecondaryButton(billDetailsConfig.getSecondaryButton());
            }
        }

        // DUE DATE
        BillDetailsItem dueDateItem = new BillDetailsItem();
        // Rows are added in a fixed order: due date, optional status, optional account number, the
        // amount-to-pay or invoice row, then one row per summary item.
        dueDateItem.setLabel(this.activity.getString(R.string.bill_due_date));
        dueDateItem.setValue(selectedBill.date);
        mBillDetailsItems.add(dueDateItem);


        // BILL STATUS

        if (!configuration.isHideBillStatus()) {
            BillDetailsItem statusItem = new BillDetailsItem();
            statusItem.setLabel(this.activity.getString(R.string.bill_status));

            if (selectedBill.paid != null) {
                // A null paid flag shows the unpaid text.
                statusItem.setValue(
                        selectedBill.paid ? this.activity.getString(R.string.key_billdetails_status_paid) : this.activity.getString(R.string.key_billdetails_status_unpaid)
                );
            } else
                statusItem.setValue(this.activity.getString(R.string.key_billdetails_status_unpaid));

            mBillDetailsItems.add(statusItem);
        }

        // ACCOUNT NUMBER
        if (!configuration.isHideAccount()) {
            BillDetailsItem accountItem = new BillDetailsItem();
            accountItem.setLabel(this.activity.getString(R.string.key_billdetails_account));
            accountItem.setValue(mAccount.accountNumber);
            mBillDetailsItems.add(accountItem);
        }

        // Amount to pay replaces the invoice row, so the two are never both shown.
        if (configuration.isShowAmountToPay()) {
            // Amount to pay
            BillDetailsItem invoiceItem = new BillDetailsItem();
            invoiceItem.setLabel(this.activity.getString(R.string.amount_to_pay_title));
            invoiceItem.setValue(selectedBill.amount.text);
            mBillDetailsItems.add(invoiceItem);
        } else {
            // INVOICE NUMBER
            BillDetailsItem invoiceItem = new BillDetailsItem();
            invoiceItem.setLabel(this.activity.getString(R.string.invoice_number));
            // With line numbers on, the row shows the account's msisdn instead of the bill
            // reference; if msisdn is null the row is still added, without a value.
            if (!configuration.isShowLineNumber()) {
                invoiceItem.setValue(selectedBill.billReference);
            } else {
                if (mAccount != null && mAccount.msisdn != null) {
                    invoiceItem.setValue(mAccount.msisdn);
                }
            }
            mBillDetailsItems.add(invoiceItem);
        }

        // BILL SUMMARY ITEMS

        if (selectedBill.getItems() != null) {
            // Each summary item becomes one row, in list order. openBillItemDetails uses its
            // position as an index into bill.getItems(), not into this row list, which has two to
            // four fixed rows before these.
            for (BillSummaryItem summaryItem : selectedBill.getItems()) {

                BillDetailsItem item = new BillDetailsItem();
                item.setLabel(summaryItem.getName());
                item.setValue(summaryItem.getAmount().getText());
                mBillDetailsItems.add(item);

            }
        }

        // Date/time is only ever hidden here, never shown; the description is explicitly shown or
        // hidden.
        if (!configuration.getBillDetails().isShowDateTimeDetails()) {
            ((IViewBillDetails) this.view).hideDateTime();
        }

        if (!configuration.getBillDetails().isShowBillDetailsDescription()) {
            ((IViewBillDetails) this.view).hideDescription();
        } else {
            ((IViewBillDetails) this.view).showDescription();
        }

        // OVERDUE AMOUNT
        if (configuration.getBillDetails().isShowTotalAmountDue()) {

            // Both the overdue flag and a non-null overdue amount are needed; the amount text
            // becomes the note and the amount-due string its footer.
            if (selectedBill.overdue && selectedBill.overdueAmount != null) {
                ((IViewBillDetails) this.view).showOverdueAmount();
                this.model.setNote(selectedBill.overdueAmount.text.toString());
                this.model.setFooter(activity.getResources().getString(R.string.amount_due));
            }
        }

        ((IViewBillDetails) this.view).showDetails(this.model);
    }


    @Override
    public void onSecondaryButtonClick() {

        // Checked in order, ignoring case: the download key, then navigation partial_payments,
        // then payment_via_customer_care, then the bill payment fallback.
        if (this.model.getSecondaryButton() != null && this.model.getSecondaryButton().getKey().equalsIgnoreCase("key_download_bill")) {
            downloadBill();
        } else if (this.model.getSecondaryButton() != null && this.model.getSecondaryButton().getNavigation() != null && !StringUtils.isNullOrEmpty(this.model.getSecondaryButton().getNavigation()) && this.model.getSecondaryButton().getNavigation().equalsIgnoreCase("partial_payments")) {
            // Partial payments passes the bill under partialPaymentBillKey and resolves the target
            // screen by looking up the navigation string.
            final Bundle extras = new Bundle();
            extras.putString("partialPaymentBillKey", this.billKey);
            UnifiedApp application = (UnifiedApp) activity.getApplicationContext();
            application.getBus().post(new NavigationEvent(extras, NavigationConstants.InternalRedirectMapings.lookup(this.model.getSecondaryButton().getNavigation())));
        } else if (this.model.getSecondaryButton() != null && this.model.getSecondaryButton().getNavigation() != null && !StringUtils.isNullOrEmpty(this.model.getSecondaryButton().getNavigation()) && this.model.getSecondaryButton().getNavigation().equalsIgnoreCase("payment_via_customer_care")) {
            // With no contact phone number in the session response, this branch does nothing and
            // shows nothing.
            if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getContactUs() != null && Session.getInstance().getResponse().getContactUs().getPhoneNumber() != null && !StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getContactUs().getPhoneNumber())) {
                LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", activity, null);
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Session.getInstance().getResponse().getContactUs().getPhoneNumber()));
                activity.startActivity(intent);
            }
        } else {
            // Fallback, also reached when the model has no secondary button: opens bill payment
            // for this bill under selected_bill.
            final Bundle extras = new Bundle();
            extras.putString("selected_bill", this.billKey);
            UnifiedApp application = (UnifiedApp) activity.getApplication();
            application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_PAYMENT_SCREEN));
        }
    }

    @Override
    public void onPrimaryButtonClick() {

        // Same dispatch as onSecondaryButtonClick, but driven by the primary button.
        if (this.model.getPrimaryButton() != null && this.model.getPrimaryButton().getKey().equalsIgnoreCase("key_download_bill")) {
            downloadBill();
        } else if (this.model.getPrimaryButton() != null && this.model.getPrimaryButton().getNavigation() != null && !StringUtils.isNullOrEmpty(this.model.getPrimaryButton().getNavigation()) && this.model.getPrimaryButton().getNavigation().equalsIgnoreCase("partial_payments")) {
            final Bundle extras = new Bundle();
            extras.putString("partialPaymentBillKey", this.billKey);
            UnifiedApp application = (UnifiedApp) activity.getApplicationContext();
            application.getBus().post(new NavigationEvent(extras, NavigationConstants.InternalRedirectMapings.lookup(this.model.getPrimaryButton().getNavigation())));
        } else if (this.model.getPrimaryButton() != null && this.model.getPrimaryButton().getNavigation() != null && !StringUtils.isNullOrEmpty(this.model.getPrimaryButton().getNavigation()) && this.model.getPrimaryButton().getNavigation().equalsIgnoreCase("payment_via_customer_care")) {
            if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getContactUs() != null && Session.getInstance().getResponse().getContactUs().getPhoneNumber() != null && !StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getContactUs().getPhoneNumber())) {
                LocalyticsEvents.getInstance().trackConfiguredEvent("bill_pay_started", activity, null);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Session.getInstance().getResponse().getContactUs().getPhoneNumber()));
                activity.startActivity(intent);
            }
        } else {
            final Bundle extras = new Bundle();
            extras.putString("selected_bill", this.billKey);
            UnifiedApp application = (UnifiedApp) activity.getApplication();
            application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_PAYMENT_SCREEN));
        }
    }

    /**
     * Uses the stored response, so nothing happens before onStart has set one; the bill is
     * requested as PDF, and the download presenter chooses between API download and web view.
     */
    public void downloadBill() {
        if (this.response != null) {
            Bill bill = this.response.getBills().get(this.billKey);
            downloadPresenter.downloadBill(bill, "application/pdf");
        }
    }

    @Override
    public void openBillItemDetails(String billKey, int position) {
        // Returns silently when no response is stored.
        if (this.response == null)
            return;

        // Looks up the billKey argument, which may differ from this presenter's own key.
        Bill bill = this.response.getBills().get(billKey);

        if (bill != null) {

            // Only summary items with their own sub-items open a detail screen; e.g. with two
            // items, position 2 returns, as does an item whose sub-item list is empty.
            if (bill.getItems() == null || position >= bill.getItems().size() || bill.getItems().get(position).getItems() == null || bill.getItems().get(position).getItems().size() == 0)
                return;

            Bundle extras = new Bundle();
            extras.putString("selected_bill", bill.getKey());
            extras.putInt("field_position", position);

            final UnifiedApp application = (UnifiedApp) activity.getApplication();
            application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_ITEM_DETAILS_SCREEN));
        } else {
            L.logFormattedMessage(BillDetailsPresenter.class.getSimpleName(), "No bill on position : " + position);
        }
    }
}
