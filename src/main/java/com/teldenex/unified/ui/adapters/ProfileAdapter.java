/*
 * Lists NavigationItems as profile rows, each showing a title string resolved by resource name. A
 * tap on a row becomes a call to the registered listener with that item's navigation link. getView
 * recycles row views through a holder stored in the view tag and rebinds both the text and the
 * click handler on every call. The listener must be set before a row is tapped, because the click
 * handler calls the listener field directly.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.navigation.NavigationItem;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.utils.ResourceUtils;

import java.util.List;

public class ProfileAdapter extends ArrayAdapter<NavigationItem> {
    /**
     * Kept alongside the superclass's copy because getView and the click handler index into it
     * directly by position.
     */
    List<NavigationItem> items;
    private Context context;
    private ProfileAdapter.OnClickListener listener;

    public ProfileAdapter(Context context, List<NavigationItem> items) {
        super(context, R.layout.profile_item_list, items);
        this.items = items;
        this.context = context;
    }

    static class DrawerItemHolder {
        @BindView(R.id.layout_container)
        LinearLayout layoutContainer;
        @BindView(R.id.feature_name)
        MaTextView featureName;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerItemHolder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            convertView = inflater.inflate(R.layout.profile_item_list, parent, false);
            drawerItemHolder = new DrawerItemHolder(convertView);
            convertView.setTag(drawerItemHolder);
        } else {
            drawerItemHolder = (DrawerItemHolder) convertView.getTag();
        }

        // getTitle supplies a string resource name rather than display text; ResourceUtils
        // resolves it against the stored context.
        drawerItemHolder.featureName.setText(ResourceUtils.getStringByName(context, items.get(position).getTitle()));
        // A fresh handler replaces the one from the row's earlier use, so a recycled row navigates
        // for its current position. The listener is read at click time, so one set after the rows
        // are drawn still takes effect.
        drawerItemHolder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNavigate(items.get(position).getNavlink());
            }
        });
        return convertView;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onNavigate(String navlink);
    }
}
