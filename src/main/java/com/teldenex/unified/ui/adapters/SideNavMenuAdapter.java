/*
 * Binds each navigation item to a row, showing the title text and an icon resolved through the
 * item's getIconResourceId. Rows are recycled, but the views inside them are looked up again on
 * every bind.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;

import java.util.List;

/**
 * Rows of the side menu, in the order given: each item's title is the text shown and its icon the
 * name of its drawable.
 */
public class SideNavMenuAdapter extends ArrayAdapter<NavigationItem> {
    private Activity activity;
    private int layoutResId;

    public SideNavMenuAdapter(Activity context, int layoutResId, List<NavigationItem> items) {
        super(context, layoutResId, items);
        this.activity = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        }
        NavigationItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // Android uses 0 as the id of no resource, so the icon is hidden then; it is made visible
        // again on the other branch because a recycled row may have had its icon hidden.
        int iconId = item.getIconResourceId(activity);
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return view;
    }
}
