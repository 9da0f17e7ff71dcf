/*
 * Shows bill history rows, each with a date, an amount, a left icon, an optional right icon, an
 * optional download icon, a status label and an optional action button. getView reuses a row's
 * holder through the view tag, fills it from the item at the given position, and sends row,
 * download and button taps to the one OnClickListener set through setClickListener. The button
 * caption comes from resolveStringKey, which finds a string resource by its field name through
 * reflection. setClickListener must be called before any row is tapped, since each click handler
 * calls the listener directly.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.BillHistoryItem;

import java.lang.reflect.Field;
import java.util.List;

public class BillHistoryListAdapter extends ArrayAdapter<BillHistoryItem> {

    /**
     * Same list that is handed to ArrayAdapter; getView reads rows from here by position.
     */
    List<BillHistoryItem> items;
    private OnClickListener clickListener;


    /**
     * standard_list_item reaches only ArrayAdapter; getView inflates bill_history_list_item
     * itself.
     */
    public BillHistoryListAdapter(Context context, List<BillHistoryItem> listItems) {
        super(context, R.layout.standard_list_item, listItems);
        items = listItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final BillHistoryListAdapter.DrawerItemHolder tempHolder;

        // A null convertView means there is no row to reuse, so one is inflated, a holder is bound
        // and the holder is stored in the tag to skip the lookups later. getContext() must be an
        // Activity, or the cast fails.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.bill_history_list_item, parent, false);
            tempHolder = new BillHistoryListAdapter.DrawerItemHolder(convertView);
            convertView.setTag(tempHolder);
        } else {
            tempHolder = (BillHistoryListAdapter.DrawerItemHolder) convertView.getTag();
        }
        // Listeners are reattached on every call because a reused row may have been showing a
        // different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });

        BillHistoryItem item = items.get(position);

        tempHolder.lineItem1.setText(item.getDate());
        tempHolder.lineItem2.setText(item.getAmount());
        // getLeftIconResId is passed straight to setImageResource, so it must be a drawable resource id.
        tempHolder.iconLeft.setImageResource(item.getLeftIconResId());

        // The download icon is shown only for auto-pay items and is hidden otherwise.
        if (item.isAutoPay()) {
            tempHolder.downloadImage.setVisibility(View.VISIBLE);
            tempHolder.downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onDownloadClick(position);
                }
            });
        } else {
            tempHolder.downloadImage.setVisibility(View.GONE);
        }

        // A right icon id of 0 means there is no icon, and the view is hidden.
        if (item.getRightIconResId() != 0) {
            tempHolder.iconRight.setImageResource(item.getRightIconResId());
            tempHolder.iconRight.setVisibility(View.VISIBLE);
        } else {
            tempHolder.iconRight.setVisibility(View.GONE);
        }

        // Status cases: paid and overdue shows the paid label with no button. Not paid but overdue
        // shows the unpaid label, which a configured button then replaces. Not overdue hides the
        // label and shows the button only if one is configured. Example: isPaid false, isOverdue
        // true, button key set leaves the label GONE and the button VISIBLE.
        if (item.isPaid() && item.isOverdue()) {
            tempHolder.button.setVisibility(View.GONE);
            tempHolder.lineItem3.setVisibility(View.VISIBLE);
            tempHolder.lineItem3.setText(R.string.key_billdetails_status_paid);
            tempHolder.lineItem3.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(),R.color.bill_paid_color));

        } else {
            if (!item.isOverdue()) {
                tempHolder.lineItem3.setVisibility(View.GONE);
            } else {
                tempHolder.lineItem3.setVisibility(View.VISIBLE);
                tempHolder.lineItem3.setText(R.string.key_billdetails_status_unpaid);
                tempHolder.lineItem3.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(),R.color.bill_unpaid_color));
            }

            // The button and its key must both be non-null; the null key check also matters
            // because getField throws on a null name.
            if (item.getButton() != null && item.getButton().getKey() != null) {
                tempHolder.lineItem3.setVisibility(View.GONE);
                tempHolder.button.setVisibility(View.VISIBLE);
                tempHolder.button.setText(resolveStringKey(item.getButton().getKey()));
                tempHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onButtonClick(position);
                    }
                });
            } else {
                tempHolder.button.setVisibility(View.GONE);
            }

        }


        return convertView;
    }

    /**
     * Finds a string resource whose field name equals the given key, using reflection on
     * com.teldenex.unified.R.string. Returns an empty string when no such field exists or it
     * cannot be read.
     */
    private String resolveStringKey(final String value) {
        // Starts as an empty string, so either exception path returns empty text rather than null.
        String stringValue = new String();
        try {
            // getField finds only public fields, and the key must match an R.string field name
            // exactly; getInt(null) works because the field is static.
            final Field stringId = com.teldenex.unified.R.string.class.getField(value);
            stringValue = getContext().getString(stringId.getInt(null));
        } catch (IllegalAccessException accesException) {

            accesException.printStackTrace();
        } catch (NoSuchFieldException noSuchFieldExeption) {
            noSuchFieldExeption.printStackTrace();
        }
        return stringValue;
    }

    /**
     * Holds the seven views of one row so lookups happen once per inflated row; ButterKnife.bind
     * fills the annotated fields from the given view.
     */
    static class DrawerItemHolder {

        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;
        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;
        @BindView(R.id.tv_line_item3)
        MaTextView lineItem3;
        @BindView(R.id.icon_left)
        ImageView iconLeft;
        @BindView(R.id.icon_right)
        ImageView iconRight;
        @BindView(R.id.icon_download)
        ImageView downloadImage;
        @BindView(R.id.button)
        MaButton button;


        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each callback gets the adapter position of the tapped row, so the listener looks up the item
     * itself.
     */
    public interface OnClickListener {
        void onItemClick(int position);

        void onDownloadClick(int position);

        void onButtonClick(int position);
    }

}
