/*
 * Shows the bill history of the selected account as a list. onStart requests the history and, on a
 * successful status, writes it into the session. onStop then reads the session's bills for the
 * selected account, keeps those marked for history, builds one row for each as the list-item
 * config says, and hands an adapter to the view. The kept bills are stored in the same order as
 * the rows, so the adapter's click, download and row-button callbacks can map a position back to a
 * bill. The loaded flag stops onStop from starting another fetch once a response has arrived.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.Selectable;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BillHistoryRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.BillHistoryListAdapter;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.configuration.Bill.ListItemConfig;
import com.teldenex.unified.ui.configuration.Home.Arg;
import com.teldenex.unified.ui.interfaces.presenters.IBillDownloadPresenter;
import com.teldenex.unified.ui.interfaces.presenters.IBillHistoryPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BillHistoryItem;
import com.teldenex.unified.ui.widgets.Bill.BillHistoryCardData;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class BillHistoryPresenter extends BasePresenter implements BillHistoryListAdapter.OnClickListener, IBillHistoryPresenter {

    public interface IBillHistoryView extends IView {
        public void showAdapter(ListAdapter mBillHistoryListAdapter);

        public void showBillNotFound();
    }

    private BillConfiguration configuration;
    private Activity activity;
    /**
     * False until the first response arrives, whatever its status; a network error leaves it
     * false.
     */
    private boolean loaded = false;
    /**
     * The bills behind the current rows, index for index; rebuilt on each render.
     */
    private List<Bill> bills;
    /**
     * Taken from the list-item config while rows are built; it keeps its earlier value when no
     * bill is shown.
     */
    private boolean showBillDetailWebView;
    private IBillDownloadPresenter downloadPresenter;

    public BillHistoryPresenter(Activity activity, IBillHistoryView view, IBillDownloadPresenter downloadPresenter) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.downloadPresenter = downloadPresenter;
    }

    @Override
    public void onStart() {

        // Also reached from onStop when the first render finds no rows.
        showLoadingIndicator();

        BillHistoryRequest request = new BillHistoryRequest(this.activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {

                hideLoadingIndicator();

                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    // onStop reads bills from the session, not from this response, so the update
                    // must come before it.
                    Session.getInstance().updateResponse(response);
                } else {
                    handleResponseStatus(response);
                }
                // Set even on a failed status, so an empty result in onStop does not fetch again.
                loaded = true;
                // onStop now renders the list or, if it is still empty, only hides the keyboard,
                // since loaded is true.
                onStop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error, loaded stays false and onStop is not called.
                handleRequestError(volleyError);
            }
        });

        request.execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        changeToolbarTitle(activity.getString(R.string.key_bill_history), activity);

        // Re-read on each render.
        this.configuration = BillConfiguration.getInstance(activity);

        ArrayList<BillHistoryItem> billHistoryItems;
        BillHistoryCardData billHistoryCardData = new BillHistoryCardData();

        // With no current account nothing is rendered and no fetch is started.
        if (this.getAccount() != null) {
            billHistoryCardData.setCardTitle(getContext().getString(R.string.last_bills));
            billHistoryItems = new ArrayList<BillHistoryItem>();
            // Reads the session, which the success path of onStart has just updated.
            List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();

            ListItemConfig listItemConfig = configuration.getBillHistory().getListItemConfig();
            this.bills = new ArrayList<Bill>();

            List<Arg> args = null;
            if (listItemConfig != null) {
                args = listItemConfig.getArgs();
            }
            // Gathers the values of every arg keyed listItem, matched ignoring case; only
            // reference_number is looked for.
            List<String> ret = new ArrayList<String>();
            if (args != null && !args.isEmpty()) {
                for (Arg arg : args) {
                    if (arg.key.equalsIgnoreCase("listItem")) {
                        ret.addAll(arg.value);
                    }
                }
            }

            for (int i = 0; bills != null && i < bills.size(); i++) {

                if (bills != null && !bills.isEmpty())
                    if (i < bills.size()) {

                        Bill bill = bills.get(i);

                        // Bills not marked for history get no row and are left out of this.bills,
                        // so positions count shown bills only; e.g. with bills A (hidden), B and
                        // C, the row at position 0 is B.
                        if (bill.showInBillHistory) {

                            this.bills.add(bill);

                            BillHistoryItem billHistoryItem = new BillHistoryItem();
                            // With reference_number configured, the amount column shows the bill
                            // reference instead; a null value leaves the column unset.
                            if (ret.contains("reference_number")) {
                                if (bill.billReference != null) {
                                    billHistoryItem.setAmount(bill.billReference);
                                }
                            } else {
                                if (bill.amount.text != null) {
                                    billHistoryItem.setAmount(bill.amount.text);
                                }
                            }

                            if (bill.date != null) {
                                billHistoryItem.setDate(bill.date);
                            }

                            // A null paid flag is shown as unpaid.
                            if (bill.paid != null) {
                                billHistoryItem.setPaid(bill.paid);
                            } else {
                                billHistoryItem.setPaid(false);
                            }

                            if (listItemConfig != null && listItemConfig.isShowLeftIcon()) {
                                if (bill.paid != null) {
                                    // A paid bill gets the enabled icon, an unpaid one the
                                    // disabled icon, and an unknown one the default.
                                    billHistoryItem.setLeftIconResId(bill.paid ? listItemConfig.getLeftIconEnabledResId(this.activity) : listItemConfig.getLeftIconDisabledResId(this.activity));
                                } else {
                                    billHistoryItem.setLeftIconResId(listItemConfig.getLeftIconDefaultResId(this.activity));
                                }
                            }
                            if (listItemConfig != null && listItemConfig.isShowRightIcon()) {
                                billHistoryItem.setRightIconResId(listItemConfig.getRightIconEnabledResId(this.activity));
                            }
                            // The pay button is added only for unpaid or unknown bills.
                            if (listItemConfig != null && listItemConfig.getButtonItem() != null && (bill.paid == null || !bill.paid)) {
                                billHistoryItem.setButton(listItemConfig.getButtonItem());
                            }
                            // setOverdue is true unless the paid text is disabled, and setAutoPay
                            // is true unless the download image is disabled; without a config both
                            // are true.
                            if (listItemConfig != null && listItemConfig.isDisableBillPaidText()) {
                                billHistoryItem.setOverdue(false);
                            } else {
                                billHistoryItem.setOverdue(true);
                            }
                            if (listItemConfig != null && listItemConfig.isDisableDownloadImage()) {
                                billHistoryItem.setAutoPay(false);
                            } else {
                                billHistoryItem.setAutoPay(true);
                            }

                            showBillDetailWebView = listItemConfig != null && listItemConfig.isShowBillDetailWebView();

                            billHistoryItems.add(billHistoryItem);
                        }
                    }
            }
            if (billHistoryItems.size() > 0) {
                BillHistoryListAdapter mBillHistoryListAdapter = new BillHistoryListAdapter(activity, billHistoryItems);
                // The presenter itself receives the row, button and download clicks.
                mBillHistoryListAdapter.setClickListener(this);
                ((IBillHistoryView) this.view).showAdapter(mBillHistoryListAdapter);
            } else {
                // An empty list before any response starts a fetch. Once loaded, an empty list
                // only hides the keyboard. Without the loaded check, onStart and onStop would
                // keep calling each other.
                if (!loaded) {
                    onStart();
                } else {
                    this.view.hideKeyboard();
                }
            }
        }
    }

    private Context getContext() {
        return activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // position indexes this.bills, so it must come from the adapter built in onStop.
        Selectable selectable = this.bills.get(position);

        // The web-view route passes the key under selected_bill_key to the web details screen; the
        // native route uses selected_bill and the details screen.
        if (showBillDetailWebView) {
            if (selectable != null) {
                final Bundle extras = new Bundle();
                extras.putString("selected_bill_key", selectable.getKey());

                final UnifiedApp application = (UnifiedApp) activity.getApplicationContext();
                application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_DETAILS_WEB_SCREEN));
            } else {
                L.logFormattedMessage(BillHistoryPresenter.class.getSimpleName(), "No bill on position : " + position);
            }
        } else {
            if (selectable != null) {
                final Bundle extras = new Bundle();
                extras.putString("selected_bill", selectable.getKey());

                final UnifiedApp application = (UnifiedApp) activity.getApplication();
                application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_DETAILS_SCREEN));
            } else {
                L.logFormattedMessage(BillHistoryPresenter.class.getSimpleName(), "No bill on position : " + position);
            }
        }

    }

    @Override
    public void onItemClick(int position) {

        // Same routing as the AdapterView overload, for clicks reported by position only.
        Selectable selectable = this.bills.get(position);

        if (showBillDetailWebView) {
            if (selectable != null) {
                final Bundle extras = new Bundle();
                extras.putString("selected_bill_key", selectable.getKey());

                final UnifiedApp application = (UnifiedApp) activity.getApplicationContext();
                application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_DETAILS_WEB_SCREEN));
            } else {
                L.logFormattedMessage(BillHistoryPresenter.class.getSimpleName(), "No bill on position : " + position);
            }
        } else {
            if (selectable != null) {
                final Bundle extras = new Bundle();
                extras.putString("selected_bill", selectable.getKey());

                final UnifiedApp application = (UnifiedApp) activity.getApplication();
                application.getBus().post(new NavigationEvent(extras, NavigationConstants.BILL_DETAILS_SCREEN));
            } else {
                L.logFormattedMessage(BillHistoryPresenter.class.getSimpleName(), "No bill on position : " + position);
            }
        }
    }

    /**
     * The row position is ignored; always posts action BILL_PAYMENT_SCREEN.
     */
    @Override
    public void onButtonClick(int i) {
        UnifiedApp application = (UnifiedApp) activity.getApplicationContext();
        // Only the action id is set, so the payment screen receives no bill key.
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.BILL_PAYMENT_SCREEN);
        application.postNavigationEvent(navigationEvent);
    }

    @Override
    public void onDownloadClick(int mpostion) {

        // Out-of-range positions show the not-found message; e.g. with three bills, position 3 or
        // -1 does.
        if (this.bills != null && !this.bills.isEmpty() && mpostion >= 0 && mpostion < this.bills.size() && this.bills.get(mpostion) != null) {

            Bill bill = this.bills.get(mpostion);

            if (bill != null) {
                // Downloads as PDF through the shared download presenter.
                downloadPresenter.downloadBill(bill, "application/pdf");
            } else {
                ((IBillHistoryView) this.view).showBillNotFound();
            }

        } else {
            ((IBillHistoryView) this.view).showBillNotFound();
        }
    }
}
