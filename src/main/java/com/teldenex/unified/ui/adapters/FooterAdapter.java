/*
 * Turns each footer item into a recycled row. The first inflation of a row stores a view holder in
 * its tag, and later calls reuse that holder. Every call sets the row's title and separator again.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.utils.ResourceUtils;

import java.util.List;

/**
 * Rows of the menu footer (settings, help, logout, as FooterMenuCreator builds them): each title
 * is the name of an R.string, and a separator sits above every row but the first.
 */
public class FooterAdapter extends ArrayAdapter<NavigationItem> {
    private Activity activity;
    private int layoutResId;

    public FooterAdapter(Activity context, int layoutResId, List<NavigationItem> items) {
        super(context, layoutResId, items);
        this.activity = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FooterItemViewHolder holder;
        // A row is inflated only when the list has none to recycle, and the holder kept in its tag
        // spares the view lookups on reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new FooterItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FooterItemViewHolder) convertView.getTag();
        }
        holder.itemTitle.setText(ResourceUtils.getStringByName(activity, getItem(position).getTitle()));
        // Visibility is set both ways because a recycled row may have been drawn at any position:
        // a row first drawn at position 0 and reused at position 2 would otherwise keep its
        // separator hidden.
        holder.separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class FooterItemViewHolder {
        TextView itemTitle;
        View separator;

        FooterItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
