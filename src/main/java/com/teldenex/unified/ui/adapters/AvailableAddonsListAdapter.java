/*
 * Lists available add-on items. Each row shows the item's code, an optional hint and an image,
 * plus an add button and a tappable body that report back through the adapter's OnClickListener.
 * getView recycles rows through a DrawerItemHolder kept in the row's tag and rebinds every view
 * and click handler for the current position. A shared MyAddons instance decides whether the add
 * button is shown. A single-entry map holding the tapped item is passed to onChildClicked.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.MyPlan.MyAddons;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class AvailableAddonsListAdapter extends ArrayAdapter<Item> {
    private List<Item> items;
    private OnClickListener clickListener;
    /**
     * Reused across taps and cleared before each put, so it holds at most the last tapped item,
     * keyed by its code. The same map object is handed to the listener every time.
     */
    private HashMap<String, Item> selectedItems;
    private MyAddons myAddons;

    /**
     * Callbacks for the add icon and the row body. Set the listener with setListener before any
     * row is tapped, because both handlers call it directly.
     */
    public interface OnClickListener{
        void onAddClicked(Item item);
        void onChildClicked(HashMap<String, Item> selectedItemList);
    }

    /**
     * Takes an Activity because getView casts getContext() to Activity to inflate rows.
     */
    public AvailableAddonsListAdapter(Activity context, List<Item> items) {
        super(context, R.layout.my_addons_list_item,items);
        this.items = items;
        selectedItems = new HashMap<>();
        myAddons = MyAddons.getInstance(context);
    }

    static class DrawerItemHolder {

        @BindView(R.id.tv_line_item1)
        MaTextView lineItem1;

        @BindView(R.id.tv_line_item2)
        MaTextView lineItem2;

        @BindView(R.id.tv_line_item3)
        MaTextView lineItem3;

        @BindView(R.id.add_icon)
        ImageView addIcon;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.delete_icon)
        ImageView deleteIcon;

        @BindView(R.id.add_on_details_listner)
        LinearLayout childListner;

        public DrawerItemHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AvailableAddonsListAdapter.DrawerItemHolder drawerItemHolder;
        if (view == null) {
            view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.my_addons_list_item,parent,false);
            drawerItemHolder = new AvailableAddonsListAdapter.DrawerItemHolder(view);
            view.setTag(drawerItemHolder);
        } else {
            drawerItemHolder = (AvailableAddonsListAdapter.DrawerItemHolder) view.getTag();
        }
        final Item item = this.items.get(position);

        // When the flag is set, the add icon is removed. Otherwise a handler for this row's item
        // is attached, replacing any handler left from a previous position.
        if(myAddons.isHideAddButton()){
            drawerItemHolder.addIcon.setVisibility(View.GONE);
        }else {
            drawerItemHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onAddClicked(item);
                }
            });
        }
        drawerItemHolder.lineItem1.setText(item.getCode());

        // The placeholder is passed to Picasso as an image location. If starting the load throws,
        // the item's icon resource is shown instead.
        if(item.getPlaceholder() != null && !StringUtils.isNullOrEmpty(item.getPlaceholder())){
            try {
                Picasso.get()
                        .load(item.getPlaceholder())
                        .into(drawerItemHolder.icon);
            } catch (Exception e) {
                drawerItemHolder.icon.setImageResource(item.getIconResId());
            }
        }
        else{
            // Cancels any Picasso load still aimed at this recycled icon, so it cannot overwrite
            // the resource image set next.
            Picasso.get().cancelRequest(drawerItemHolder.icon);
            drawerItemHolder.icon.setImageResource(item.getIconResId());
        }
        // The delete icon and the third line are always hidden in this list.
        drawerItemHolder.deleteIcon.setVisibility(View.GONE);

        if(item.getHint() != null){
            drawerItemHolder.lineItem2.setText(item.getHint());
            drawerItemHolder.lineItem2.setVisibility(View.VISIBLE);
        }
        else
            drawerItemHolder.lineItem2.setVisibility(View.GONE);

        drawerItemHolder.lineItem3.setVisibility(View.GONE);

        drawerItemHolder.childListner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored for items whose isVisible() is true.
                if(!item.isVisible()) {
                    selectedItems.clear();
                    selectedItems.put(item.getCode(), item);
                    clickListener.onChildClicked(selectedItems);
                }
            }
        });

        return view;
    }

    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
