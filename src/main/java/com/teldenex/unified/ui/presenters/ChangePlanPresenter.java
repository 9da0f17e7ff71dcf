/*
 * Loads the plans available to the account and shows them as one group of selectable items.
 * onStart shows a loading indicator and sends an AvailablePlansRequest. A successful reply is
 * stored in the Session and then onStop is called, which reads the plans back from the Session,
 * turns each Plan into an Item and hands the resulting UsageDetailsModel to the view. Picking a
 * plan posts a navigation event to the application bus that carries only the chosen list position.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.Plan;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.GetAvailablePlansResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.AvailablePlansRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.interfaces.presenters.IChangePlanPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageDetailsModel;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class ChangePlanPresenter extends BasePresenter implements IChangePlanPresenter {

    private Activity activity;

    public ChangePlanPresenter(Activity activity, IChangePlanView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        // The toolbar title is set once, at construction, from a string resource rather than from
        // the response.
        changeToolbarTitleRes(R.string.key_postbuy_title, activity);

    }

    @Override
    public void selectPlan(int itemId, int position) {

        // Only the list position goes into the bundle, under "plan_position"; itemId is not passed
        // on.
        NavigationEvent navigationEvent = new NavigationEvent(NavigationConstants.CHANGE_PLAN_DETAILS_SCREEN);
        Bundle bundle = new Bundle();
        bundle.putInt("plan_position", position);
        navigationEvent.setGenericData(bundle);

        ((UnifiedApp) activity.getApplication()).getBus().post(navigationEvent);

    }

    @Override
    public void onStart() {

        // The indicator is hidden in both the success and the error callback, so every completed
        // request clears it.
        showLoadingIndicator();

        // initiate network request
        AvailablePlansRequest planRequest = new AvailablePlansRequest(activity, new Response.Listener<GetAvailablePlansResponse>() {
            @Override
            public void onResponse(GetAvailablePlansResponse response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    // The response is cached in the session before onStop runs, because onStop
                    // reads the plans back from the session rather than from this response.
                    Session.getInstance().updateResponse(response);

                    onStop();
                } else {
                    // A reply with a non-success status is not cached and no list is built; the
                    // shared handler deals with it.
                    handleResponseStatus(response);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        });

        planRequest.execute();
    }

    /**
     * Builds the view model from whatever response the Session currently holds, so it shows the
     * plans from the last cached reply. It runs both from the success callback and whenever the
     * presenter is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (view == null) {
            return;
        }

        // extract plans from the cached response
        List<Plan> available_plans = Session.getInstance().getResponse().getPlans();

        // With a null or empty plan list no model is sent to the view, and only the keyboard is
        // dismissed.
        if (available_plans != null && available_plans.size() != 0) {

            UsageDetailsModel usageDetailsModel = new UsageDetailsModel();

            // show a single group with all plans
            ArrayList<GroupItem> groups = new ArrayList<>();
            // All plans go into this one group, named with the miscellaneous-plans string; no
            // grouping by category is done.
            GroupItem test = new GroupItem();
            test.setName(activity.getString(R.string.plan_group_miscellaneous_plans));

            ArrayList<Item> items = new ArrayList<>();

            for (Plan plan : available_plans) {
                Item item = new Item();
                // The plan's name becomes the item code and its text the display name; the label
                // stays unset when the plan has no cost.
                item.setCode(plan.name);
                item.setName(plan.text);
                Quantity cost = plan.cost;

                if (cost != null) {
                    item.setLabel(cost.text);
                }

                // The icon slot carries a drawable resource id, so every plan gets the same
                // icon.
                item.setIconResId(R.drawable.ic_available_plan);

                if (plan.getAdditionalFields() != null) {

                    StringBuilder builder = new StringBuilder();

                    for (NonUnifiedField field : plan.getAdditionalFields()) {
                        // The newline goes only between entries, so two fields give
                        // "first\nsecond" with no trailing break. An empty field list yields an
                        // empty hint, while a null list leaves the hint unset.
                        if (builder.length() > 0) {
                            builder.append("\n");
                        }
                        // Each line is the additional_fields_format string filled with the field's
                        // label and value.
                        builder.append(activity.getString(R.string.additional_fields_format, field.label, field.value));
                    }

                    item.setHint(builder.toString());
                }

                items.add(item);
            }

            test.setItems(items);
            groups.add(test);

            // set the items on the model
            usageDetailsModel.setGroups(groups);

            ((IChangePlanView) view).showUsageDetails(usageDetailsModel);
        } else {
            view.hideKeyboard();

        }

    }

    /**
     * Implemented by the screen that receives the finished plan model.
     */
    public interface IChangePlanView extends IView {
        void showUsageDetails(UsageDetailsModel usageDetailsModel);
    }
}
