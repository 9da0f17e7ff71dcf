/*
 * Shows bill payment history rows, each with a date, an amount and a left icon. getView inflates
 * bill_payment_history_list_item only when there is no row to reuse, keeps the row's views in a
 * holder stored in the view tag, and fills them from the item at the position. Row taps go to the
 * OnClickListener set through setClickListener, which must be set before a row is tapped.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.BillPaymentHistoryItem;

import java.util.List;

public class BillPaymentHistoryAdapter extends ArrayAdapter<BillPaymentHistoryItem> {

    List<BillPaymentHistoryItem> items;
    private OnClickListener clickListener;


    public BillPaymentHistoryAdapter(Context context, List<BillPaymentHistoryItem> listItems) {
        // standard_list_item reaches only ArrayAdapter; getView inflates its own layout instead.
        super(context, R.layout.standard_list_item, listItems);
        items = listItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BillPaymentHistoryAdapter.DrawerItemHolder tempHolder;

        // getContext() must be an Activity here, or the cast fails.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.bill_payment_history_list_item, parent, false);
            tempHolder = new BillPaymentHistoryAdapter.DrawerItemHolder(convertView);
            convertView.setTag(tempHolder);
        } else {
            tempHolder = (BillPaymentHistoryAdapter.DrawerItemHolder) convertView.getTag();
        }
        // Reattached on each call, so a reused row reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });

        BillPaymentHistoryItem item = items.get(position);

        tempHolder.lineItem1.setText(item.getDate());
        tempHolder.lineItem2.setText(item.getAmount());
        // getIconResId is passed to setImageResource, so it must hold a drawable resource id.
        tempHolder.iconLeft.setImageResource(item.getIconResId());

        return convertView;
    }

    /**
     * Keeps the three views of a row so they are looked up once, when the row is inflated.
     */
    static class DrawerItemHolder {

        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;
        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;
        @BindView(R.id.icon_left)
        ImageView iconLeft;


        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only whole-row taps are reported; the listener receives the tapped position.
     */
    public interface OnClickListener {

        void onItemClick(int position);


    }

}
