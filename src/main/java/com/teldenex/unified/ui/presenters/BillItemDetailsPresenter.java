/*
 * Builds the detail view for one line of a bill held in the session. onStop looks up the bill by
 * its key in the session response and takes the summary item at the stored index. The item's name
 * and amount text become the model's title and subtitle, and each of its child items becomes one
 * label/value row. The view gets the filled BillDetailsModel, or a default error when there is no
 * current account or no matching bill. The constructor sets the toolbar title, so the activity
 * must already be able to resolve string resources when the presenter is built.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.BillSummaryItem;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IBillItemDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BillDetailsItem;
import com.teldenex.unified.ui.viewmodel.BillDetailsModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;

public class BillItemDetailsPresenter extends BasePresenter implements IBillItemDetailsPresenter
{
    private Activity activity;

    private IViewBillDetails detailsView;

    private String billKey;

    /**
     * Position into bill.getItems(). It is not range-checked, so an index outside that list makes
     * get throw when onStop runs.
     */
    private int itemIndex;

    public BillItemDetailsPresenter(final Activity activity, final IViewBillDetails detailsView, final String billKey, final int itemIndex)
    {
        super(detailsView);

        this.activity = activity;
        this.detailsView = detailsView;
        this.billKey = billKey;
        this.itemIndex = itemIndex;

        changeToolbarTitle(activity.getString(R.string.bill_item_details), this.activity);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        final Account currentAccount = Session.getInstance().getCurrentAccount();
        final Response sessionResponse = Session.getInstance().getResponse();
        // The response or its bills map may be null. Either case, or a key missing from the map,
        // leaves bill null and sends control to the error branch.
        final Bill bill = sessionResponse != null && sessionResponse.getBills() != null ? sessionResponse.getBills().get(billKey) : null;

        if (currentAccount != null && bill != null)
        {
            final ArrayList<BillDetailsItem> billDetailsItemList = new ArrayList<>();
            final BillDetailsModel billDetailsModel = new BillDetailsModel();

            final BillConfiguration billConfiguration = BillConfiguration.getInstance(activity);
            L.logMessage(billConfiguration.toString());

            billDetailsModel.setItems(billDetailsItemList);

            // The subtitle uses the item's amount text, and each row below reads its value the
            // same way. A summary item or child item without an amount would fail here.
            final BillSummaryItem billSummaryItem = bill.getItems().get(itemIndex);
            billDetailsModel.setTitle(billSummaryItem.getName());
            billDetailsModel.setSubtitle(billSummaryItem.getAmount().getText());

            billConfiguration.getBillDetails();

            // Using summary line data to populate bill details.
            for (BillSummaryItem item : billSummaryItem.getItems())
            {
                BillDetailsItem billDetailsItem = new BillDetailsItem();
                billDetailsItem.setLabel(item.getName());
                billDetailsItem.setValue(item.getAmount().getText());

                billDetailsItemList.add(billDetailsItem);
            }

            detailsView.showDetails(billDetailsModel);
        }
        else
        {
            detailsView.showDefaultError();
        }
    }

    public interface IViewBillDetails extends IView
    {
        void showDetails(BillDetailsModel billDetailsModel);
    }
}
