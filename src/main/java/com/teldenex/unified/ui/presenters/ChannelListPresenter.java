/*
 * Fetches the channel list, keeps it in the Session, shows it and filters it by free-text search.
 * onStart sends a ChannelListRequest, and a successful reply is cached in the Session before
 * onStop is called. onStop reads the channels back from the Session into a field and passes them
 * to the view. searchChannels also reads the Session rather than that field, so it searches
 * whatever response the Session currently holds.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.ChannelListData;
import com.teldenex.umw.request.ChannelListRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.presenters.IChannelListPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ChannelListPresenter extends BasePresenter implements IChannelListPresenter {

    private Context context;
    private IChannelListView view;
    private List<ChannelListData> channels;

    public ChannelListPresenter(Context context, IChannelListView view) {
        super(view);
        this.context = context;
        this.view = view;

        changeToolbarTitle(context.getString(R.string.key_channel_screen_title), context);

    }

    /**
     * A null or empty list is replaced by an empty one, so the view always receives a list and can
     * clear its display.
     */
    @Override
    public void setChannels(List<ChannelListData> channels) {

        if (channels != null && channels.size() > 0)
            view.showChannels(channels);
        else
            view.showChannels(new ArrayList<ChannelListData>());
    }

    /**
     * A channel matches when every term appears in its name or its number, each term checked
     * against both fields on its own. For "sport 12", a channel named "Sports One" numbered "120"
     * matches, while one numbered "15" does not. Matching ignores case because both sides are
     * lowercased.
     */
    @Override
    public List<ChannelListData> searchChannels(String filter) {

        // break down the filter into its individual terms
        String[] terms = filter.toLowerCase().split("\\s+");

        List<ChannelListData> matches = new ArrayList<ChannelListData>();
        List<ChannelListData> channelsToFilter = Session.getInstance().getResponse().getChannels();

        if (channelsToFilter != null && channelsToFilter.size() > 0) {
            // search for channels whose name or number contains the specified terms
            for (ChannelListData channel : channelsToFilter) {
                // ensure all terms of the filter matched
                boolean allTerms = true;
                // The loop breaks on the first failing term, so the count reaches zero only when
                // every term matched.
                int remainingTerms = terms.length;

                String name = channel.getChannelName().toLowerCase();
                String number = channel.getChannelNumber().toLowerCase();

                for (String term : terms) {
                    if (name.contains(term) || number.contains(term)) {
                        remainingTerms--;
                    } else {
                        allTerms = false;
                        break;
                    }

                }

                if (remainingTerms == 0 && allTerms)
                    matches.add(channel);
            }
        }

        // return the matching list
        return matches;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Without a view nothing is requested, so no progress is shown and the cached data is not
        // refreshed.
        if (view != null) {
            view.showProgress();

            ChannelListRequest channelListRequest = new ChannelListRequest(context, new Response.Listener<com.teldenex.umw.response.Response>() {
                @Override
                public void onResponse(com.teldenex.umw.response.Response response) {
                    // Progress is started with view.showProgress but cleared through the base
                    // indicator, in both callbacks.
                    hideLoadingIndicator();
                    L.logTaggedMessage("ChannelListPresenter", "Response received successfully");
                    if (response.isStatusSuccess()) {

                        // Cached first because onStop reads the channels from the session.
                        Session.getInstance().updateResponse(response);

                        onStop();
                    } else {
                        handleResponseStatus(response);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingIndicator();
                    L.logTaggedMessage("ChannelListPresenter", "Error in Network request");
                    handleRequestError(error);
                }
            }
            );

            channelListRequest.execute();
        }
    }

    public interface IChannelListView extends IView {
        void showChannels(List<ChannelListData> channels);
    }

    /**
     * Refreshes the channels field from the cached response and shows it, or only dismisses the
     * keyboard when there are none.
     */
    @Override
    public void onStop() {
        super.onStop();

        // the channels are stored in the session for later filtering
        channels = Session.getInstance().getResponse().getChannels();

        if (channels != null && channels.size() > 0) {
            this.view.showChannels(channels);
        } else {
            this.view.hideKeyboard();
        }
    }

}
