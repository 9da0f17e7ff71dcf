/*
 * Shows the details of one plan from the Session response, chosen by planIndex, and submits a
 * change to that plan. onStop builds a PlanDetailsModel from the plan's name, cost text and detail
 * fields and gives it to the view. submitPlanChange sends ChangePlanRequest with the plan key and
 * the plan amount. When the server answers STATUS_CONFIRMATION_REQUIRED, the response goes into
 * Session and the view asks for confirmation. Success bumps a stored plan-change counter,
 * invalidates fragments and opens the success screen. planIndex must be within the Session plan
 * list.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.Plan;
import com.teldenex.umw.request.ModelObjectSelector;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ChangePlanRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.IChangePlanDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.PlanDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class ChangePlanDetailsPresenter extends BasePresenter implements IChangePlanDetailsPresenter
{
    private Activity activity;
    private IChangePlanDetailsView planDetailsView;

    /**
     * Fixed at construction; both submitPlanChange and onStop read the plan at this index.
     */
    private final int planIndex;

    public ChangePlanDetailsPresenter(Activity activity, IChangePlanDetailsView view, int planIndex)
    {
        super(view);
        this.activity = activity;
        this.planDetailsView = view;
        this.planIndex = planIndex;
        changeToolbarTitleRes(R.string.change_plan_details_title, activity);
    }

    public interface IChangePlanDetailsView extends IView
    {
        void showPlanDetails(PlanDetailsModel planDetailsModel);

        void showConfirmationDialog(String message);
    }

    /**
     * Reads the counter stored as text, adds one and writes it back, so "3" becomes "4". A stored
     * value that is not a number throws NumberFormatException.
     */
    private void incrementPlanChanges()
    {
        AppPreferences appPreferences = AppPreferences.getInstance(activity.getApplication());
        int numPlanChanges = Integer.parseInt(appPreferences.getValue("numPlanChanges"));
        numPlanChanges += 1;
        appPreferences.putValue("numPlanChanges", String.valueOf(numPlanChanges));
    }


    /**
     * Posts action REMOVE_SELF with the view attached, then action SUCCESS_SCREEN carrying the confirmation text, in
     * that order.
     */
    private void showConfirmation(String confirmationText)
    {
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
        navigationEvent.setGenericData(planDetailsView);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(navigationEvent);

        Bundle confirmationData = new Bundle();
        confirmationData.putString("CONFIRMATION TEXT KEY", confirmationText);
        NavigationEvent event = new NavigationEvent(confirmationData, NavigationConstants.SUCCESS_SCREEN);
        ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);
    }

    @Override
    public void submitPlanChange()
    {
        showProgressMessage(activity.getString(R.string.key_changeplan_upgrading));

        // The Session response and its plan list must be present here; the plan's key is read
        // later for the request.
        Plan plan = Session.getInstance().getResponse().getPlans().get(planIndex);

        Map<String, String> opaqueData = new HashMap<>();

        if (plan != null)
        {
            new ModelObjectSelector().setKey(plan.id);
            // The cost is sent as Double.toString text, so 25 becomes "25.0".
            opaqueData.put("planAmount", Double.toString(plan.cost.getNumeric()));
        }

        new ChangePlanRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();

                // On success the steps run in order: analytics, soft-update message, counter bump,
                // action INVALIDATE_FRAGMENTS to remove the plan tile, then confirmation.
                if (response.isStatusSuccess())
                {
                    if (Configuration.peekInstance().hasLlAppKey())
                    {
                        Localytics.tagEvent("plan changed");
                    }

                    showSoftUpdateMessage(response);

                    incrementPlanChanges();

                    NavigationEvent planRemoveTileEvent = new NavigationEvent();
                    planRemoveTileEvent.setActionId(NavigationConstants.INVALIDATE_FRAGMENTS);
                    ((UnifiedApp) activity.getApplicationContext()).getBus().post(planRemoveTileEvent);

                    showConfirmation(response.getStatusUserMessage());
                }
                else
                {
                    // A confirmation request stores the response in Session before the dialog is
                    // shown; other statuses go to the base handleResponseStatus.
                    if (response.getStatusCode() == StatusCode.STATUS_CONFIRMATION_REQUIRED)
                    {
                        Session.getInstance().updateResponse(response);
                        planDetailsView.showConfirmationDialog(response.getStatusUserMessage());
                    }
                    else
                    {
                        handleResponseStatus(response);
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, plan.key, opaqueData).execute();
    }

    /**
     * After the base stop logic, this fills the view with the plan's details. When the plan list
     * or the plan at planIndex is null, it only hides the keyboard.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        if (Session.getInstance().getResponse().getPlans() != null)
        {
            Plan plan = Session.getInstance().getResponse().getPlans().get(planIndex);

            if (plan != null)
            {
                PlanDetailsModel planDetailsModel = new PlanDetailsModel();
                planDetailsModel.setTitle(plan.name);

                // Without a cost, the subtitle is left unset.
                if (plan.cost != null) planDetailsModel.setSubtitle(plan.cost.text);

                ArrayList<Item> items = new ArrayList<>();

                if (plan.planDetailFields != null)
                {
                    for (NonUnifiedField field : plan.planDetailFields)
                    {
                        Item item = new Item();
                        // Each detail field becomes one Item, with the label as code and the value
                        // as name; a plan with no detail fields gives an empty list.
                        item.setCode(field.label);
                        item.setName(field.value);
                        items.add(item);
                    }
                }

                planDetailsModel.setItems(items);
                planDetailsView.showPlanDetails(planDetailsModel);
            }
            else
            {
                planDetailsView.hideKeyboard();
            }
        }
        else
        {
            planDetailsView.hideKeyboard();
        }
    }
}
