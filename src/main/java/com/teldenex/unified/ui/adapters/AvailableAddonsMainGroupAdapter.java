/*
 * Shows one row per AddonGroup with the group's title and reports a tap on the row as the group's
 * position. getView recycles rows through a DrawerItemHolder kept in the row's tag. On every bind
 * it sets the title and attaches a new click handler.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class AvailableAddonsMainGroupAdapter extends ArrayAdapter<AddonGroup> {
    private List<AddonGroup> groups;
    private onClickListener clickListener;

    /**
     * Set through setListener before any row is tapped, because the click handler calls it without
     * a check.
     */
    public interface onClickListener{
        void onGroupClicked(int position);
    }

    /**
     * The parameter is declared as Context, but it must be an Activity, because getView casts it
     * to inflate rows.
     */
    public AvailableAddonsMainGroupAdapter(Context context, List<AddonGroup> groups) {
        super(context, R.layout.group_item,groups);
        this.groups = groups;
    }

    static class DrawerItemHolder {

        @BindView(R.id.tv_title)
        MaTextView groupName;

        @BindView(R.id.group_layout)
        LinearLayout layout;

        public DrawerItemHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AvailableAddonsMainGroupAdapter.DrawerItemHolder drawerItemHolder;
        if (view == null) {
            view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.group_item,parent,false);
            drawerItemHolder = new AvailableAddonsMainGroupAdapter.DrawerItemHolder(view);
            view.setTag(drawerItemHolder);
        } else {
            drawerItemHolder = (AvailableAddonsMainGroupAdapter.DrawerItemHolder) view.getTag();
        }
        drawerItemHolder.groupName.setText(groups.get(position).title);
        // A fresh handler is attached on each bind, so a recycled row reports its current
        // position, not the one it was created for.
        drawerItemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onGroupClicked(position);
            }
        });
        return view;
    }

    public void setListener(onClickListener listener) {
        this.clickListener = listener;
    }
}
