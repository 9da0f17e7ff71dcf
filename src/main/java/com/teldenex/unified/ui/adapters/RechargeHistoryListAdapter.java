/*
 * Lists RechargeHistoryListModel entries in the top-up history row layout, with the value on the
 * first line, the label on the second and the left icon hidden. getView inflates through the
 * hosting Activity's inflater only when no row is recycled. The row keeps its holder in its tag
 * for later reuse.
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
import com.teldenex.unified.ui.viewmodel.RechargeHistoryListModel;

import java.util.List;

public class RechargeHistoryListAdapter extends ArrayAdapter<RechargeHistoryListModel> {
    List<RechargeHistoryListModel> items;

    public RechargeHistoryListAdapter(Context context, List<RechargeHistoryListModel> items) {
        super(context, R.layout.topup_history_list_item, items);
        this.items = items;
    }

    static class DrawerItemHolder {
        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;
        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;
        @BindView(R.id.icon_left)
        ImageView iconLeft;
        @BindView(R.id.separator)
        View seperator;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerItemHolder;

        if (convertView == null) {
            // Requires the adapter's context to be an Activity; any other Context fails this cast.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.topup_history_list_item, parent, false);
            drawerItemHolder = new DrawerItemHolder(convertView);
            convertView.setTag(drawerItemHolder);
        } else {
            drawerItemHolder = (DrawerItemHolder) convertView.getTag();
        }

        // Both lines are set on every call, so a recycled row shows only the current entry's text.
        drawerItemHolder.lineItem1.setText(items.get(position).getValue());
        drawerItemHolder.lineItem2.setText(items.get(position).getLabel());
        // Hidden on every row. The separator is left as the layout defines it.
        drawerItemHolder.iconLeft.setVisibility(View.GONE);

        return convertView;
    }
}
