/*
 * Shows the itemized summary of one bill, identified by the key given to the constructor. onStart
 * requests the summary with that key and the opaque data read from the session at construction. A
 * successful answer is merged into Session, and onStop then rebuilds a CustomBillDetailsModel from
 * the session's copy of the bill. onStop turns the first summary item's fields into parent rows
 * with child rows and passes the model to the view.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.BillItemizedSummaryItem;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.data.service.BillItemizedSummaryRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.IItemizedBillDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CustomBillDetailsItem;
import com.teldenex.unified.ui.viewmodel.CustomBillDetailsModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Itemized details for bill presenter
 */
public class ItemizedBillDetailsPresenter extends BasePresenter implements IItemizedBillDetailsPresenter {

    /**
     * Response
     */
    private Response response;
    /**
     * Key
     */
    private String billKey;
    /**
     * Opaque data
     */
    private Map<String, String> opaqueData;
    /**
     * Context
     */
    private Activity activity;

    /**
     * Constructor
     *
     * @param activity - context
     * @param view     - view
     * @param key      -key
     */
    public ItemizedBillDetailsPresenter(Activity activity, IViewItemizedBillDetails view, String key) {
        super(view);
        this.activity = activity;
        this.view = view;
        this.billKey = key;
        // The session's bills map must already hold this key when the presenter is built, because
        // the bill's opaque data is read here and sent with the request.
        opaqueData = Session.getInstance().getResponse().getBills().get(billKey).getOpaqueData();
        changeToolbarTitle(this.activity.getString(R.string.key_billinfo_title), this.activity);
    }

    @Override
    public void onStart() {
        // Progress is shown through the view, and both callbacks call hideLoadingIndicator.
        view.showProgress();

        new BillItemizedSummaryRequest(activity, new com.android.volley.Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    // The result is merged into the session first, because onStop builds the view
                    // from the session and not from this response.
                    Session.getInstance().updateResponse(response);
                    onStop();
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                // Request errors always get the default error, unlike a failed status, which goes
                // through handleResponseStatus.
                showDefaultError();
            }
        }, billKey, opaqueData).execute();
    }

    @Override
    public void onStop() {
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
        } else {

            // Reads the whole response from Session, so the view shows whatever bill data the last
            // merge left there.
            response = Session.getInstance().getResponse();
            Account currentAcc = Session.getInstance().getCurrentAccount();
            Bill bill = response.getBills().get(billKey);
            // Without a current account or a matching bill, nothing is shown and only the keyboard
            // is hidden.
            if (currentAcc == null || bill == null) {
                view.hideKeyboard();
            } else {
                ArrayList<BillItemizedSummaryItem> bilsumm = bill.billItemizedSummaryItem;

                BillItemizedSummaryItem summaryItem = null;
                // Only the first item of the billItemizedSummaryItem list is shown; any others are ignored.
                if (bilsumm != null && bilsumm.size() > 0) {
                    summaryItem = bill.billItemizedSummaryItem.get(0);
                    ArrayList<CustomBillDetailsItem> items = new ArrayList<>();
                    CustomBillDetailsModel model = new CustomBillDetailsModel();
                    model.setItems(items);

                    // The footer is the total amount's text and stays unset when the amount is
                    // missing. The title is set even when it is null.
                    if (summaryItem.totalAmount != null) {
                        model.setFooter( summaryItem.totalAmount.getText());
                    }

                    model.setTitle(summaryItem.totalTitle);

                    if (summaryItem.additionalFields != null) {
                        // Each parent field becomes one row, with label as title, value as
                        // subtitle and code as amount. Children with no label are skipped. A
                        // parent with no label is dropped after its children are built, so it
                        // never appears even if its children are labelled.
                        for (NonUnifiedField parentField : summaryItem.additionalFields) {
                            CustomBillDetailsItem detailsItem = new CustomBillDetailsItem();
                            detailsItem.setTitle(parentField.label);
                            detailsItem.setSubtitle(parentField.value);
                            detailsItem.setAmount(parentField.code);
                            if (parentField.additionalFields != null) {
                                List<CustomBillDetailsItem> childs = new ArrayList<>();
                                for (NonUnifiedField childField : parentField.additionalFields) {
                                    if (childField.label != null) {
                                        CustomBillDetailsItem childItem = new CustomBillDetailsItem();
                                        childItem.setTitle(childField.label);
                                        childItem.setSubtitle(childField.value);
                                        childItem.setAmount(childField.code);
                                        childs.add(childItem);
                                    }
                                }
                                detailsItem.setChildren((childs));
                            }

                            if (parentField.label != null) {
                                items.add(detailsItem);
                            }
                        }
                    }
                    ((IViewItemizedBillDetails) view).showDetails(model);
                }
            }
        }
    }

    /**
     * Itemized bill view interface
     */
    public interface IViewItemizedBillDetails extends IView {
        /* will show itemized details.*/
        void showDetails(CustomBillDetailsModel viewModel);
    }

}
