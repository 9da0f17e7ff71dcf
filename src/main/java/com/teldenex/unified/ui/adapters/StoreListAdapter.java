/*
 * Shows store models in a list, reusing rows and rebinding the three texts and the click handler
 * on each call. The listener is optional and can be set at any time, because each click reads it
 * when it happens.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.viewmodel.StoreDetailModel;

import java.util.List;

/**
 * Store list of the store locator: name, address and opening hours of each store. A tap on a row
 * hands that store to the listener.
 */
public class StoreListAdapter extends ArrayAdapter<StoreDetailModel> {

    public interface OnClickListener {
        void showStoreDetail(StoreDetailModel detail);
    }

    private Activity activity;
    private int layoutResId;
    private OnClickListener onClickListener;

    public StoreListAdapter(Activity context, int layoutResId, List<StoreDetailModel> stores) {
        super(context, layoutResId, stores);
        this.activity = context;
        this.layoutResId = layoutResId;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        }
        // Final so that the click handler below captures the store at this position.
        final StoreDetailModel store = getItem(position);
        ((TextView) view.findViewById(R.id.sl_tv_name)).setText(store.getName());
        ((TextView) view.findViewById(R.id.sl_tv_address)).setText(store.getAddress());
        ((TextView) view.findViewById(R.id.sl_tv_hours)).setText(store.getHours());
        // A new handler replaces the old one on each bind, so a recycled row opens the store it
        // now shows, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onClickListener != null) {
                    onClickListener.showStoreDetail(store);
                }
            }
        });
        return view;
    }
}
