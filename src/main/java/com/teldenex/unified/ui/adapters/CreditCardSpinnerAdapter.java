/*
 * Feeds a spinner of KeyValuePair entries. The closed spinner shows an item's value, and the open
 * list shows each value with an optional image that one shared Picasso instance loads from the
 * item's label. Items come from the list given to the constructor, because getCount, getItem and
 * getItemId are overridden to read it instead of ArrayAdapter's own storage. The context must be
 * an Activity, since both view methods cast it to get a LayoutInflater.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CreditCardSpinnerAdapter extends ArrayAdapter<KeyValuePair> {

    private Context context;
    private List<KeyValuePair> items;
    private int itemLayoutId;
    /**
     * Static, so one Picasso instance is shared by every adapter of this class once built.
     */
    private static Picasso sharedPicasso;

    public CreditCardSpinnerAdapter(Context context, int resource, List<KeyValuePair> items) {
        // super gets no list, so ArrayAdapter's own storage stays empty and the overrides below
        // supply the data.
        super(context, resource);
        this.context = context;
        this.items = items;
        itemLayoutId = resource;
    }

    /**
     * Counts the list passed in, so changes to that list show after notifyDataSetChanged.
     */
    public int getCount() {
        return this.items.size();
    }

    /**
     * Reuses the drop-down row when given one; the image visibility is set in both branches, so a
     * reused row never keeps the previous state.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.credit_card_spinner_list_item, parent, false);
        }

        KeyValuePair item = getItem(position);
        if (item != null) {
            TextView tv = (TextView) convertView.findViewById(R.id.spinner_item);
            tv.setText(item.value);

            // The image view id comes from the Stripe library's R class, so
            // credit_card_spinner_list_item must use that id.
            ImageView iv = (ImageView) convertView.findViewById(com.stripe.android.R.id.image);
            // A null label hides the image; any other label is loaded as the image's path.
            if(item.label!=null){
                iv.setVisibility(View.VISIBLE);
                // One shared Picasso instance is built on first use so that a failed image load
                // prints its stack trace.
                if (sharedPicasso == null) {
                    Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
                    builder.listener(new Picasso.Listener()
                    {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    });
                    sharedPicasso = builder.build();
                }
                // fit() scales the image to the view's measured size, so the load waits until the
                // view is laid out.
                sharedPicasso.load(item.label).fit().into(iv);
            } else{
                iv.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Inflates a fresh view on every call and ignores convertView, so the position-0 text color
     * never carries over to another row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValuePair kvp = getItem(position);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        convertView = inflater.inflate(itemLayoutId, parent, false);

        TextView tv = (TextView) convertView.findViewById(R.id.spinner_item);
        if (kvp != null) {
            // Only position 0 gets the subdued text color.
            if (position == 0)
                tv.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.subdued_text_color));

            tv.setText(kvp.value);
            // With zero or one items, the text's compound drawables are cleared.
            if (items.size() < 2) {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }

        return convertView;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items, as List.get does.
     */
    public KeyValuePair getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

}
