/*
 * Shows the call-center categories from the session and dials a chosen one. onStart, which
 * setLoading also runs, fetches the call-center configuration, stores a successful response in the
 * session and calls onStop. onStop turns each category into an Item with the category name as code
 * and the phone number as name. With exactly one category, it posts a REMOVE_SELF navigation event
 * and opens the dialer on that number; otherwise it gives the list to the view. callCategory sends
 * a request for the picked category and opens the dialer whether that request succeeds or fails.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.CallCenterCategory;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.CallCenterConfigRequest;
import com.teldenex.unified.data.service.CallCenterRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class CallCenterPresenter extends BasePresenter
{
    protected Activity activity;

    public CallCenterPresenter(final Activity activity, final ICallCenterView view)
    {
        super(view);

        this.activity = activity;
        this.view = view;

        changeToolbarTitleRes(R.string.key_title_callcenter, activity);
    }

    public void callCategory(final int pos)
    {
        // pos indexes the session's category list, which onStop maps to the view's items in the
        // same order, so a position in the shown list picks the same category. The chain is not
        // null-checked, so the configuration must already be loaded.
        final CallCenterCategory category = Session.getInstance().getResponse().getCallCenterConfig().getCallCenterCategories().get(pos);
        showLoadingIndicator();
        CallCenterRequest callCenterRequest = new CallCenterRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();

                final String number = category.getPhoneNumber();
                // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number without
                // placing the call, whatever the request's outcome.
                final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                activity.startActivity(callIntent);

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(final VolleyError error)
            {
                // On a failed request, the dialer is still opened, but only while a view is bound.
                if (view != null)
                {
                    hideLoadingIndicator();

                    final String number = category.getPhoneNumber();
                    final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    activity.startActivity(callIntent);

                }
            }
        }, category);
        callCenterRequest.execute();
    }

    @Override
    public void setLoading(boolean isLoading)
    {
        // The loading flag is ignored; any call reloads the call-center configuration.
        onStart();
    }

    @Override
    public void onStart()
    {
        showLoadingIndicator();
        CallCenterConfigRequest callCenterConfigRequest = new CallCenterConfigRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();

                // Only a successful response replaces the session data and re-renders. Otherwise
                // the server's user message is toasted and the categories already in the session
                // stay as they were.
                if (response.isStatusSuccess())
                {
                    Session.getInstance().updateResponse(response);

                    onStop();
                }
                else if (view != null)
                {
                    view.showToast(response.getStatusUserMessage());
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(final VolleyError error)
            {
                if (view != null)
                {
                    handleRequestError(error);
                }
            }
        });

        // Initiate the service call
        callCenterConfigRequest.execute();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (view == null)
        {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        // The session response itself is assumed non-null; only the configuration and its category
        // list are checked.
        if (Session.getInstance().getResponse().getCallCenterConfig() != null
                && Session.getInstance().getResponse().getCallCenterConfig().getCallCenterCategories() != null)
        {
            final List<Item> filterItems = new ArrayList<>();

            for (CallCenterCategory item : Session.getInstance().getResponse().getCallCenterConfig().getCallCenterCategories())
            {
                Item filterItem = new Item();
                filterItem.setCode(item.getName());
                filterItem.setName(item.getPhoneNumber());
                filterItems.add(filterItem);
            }

            // A single category skips the list entirely. For example, one category "Sales" removes
            // this screen and opens the dialer on its number.
            if (filterItems.size() == 1)
            {

                final NavigationEvent navigationEvent = new NavigationEvent();
                navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
                navigationEvent.setGenericData(view);

                final UnifiedApp app = (UnifiedApp) activity.getApplicationContext();
                app.getBus().post(navigationEvent);
                // The Item's name holds the phone number, as set in the loop above.
                final String number = filterItems.get(0).getName();
                final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                activity.startActivity(callIntent);
            }
            else
            {
                ((ICallCenterView) view).showCategories(filterItems);
            }
        }
        else
        {
            showDefaultError();
        }
    }

    public interface ICallCenterView extends IView
    {
        void showCategories(final List<Item> called);
    }

}
