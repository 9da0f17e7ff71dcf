/*
 * Shows rows with a number, a name and an icon that Picasso loads from the item's icon string.
 * getView reuses holders through the view tag, sets both texts from the item at the position and
 * starts the icon load only when the icon string is non-empty. An empty or null icon leaves the
 * icon view INVISIBLE, so the row keeps the same layout as rows that have one.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.ChannelListData;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelListAdapter extends ArrayAdapter<ChannelListData> {

	List<ChannelListData> channels;

	private Context context;

	/**
	 * layoutResourceId goes only to ArrayAdapter; getView always inflates channel_list_adapter.
	 */
	public ChannelListAdapter(Context context, int layoutResourceId, List<ChannelListData> channels) {
		super(context, layoutResourceId, channels);
		this.channels = channels;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	DrawerItemHolder drawerHolder;

    	if ( convertView == null ) {

    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = inflater.inflate(R.layout.channel_list_adapter, parent, false);

    		// The holder binds within the inner LinearLayout while the tag goes on the outer root,
    		// so the cast needs that id to be a LinearLayout.
    		LinearLayout view = (LinearLayout) convertView.findViewById(R.id.channel_list_adapter_layout);

    		drawerHolder = new DrawerItemHolder(view);
    		convertView.setTag(drawerHolder);

    	} else {

    		drawerHolder = (DrawerItemHolder) convertView.getTag();

    	}

		drawerHolder.channelNumber.setText(channels.get(position).getChannelNumber());
		drawerHolder.channelName.setText(channels.get(position).getChannelName());

		final String channelIcon = channels.get(position).getIcon();

        if (!StringUtils.isNullOrEmpty(channelIcon)) {
            drawerHolder.channelIcon.setVisibility(View.VISIBLE);
            // Any exception thrown while starting the load goes to L.recordException, and the row
            // is still returned.
            try {
                Log.v("Channel Image", channelIcon );
				Picasso.get().load(channelIcon).into(drawerHolder.channelIcon);
            } catch (Exception e) {
                L.recordException(e);
            }
		} else {
			drawerHolder.channelIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

    /**
     * Keeps the number, icon and name views so they are looked up once per inflated row.
     */
    static class DrawerItemHolder {

    	@BindView(R.id.channel_number) MaTextView channelNumber;
    	@BindView(R.id.channel_icon) ImageView channelIcon;
    	@BindView(R.id.channel_name) MaTextView channelName;


		public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
		}
    }


}
