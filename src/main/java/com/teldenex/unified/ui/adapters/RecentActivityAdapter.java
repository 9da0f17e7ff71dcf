/*
 * Displays AccountActivities as rows showing a title, description, date and time, with the divider
 * hidden on every row. When no view is recycled, getView inflates the recent activity details
 * layout. It then binds a holder to the inner container found by id and keeps that holder in the
 * row tag for reuse. getView always inflates that fixed layout, whatever resource the constructor
 * was given.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AccountActivities;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class RecentActivityAdapter extends ArrayAdapter<AccountActivities> {
    List<AccountActivities> activities;
    private Context context;

    public RecentActivityAdapter(Context context, int resource, List<AccountActivities> items) {
        super(context, resource, items);
        this.activities = items;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerItemHolder;

        if (convertView == null) {
            // The inflater comes from the stored context's system service, so any Context works
            // here, not only an Activity.
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.recent_activity_details, parent, false);
            RelativeLayout layoutContainer = (RelativeLayout) convertView.findViewById(R.id.account_acitivity_layout);
            // Binding runs against the inner RelativeLayout rather than the row root, so all five
            // bound views must sit within that container.
            drawerItemHolder = new DrawerItemHolder(layoutContainer);
            convertView.setTag(drawerItemHolder);
        } else {
            drawerItemHolder = (DrawerItemHolder) convertView.getTag();

        }

        // Every field is set on each call, so a recycled row shows only the current activity. A
        // null field is passed straight to setText.
        drawerItemHolder.mRecentActivityDetailsTitle.setText(activities.get(position).title);
        drawerItemHolder.mRecentActivityDetailsDescription.setText(activities.get(position).description);
        drawerItemHolder.mRecentActivityDetailsDate.setText(activities.get(position).date);
        drawerItemHolder.mRecentActivityDetailsTime.setText(activities.get(position).time);
        // Hidden for new and recycled rows alike, so no row ever shows the divider.
        drawerItemHolder.mHorizontalDivider.setVisibility(View.GONE);

        return convertView;
    }

    static class DrawerItemHolder {
        @BindView(R.id.recent_activity_details_title)
        MaTextView mRecentActivityDetailsTitle;
        @BindView(R.id.recent_activity_details_description)
        MaTextView mRecentActivityDetailsDescription;
        @BindView(R.id.recent_activity_date)
        MaTextView mRecentActivityDetailsDate;
        @BindView(R.id.recent_activity_time)
        MaTextView mRecentActivityDetailsTime;
        @BindView(R.id.horizontal_divider)
        RelativeLayout mHorizontalDivider;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
