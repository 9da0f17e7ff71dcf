/*
 * Adapts a list of NonUnifiedField entries to rows that show each field's label and value. getView
 * inflates a fixed row layout only when no recycled view is given. It binds a DrawerItemHolder to
 * the inner list container and caches the holder in the row's tag. Both text views are then filled
 * on every call.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class Add0nDetailsAdapter extends ArrayAdapter {
    private List<NonUnifiedField> nonUnifiedFields;
    private Context context;

    static class DrawerItemHolder {
        @BindView(R.id.add_on_detail_list_label)
        MaTextView addOnDetailListLabel;

        @BindView(R.id.add_on_detail_list_value)
        MaTextView addOnDetailListValue;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * layoutResourceId goes only to the superclass; getView always inflates add_on_details_list.
     */
    public Add0nDetailsAdapter(Context context, int layoutResourceId, List<NonUnifiedField> nonUnifiedFields) {
        super(context, layoutResourceId, nonUnifiedFields);
        this.context = context;
        this.nonUnifiedFields = nonUnifiedFields;
    }

    @Override
    public View getView(final int position, View listItem, ViewGroup parent) {

        DrawerItemHolder drawerItemHolder;
        if (listItem == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItem = inflater.inflate(R.layout.add_on_details_list, parent, false);
            LinearLayout accountsListLayout = listItem.findViewById(R.id.add_on_detail_list);
            // The holder is bound to the inner LinearLayout, so both text views must sit inside
            // add_on_detail_list. The tag is set on the row root, which is what gets handed back
            // for reuse.
            drawerItemHolder = new DrawerItemHolder(accountsListLayout);
            listItem.setTag(drawerItemHolder);
        } else
            drawerItemHolder = (DrawerItemHolder) listItem.getTag();
        drawerItemHolder.addOnDetailListLabel.setText(nonUnifiedFields.get(position).label);
        drawerItemHolder.addOnDetailListValue.setText(nonUnifiedFields.get(position).value);
        // The value colour is applied again on every bind.
        drawerItemHolder.addOnDetailListValue.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.add_on_details_text));
        return listItem;
    }
}
