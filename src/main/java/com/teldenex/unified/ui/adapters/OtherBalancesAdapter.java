/*
 * Shows a list of AdditionalFields as rows of the top-up history layout, with each item's value on
 * the first text line and its label on the second. getView inflates a row only when no recycled
 * view is passed. It stores a TopupHistoryAdapter holder in the row's tag and reads it back on
 * reuse, so every row handed back to this adapter must carry that holder type in its tag.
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

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AdditionalFields;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class OtherBalancesAdapter extends ArrayAdapter<AdditionalFields> {

    public OtherBalancesAdapter(Context context, List<AdditionalFields> items) {
        super(context, R.layout.topup_history_list_item, items);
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
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows share the top-up history layout, so its holder is reused here
        TopupHistoryAdapter.DrawerItemHolder drawerItemHolder;

        if (convertView == null) {
            // Casting the context to Activity means the adapter must be built with an Activity
            // context; any other Context throws ClassCastException when the first row is made.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.topup_history_list_item, parent, false);
            drawerItemHolder = new TopupHistoryAdapter.DrawerItemHolder(convertView);
            convertView.setTag(drawerItemHolder);
        } else {
            drawerItemHolder = (TopupHistoryAdapter.DrawerItemHolder) convertView.getTag();
        }

        final AdditionalFields item = getItem(position);
        // A null item leaves a recycled row's previous text and visibility untouched.
        if(item != null){
            // A null value or label hides its line with GONE, so a recycled row does not keep
            // showing an earlier item's text. Present text sets the line VISIBLE again, undoing an
            // earlier GONE.
            if(item.value!=null){
                drawerItemHolder.lineItem1.setText(item.value);
                drawerItemHolder.lineItem1.setVisibility(View.VISIBLE);
            }else{
                drawerItemHolder.lineItem1.setVisibility(View.GONE);
            }

            if(item.label != null){
                drawerItemHolder.lineItem2.setText(item.label);
                drawerItemHolder.lineItem2.setVisibility(View.VISIBLE);
            }else{
                drawerItemHolder.lineItem2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
