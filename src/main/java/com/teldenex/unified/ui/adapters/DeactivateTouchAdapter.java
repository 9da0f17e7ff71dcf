/*
 * Shows a list of strings as rows, each with a name label and a switch. Rows are recycled through
 * the view tag, which keeps the bound holder. For each position, getView sets only the label's
 * text.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class DeactivateTouchAdapter extends ArrayAdapter<String>{

    private List<String> items;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DrawerItemHolder holder;

        if (convertView == null) {

            // The cast holds because the constructor only accepts an Activity, and getContext
            // returns the context passed to super.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

            convertView = inflater.inflate(R.layout.deactivate_touch_layout, parent, false);
            // The holder binds against the whole inflated row, so both ids are searched across it.
            holder = new DrawerItemHolder(convertView);

            convertView.setTag(holder);

        } else {

            // A recycled row keeps the holder it was given when it was first inflated.
            holder = (DrawerItemHolder) convertView.getTag();

        }

        holder.userName.setText(items.get(position));
        return convertView;

    }

    protected DeactivateTouchAdapter(Activity activity, List<String> items) {
        super(activity, 0, items);
        this.items = items;
    }



    static class DrawerItemHolder {

        @BindView(R.id.username)
        MaTextView userName;

        @BindView(R.id.touch_switch)
        Switch touchSwitch;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
