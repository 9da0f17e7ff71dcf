/*
 * Feeds a spinner with TopupItem entries held in its own list rather than in the ArrayAdapter's
 * storage. The super call gets only the layout, and getCount and getItem read the list given to
 * the constructor. The closed spinner uses getView, which inflates the caller's layout on every
 * call and fills the view with id spinner_item. The open dropdown uses getDropDownView, which
 * reuses rows and fills the platform text1 view. In both, an empty or null title falls back to
 * getTitleString on the activity.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.stripe.android.R;

import java.util.List;

public class TopupSpinnerAdapter extends ArrayAdapter<TopupItem> {
    private Activity activity;
    private List<TopupItem> items;
    private int layoutResId;

    /**
     * Passing no list to super means ArrayAdapter methods that use its own storage do not see
     * these items.
     */
    public TopupSpinnerAdapter(Activity context, int layoutResId, List<TopupItem> items) {
        super(context, layoutResId);
        activity = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // R here is imported from com.stripe.android, so this dropdown layout comes from that
            // library's resource class.
            convertView = activity.getLayoutInflater().inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        }

        TopupItem item = getItem(position);
        if (item != null) {
            TextView txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
            String titleString = item.getTitle();
            txtTitle.setText(TextUtils.isEmpty(titleString) ? item.getTitleString(activity) : titleString);
        }

        return convertView;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        TopupItem item = getItem(position);

        // convertView is ignored, so a new view is inflated on every call.
        View view = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        TextView mMaTextView = (TextView) view.findViewById(com.dortaro.mylime.android.R.id.spinner_item);
        if (item != null) {
            String titleString = item.getTitle();
            // Only the first entry uses the subdued text colour.
            if (position == 0) {
                mMaTextView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), com.dortaro.mylime.android.R.color.subdued_text_color));
            }
            mMaTextView.setText(TextUtils.isEmpty(titleString) ? item.getTitleString(activity) : titleString);
            // With fewer than two items, the compound drawables are removed, so a single entry
            // shows no drawable beside its text.
            if (items.size() < 2) {
                mMaTextView.setCompoundDrawables(null, null, null, null);
            }
        }

        return view;
    }
}
