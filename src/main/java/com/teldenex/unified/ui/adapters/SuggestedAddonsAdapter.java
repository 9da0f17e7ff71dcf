/*
 * Feeds a view pager with one inflated page per add-on. Each page is added to the container on
 * instantiate and removed on destroy. The page view itself serves as the pager's key object, so
 * isViewFromObject compares by identity. Each tap builds a map with a single entry, the add-on
 * converted to an Item and stored under its code.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dortaro.mylime.android.R;
import com.squareup.picasso.Picasso;
import com.teldenex.umw.model.Addon;
import com.teldenex.unified.ui.presenters.AvailableAddonsListPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * One pager page per suggested add-on: its icon, name and price. A tap hands the add-on, packed
 * as an Item by AvailableAddonsListPresenter.toItem and keyed by its code, to the listener.
 */
public class SuggestedAddonsAdapter extends PagerAdapter {

    public interface OnClickListener {
        void onItemsSelected(HashMap<String, Item> selected);
    }

    private Context context;
    private List<Addon> addons;
    private OnClickListener listener;

    public SuggestedAddonsAdapter(Context context, List<Addon> addons) {
        this.context = context;
        this.addons = addons;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addons.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.suggested_addon_item, container, false);
        final Addon addon = addons.get(position);
        ((TextView) page.findViewById(R.id.suggestedAddonName)).setText(addon.name);
        ((TextView) page.findViewById(R.id.suggestedPrice)).setText(addon.costText);
        ImageView image = (ImageView) page.findViewById(R.id.suggestedAddonImage);
        // A null or empty icon URL loads nothing and leaves the image view as the layout defines
        // it.
        if (!StringUtils.isNullOrEmpty(addon.iconUrl)) {
            Picasso.get().load(addon.iconUrl).into(image);
        }
        page.findViewById(R.id.suggestedAddonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Item item = AvailableAddonsListPresenter.toItem(addon);
                    // A new map is built on each tap, so the listener gets exactly one entry, for
                    // example {code of this add-on → its Item}.
                    HashMap<String, Item> selected = new HashMap<>();
                    selected.put(item.getCode(), item);
                    listener.onItemsSelected(selected);
                }
            }
        });
        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // later removes this same view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
