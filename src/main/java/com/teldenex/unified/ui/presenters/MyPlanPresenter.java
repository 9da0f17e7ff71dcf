/*
 * Loads the subscriber's current plan and shows it as plan cards, and lets the user stop or change
 * that plan. onStart fires a CurrentPlanRequest, and a successful reply is stored both in the
 * Session and in planResponse before onStop turns each plan into a MyPlanModel for the view.
 * stopPlan sends a StopPlanRequest for the first plan in the session response; on success it keeps
 * the returned status message and re-renders, so the message takes the place of the stop action on
 * every card. Whether the change and stop actions appear depends on MasterConfiguration misc
 * groups listing the current account's type key.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.Plan;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.response.GetAvailablePlansResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.CurrentPlanRequest;
import com.teldenex.unified.data.service.StopPlanRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Group;
import com.teldenex.unified.ui.configuration.MasterConfiguration;
import com.teldenex.unified.ui.configuration.Plan.ChangePlanConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IPlanPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.MyPlanModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter state lives across calls: onStart must succeed before onStop has anything to render,
 * and stopPlan relies on the session data saved by that same success.
 */
public class MyPlanPresenter extends BasePresenter implements IPlanPresenter {

    /**
     * Null until a stop request succeeds; from then on every render shows this message in place of
     * the stop action.
     */
    private String stopStatusMessage;
    private String stopActionTitle;
    /**
     * Names of the MasterConfiguration misc groups whose items list the account type keys allowed
     * to stop or change a plan.
     */
    private String stopPlanSupportedKey = "stop_my_plan_supported";
    private String changePlanSupportedKey = "change_my_plan_supported_button";

    /**
     * Only ever set to true, by onStop, so once an account type has matched, the flag stays set
     * for the rest of this presenter's life.
     */
    private boolean changePlanAllowed;
    private boolean stopPlanAllowed;

    /**
     * Null until onStart gets a successful reply; while null, onStop pushes no cards and only
     * hides the keyboard.
     */
    private GetAvailablePlansResponse planResponse;

    private Activity activity;

    public MyPlanPresenter(Activity activity, IMyPlanView view) {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitleRes(R.string.plan, activity);
    }

    @Override
    public void onStart() {
        // Both callbacks hide the loading indicator first, so the progress shown here is cleared
        // on success, failure and network error alike.
        view.showProgress();
        CurrentPlanRequest currentPlanRequest = new CurrentPlanRequest(activity,
                new Response.Listener<GetAvailablePlansResponse>() {
                    @Override
                    public void onResponse(GetAvailablePlansResponse response) {
                        hideLoadingIndicator();

                        if (response.isStatusSuccess()) {
                            showSoftUpdateMessage(response);

                            // stopPlan takes its plan from the session response, not from
                            // planResponse, so this update is what it later reads.
                            Session.getInstance().updateResponse(response);
                            planResponse = response;
                            // Renders straight away from the freshly stored response.
                            onStop();
                        } else {
                            // Failure statuses go to the shared handling in BasePresenter instead
                            // of rendering.
                            handleResponseStatus(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadingIndicator();

                        showDefaultError();
                    }
                });

        currentPlanRequest.execute();
    }

    @Override
    public void stopPlan() {
        // Needs the session response saved by onStart and assumes it holds at least one plan; an
        // empty list makes get(0) throw before any request is sent. Its key is passed to the
        // request below.
        Plan autoTopUp = Session.getInstance().getResponse().getPlans().get(0);

        showLoadingIndicator();

        StopPlanRequest request = new StopPlanRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    // Stored so that the re-render below shows the server's message on each card;
                    // a failed status only shows the message as info and leaves the cards as they
                    // were.
                    stopStatusMessage = response.getStatusMessage();
                    stopActionTitle = activity.getString(R.string.key_stop_plan_action_title);
                    onStop();
                } else {
                    view.showInfo(response.getStatusMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                // The view can be gone by the time the network error arrives, so it is checked
                // before showing the unreachable message.
                if (view != null) {
                    view.showInfo(activity.getString(R.string.key_request_error_message_unreachable));
                }
            }
        }, autoTopUp.key);

        request.execute();
    }

    @Override
    public void openChangePlan() {
        ChangePlanConfiguration configuration = ChangePlanConfiguration.getInstance(activity);

        UnifiedApp app = (UnifiedApp)activity.getApplication();
        // The nav link from ChangePlanConfiguration is mapped through the redirect lookup, and the
        // resulting NavigationEvent goes onto the app bus for whatever handles navigation.
        app.getBus().post(new NavigationEvent(NavigationConstants.InternalRedirectMapings.lookup(configuration.getNavLink())));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against rendering after the view has been released.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        MasterConfiguration configuration = MasterConfiguration.getInstance(activity);

        // Assumes the session has a current account; with a null type key both permission checks
        // are skipped and the flags keep whatever they held before.
        String currentTypeKey = Session.getInstance().getCurrentAccount().typeKey;

        if (currentTypeKey != null) {
            Group group = configuration.getMiscItem(changePlanSupportedKey);
            // A group counts only when its value is the exact string "true"; the loop then sets
            // the flag if any listed key equals the account type.
            if ((group != null) && group.value.equals("true")) {
                List<String> items = group.items;
                if (items != null) {
                    for (String key : items) {
                        if (key.equals(currentTypeKey)) {
                            changePlanAllowed = true;
                        }
                    }
                }
            }
        }

        if (currentTypeKey != null) {
            Group group = configuration.getMiscItem(stopPlanSupportedKey);
            if ((group != null) && group.value.equals("true")) {
                List<String> items = group.items;
                if (items != null) {
                    for (String key : items) {
                        if (key.equals(currentTypeKey)) {
                            stopPlanAllowed = true;
                        }
                    }
                }
            }
        }

        // Cards are built only when the reply has at least one plan.
        if ((planResponse != null) && (planResponse.getPlans() != null) && (planResponse.getPlans().size() > 0)) {

            ArrayList<MyPlanModel> models = new ArrayList<>();
            for (Plan plan : planResponse.getPlans()) {
                MyPlanModel model = new MyPlanModel();
                // Every card gets the same current-plan heading.
                model.setSelectedPlan(activity.getString(R.string.plan_section_title_current_plan));
                model.setPlanName(plan.name);
                model.setPlanCode(plan.period);
                model.setPlanTitle(plan.text);
                model.setStatus(plan.expiryDate);

                Quantity cost = plan.cost;
                if (cost != null) {
                    model.setFooterNote(cost.text);
                }

                // The description holds the change-plan label only when the account type is
                // allowed to change plans; otherwise it is cleared to null.
                if (changePlanAllowed) {
                    model.setPlanDescription(activity.getString(R.string.key_plan_changeplan));
                } else {
                    model.setPlanDescription(null);
                }

                // A completed stop wins over permission: with a stop message set, next bill shows
                // the message, renewal date shows the action title and the price slot is nulled,
                // even if stopPlanAllowed is true. Without one, the price slot holds the stop-plan
                // label only when stopping is allowed.
                if (stopStatusMessage != null) {
                    model.setNextBill(stopStatusMessage);
                    model.setRenewalDate(stopActionTitle);
                    model.setPlanPrice(null);
                } else {
                    if (stopPlanAllowed) {
                        model.setPlanPrice(activity.getString(R.string.key_plan_stop_plan));
                    } else {
                        model.setPlanPrice(null);
                    }
                }

                // Detail fields become the card's included items and carry a code; the tariff
                // fields below become add-ons and only get a label and name.
                if (plan.planDetailFields != null) {
                    ArrayList<Item> feilds = new ArrayList<>();
                    for (NonUnifiedField nonUnifiedField : plan.planDetailFields) {
                        Item item = new Item();
                        item.setLabel(nonUnifiedField.label);
                        item.setName(nonUnifiedField.value);
                        item.setCode(nonUnifiedField.code);
                        feilds.add(item);
                    }
                    model.setIncluded(feilds);
                }

                if (plan.planTariffDetailFields != null) {
                    ArrayList<Item> feilds = new ArrayList<>();
                    for (NonUnifiedField nonUnifiedField : plan.planTariffDetailFields) {
                        Item item = new Item();
                        item.setLabel(nonUnifiedField.label);
                        item.setName(nonUnifiedField.value);
                        feilds.add(item);
                    }
                    model.setAddons(feilds);
                }

                models.add(model);
            }
            ((IMyPlanView)view).showPlans(models);
        } else {
            view.hideKeyboard();
        }
    }

    public interface IMyPlanView extends IView {
        void showPlans(ArrayList<MyPlanModel> models);
    }
}
