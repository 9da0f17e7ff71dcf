/*
 * Builds a new row for both the closed spinner and its drop-down through one bind method, and
 * never uses the recycled view passed in.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;

import java.util.List;

/**
 * Spinner adapter over key/value pairs that shows each value. Position 0 is the placeholder
 * entry (a prompt with a null key) and is shown in the subdued text colour.
 */
public class SpinnerAdapter extends ArrayAdapter<KeyValuePair> {
    private Activity activity;
    private int layoutResId;

    public SpinnerAdapter(Activity context, int layoutResId, List<KeyValuePair> items) {
        super(context, layoutResId, items);
        this.activity = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, parent);
    }

    private View bindView(int position, ViewGroup parent) {
        // A new view is inflated on each call, so the placeholder's colour can never carry over to
        // a row at another position.
        View view = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.spinner_item);
        KeyValuePair item = getItem(position);
        // A null item leaves the row with the layout's empty text.
        if (item != null) {
            if (position == 0) {
                // Only position 0 is recoloured; other rows keep the layout's own text colour,
                // which holds because every row is freshly inflated.
                textView.setTextColor(ContextCompat.getColor(activity, R.color.subdued_text_color));
            }
            textView.setText(item.value);
        }
        return view;
    }
}
