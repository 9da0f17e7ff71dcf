/*
 * Supplies list rows that each show one service string. getView inflates a row only when no
 * recycled view is passed in, and stores a DrawerItemHolder on it as the view tag. When a row is
 * reused, it takes the holder back from that tag. Either way it then sets the row's text from the
 * list at the given position.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class ContentServiceAdapter extends ArrayAdapter<String> {

    private List<String> services;
    private Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DrawerItemHolder holder;

        // A null convertView means no row can be recycled; otherwise its tag already holds the
        // holder set below.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.content_service_layout, parent, false);

            // The holder binds against this inner layout, not the whole row, so service_name must
            // sit inside content_service.
            LinearLayout layout = (LinearLayout) convertView.findViewById(com.teldenex.unified.R.id.content_service);
            holder = new DrawerItemHolder(layout);

            convertView.setTag(holder);

        } else {

            holder = (DrawerItemHolder) convertView.getTag();

        }

        holder.serviceName.setText(services.get(position));

        return convertView;

    }

    /**
     * A resource id of 0 is passed because getView inflates its own layout rather than relying on
     * ArrayAdapter's default row.
     */
    protected ContentServiceAdapter(Context context, List<String> services) {
        super(context, 0, services);
        this.context = context;
        this.services = services;
    }

    static class DrawerItemHolder {

        @BindView(R.id.service_name)
        MaTextView serviceName;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
