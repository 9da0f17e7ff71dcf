/*
 * Lists Addon entries with their name, description and cost, and reports a tap on a row's
 * right-hand icon to an onSelectListener. getView inflates through the system layout inflater, so
 * any Context works, and it reuses holders through the row tag. Rows are read from the field list,
 * which is the same list handed to ArrayAdapter, so the count and the content come from one
 * source. The listener must be set before any icon can be tapped, because the click handler calls
 * it without a null check.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;

public class UsageDetailAdapter extends ArrayAdapter<Addon> {

    /**
     * Called with the Addon whose icon was tapped.
     */
    public interface onSelectListener {
        void onAddonSelected(Addon addon);
    }

    private onSelectListener listener;
    private List<Addon> addons;
    private Context context;

    public UsageDetailAdapter(Context context, List<Addon> addons) {
        super(context, R.layout.usage_detail_adapter, addons);
        this.addons = addons;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder holder;
        if (convertView == null) {
            // The layout is inflated with the parent for its layout parameters but is not
            // attached, as a list row requires.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.usage_detail_adapter, parent, false);
            // The holder is bound to the inner usage_detail_layout, not to the row root, so all
            // four views must lie inside that layout.
            LinearLayout main_view = (LinearLayout) convertView.findViewById(R.id.usage_detail_layout);
            holder = new DrawerItemHolder(main_view);
            convertView.setTag(holder);
        } else {
            holder = (DrawerItemHolder) convertView.getTag();
        }
        final Addon addon = addons.get(position);
        holder.name.setText(addon.name);
        holder.amount.setText(addon.costText);
        // A null or empty description writes an empty string, so a recycled row never keeps the
        // previous add-on's text.
        if (addon.description != null && !StringUtils.isNullOrEmpty(addon.description)) {
            holder.description.setText(addon.description);
        } else {
            holder.description.setText("");
        }
        // Each bind replaces the icon's earlier listener, so a tap always reports the add-on now
        // shown in the row.
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddonSelected(addon);
            }
        });

        return convertView;

    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The fields are bound from their annotations through
     * UsageDetailAdapter$DrawerItemHolder_ViewBinding.
     */
    static class DrawerItemHolder {
        @BindView(R.id.tv_line_item1)
        MaTextView name;
        @BindView(R.id.tv_line_item2)
        MaTextView description;
        @BindView(R.id.tv_line_item3)
        MaTextView amount;
        @BindView(R.id.icon_right)
        ImageView addIcon;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
