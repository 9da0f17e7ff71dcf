/*
 * Lists the payments stored in the session response as rows of a payment history card. onStop
 * first checks that a view is still bound. When an account exists, it copies each Payment, in
 * session order, into the payments field and maps it to a BillPaymentHistoryItem holding its
 * amount text, date and an icon. The items are then wrapped in a BillPaymentHistoryAdapter that
 * reports clicks back to this presenter, and the adapter is handed to the view. With no account,
 * nothing is shown and no error is raised.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Payment;
import com.teldenex.umw.model.Quantity;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.adapters.BillPaymentHistoryAdapter;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IBillPaymentHistoryPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.BillPaymentHistoryItem;
import com.teldenex.unified.ui.widgets.Bill.BillPaymentHistoryCardData;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class BillPaymentHistoryPresenter extends BasePresenter implements IBillPaymentHistoryPresenter, BillPaymentHistoryAdapter.OnClickListener
{
    private Activity activity;

    /**
     * Rebuilt on every onStop pass in the same order as the adapter rows, so a row position is
     * also an index into this list.
     */
    private List<Payment> payments;

    public BillPaymentHistoryPresenter(final Activity activity, final IBillPaymentHistoryView view)
    {
        super(view);

        this.activity = activity;
        this.view = view;

        changeToolbarTitle(activity.getString(R.string.bill_payment_history), this.activity);
    }

    private Context getContext()
    {
        return activity;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // view is the field set by the constructor. A null here means the presenter is no longer
        // bound, so the method returns before reading the session.
        if (view == null)
        {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        BillConfiguration.getInstance(activity);
        final BillPaymentHistoryCardData viewData = new BillPaymentHistoryCardData();

        // If we have an account...
        if (getAccount() != null)
        {
            viewData.setCardTitle(getContext().getString(R.string.last_bills));

            int count = 0;

            final ArrayList<BillPaymentHistoryItem> items = new ArrayList<>();
            // The session response is dereferenced without a null check, so whenever an account is
            // present a response must already be stored in the session.
            List<Payment> listOfPayments = Session.getInstance().getResponse().getPayments();

            // The loop below skips a null list and ends at its size. For example, three payments
            // take count through 0, 1 and 2 and yield three rows.
            payments = new ArrayList<>();

            // for every payment item
            while (listOfPayments != null && count < listOfPayments.size() && !listOfPayments.isEmpty() && count < listOfPayments.size())
            {
                final Payment paymentObj = listOfPayments.get(count);

                payments.add(paymentObj);

                BillPaymentHistoryItem billPaymentHistoryItem = new BillPaymentHistoryItem();

                Quantity paymentAmount = paymentObj.amount;
                // The amount and the date are each set only when present. A payment missing either
                // leaves that field of the row at BillPaymentHistoryItem's own default.
                if (paymentAmount != null)
                {
                    billPaymentHistoryItem.setAmount(paymentAmount.getText());
                }
                String paymentDate = paymentObj.date;
                if (paymentDate != null)
                {
                    billPaymentHistoryItem.setDate(paymentDate);
                }

                // Every row gets the same icon.
                billPaymentHistoryItem.setIconResId(R.drawable.ic_payment_history);

                items.add(billPaymentHistoryItem);

                ++count;
            }

            BillPaymentHistoryAdapter billPaymentHistoryAdapter = new BillPaymentHistoryAdapter(activity, items);
            // Registering this presenter routes adapter taps to its onItemClick(int position).
            billPaymentHistoryAdapter.setClickListener(this);

            ((IBillPaymentHistoryView) view).showAdapter(billPaymentHistoryAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onItemClick(int position)
    {

    }

    public interface IBillPaymentHistoryView extends IView
    {
        void showAdapter(final ListAdapter listAdapter);
    }
}
