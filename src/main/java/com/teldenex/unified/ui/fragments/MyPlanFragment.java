/*
 * Renders the plan data that MyPlanPresenter supplies. showPlans writes each model's fields into
 * one shared set of card views and builds a wrapper of label/value rows per plan from its included
 * items and addons. Because the card views are shared, later models overwrite earlier ones, while
 * fields with no hide branch keep their previous state. The total row comes from the session's
 * response. Both buttons start hidden, and only receive labels from the plan data. Change plan
 * goes to the presenter. Stop plan asks for confirmation and calls stopPlan only on Confirm.
 */
package com.teldenex.unified.ui.fragments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IPlanPresenter;
import com.teldenex.unified.ui.presenters.MyPlanPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.MyPlanModel;

import java.util.ArrayList;

public class MyPlanFragment extends BaseFragment implements MyPlanPresenter.IMyPlanView {

    @BindView(R.id.button)
    MaButton mButton;
    @BindView(R.id.stop_button)
    MaButton mStopButton;
    @BindView(R.id.tv_cost_value)
    MaTextView mCostValue;
    @BindView(R.id.tv_cost_label)
    MaTextView mCostLabel;
    @BindView(R.id.tv_additional_details)
    MaTextView mAdditionalDetails;
    @BindView(R.id.total_text)
    RelativeLayout total_layout;
    @BindView(R.id.total_additional_details_label)
    MaTextView mTotal_additional_details_label;
    @BindView(R.id.total_additional_details_value)
    MaTextView mTotal_additional_details_value;
    @BindView(R.id.tv_action_title)
    MaTextView mActionTitle;
    @BindView(R.id.tv_action_message)
    MaTextView mActionMessage;
    @BindView(R.id.my_plan_card_view)
    View mMyPlanCard;
    @BindView(R.id.tv_plan_name)
    MaTextView mPlanName;
    @BindView(R.id.tv_duration_exp_date)
    MaTextView mDurationExpDate;

    @BindView(R.id.tv_expiry_date)
    MaTextView expiryDate;
    @BindView(R.id.plan_details_container)
    LinearLayout mPlanDetailsContainer;

    @Override
    public void showPlans(ArrayList<MyPlanModel> plans) {

        // Clearing first makes each showPlans call replace, rather than append to, the per-plan
        // wrappers.
        mPlanDetailsContainer.removeAllViews();

        boolean shownPlanDetailsIncluded;

        for (MyPlanModel planModel : plans) {

            // Reset for each plan. It becomes true once included items or addons add rows to this
            // plan's wrapper.
            shownPlanDetailsIncluded = false;

            LayoutInflater inflater = getActivity().getLayoutInflater();

            // set plan name here
            if (planModel.getPlanName() != null) {
                // Every non-null field also makes the card visible. This loop never hides the
                // card, so its hidden state comes from the layout or an earlier call.
                mPlanName.setText(planModel.getPlanName());
                mPlanName.setVisibility(View.VISIBLE);
                mMyPlanCard.setVisibility(View.VISIBLE);
            } else {
                mPlanName.setVisibility(View.GONE);
            }
            // setting the plan code here
            if (planModel.getPlanCode() != null) {
                // The plan code is what fills mDurationExpDate.
                mDurationExpDate.setText(planModel.getPlanCode());
                mDurationExpDate.setVisibility(View.VISIBLE);
                mMyPlanCard.setVisibility(View.VISIBLE);

            } else {
                mDurationExpDate.setVisibility(View.GONE);
            }

            // setting the more detailsTitle here
            if (planModel.getPlanTitle() != null) {
                mAdditionalDetails.setText(planModel.getPlanTitle());
                mAdditionalDetails.setVisibility(View.VISIBLE);
                mMyPlanCard.setVisibility(View.VISIBLE);

            } else {
                mAdditionalDetails.setVisibility(View.GONE);
            }

            // There is no else branch. A null description leaves mButton as it was, which is GONE
            // after onCreateView unless an earlier plan showed it.
            if (planModel.getPlanDescription() != null) {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(planModel.getPlanDescription());
                mMyPlanCard.setVisibility(View.VISIBLE);

            }
            // setting the plan price
            if (planModel.getPlanPrice() != null) {
                // The price becomes the stop button's label; with no price the stop button is
                // hidden.
                mStopButton.setVisibility(View.VISIBLE);
                mStopButton.setText(planModel.getPlanPrice());
                mMyPlanCard.setVisibility(View.VISIBLE);

            } else {
                mStopButton.setVisibility(View.GONE);
            }

            // setting plan expiry-date here
            if (planModel.getStatus() != null) {
                // The status text fills expiryDate. A null status leaves that view's previous text
                // and visibility untouched.
                expiryDate.setText(planModel.getStatus());
                expiryDate.setVisibility(View.VISIBLE);
                mMyPlanCard.setVisibility(View.VISIBLE);

            }
            if (planModel.getFooterNote() != null) {
                mCostLabel.setVisibility(View.VISIBLE);
                mCostValue.setVisibility(View.VISIBLE);
                mMyPlanCard.setVisibility(View.VISIBLE);
                // The cost value text set here is later read back into the stop-plan confirmation
                // message.
                mCostValue.setText(planModel.getFooterNote());

            } else {
                mCostLabel.setVisibility(View.GONE);
                mCostValue.setVisibility(View.GONE);

            }

            // The next-bill value decides visibility for both views, but the title shows the
            // renewal date. The card's visibility is not changed in this branch.
            if (planModel.getNextBill() != null) {
                mActionTitle.setVisibility(View.VISIBLE);
                mActionMessage.setVisibility(View.VISIBLE);
                mActionTitle.setText(planModel.getRenewalDate());
                mActionMessage.setText(planModel.getNextBill());

            } else {
                mActionTitle.setVisibility(View.GONE);
                mActionMessage.setVisibility(View.GONE);
            }


            // With a null parent, the wrapper root's layout parameters are ignored, and addView
            // applies the container's defaults instead.
            View view = inflater.inflate(R.layout.plan_details_card_wrapper, null);

            // add data lines if any
            if (planModel.getIncluded() != null && planModel.getIncluded().size() > 0) {
                for (Item item : planModel.getIncluded()) {
                    View infoItem = inflater.inflate(R.layout.plan_additional_details_item, null);
                    ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setText(item.getLabel());
                    ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setText(item.getName());

                    // Code "0" makes both texts black and bold, code "1" uses the active color,
                    // and any other or null code keeps the layout's styling.
                    if (item.getCode() != null && item.getCode().equalsIgnoreCase("0")) {
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.black));
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.black));
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setTypeface(null, Typeface.BOLD);
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setTypeface(null, Typeface.BOLD);
                    } else if (item.getCode() != null && item.getCode().equalsIgnoreCase("1")) {
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.active_text_color));
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.active_text_color));
                    }

                    ((LinearLayout) view.findViewById(R.id.additional_fields_container)).addView(infoItem);

                }

                shownPlanDetailsIncluded = true;
            }


            // add section header for tariff details only if there are any
            if (planModel.getAddons() != null && planModel.getAddons().size() > 0) {
                // The tariff title row is added only when addons exist, and it comes after any
                // included-item rows in the same container.
                View titleView = inflater.inflate(R.layout.plan_details_title, null);
                ((MaTextView) titleView.findViewById(R.id.tv_plan_details_title))
                        .setText(getString(R.string.plan_tariff_detail_fields_title));
                ((LinearLayout) view.findViewById(R.id.additional_fields_container)).addView(titleView);

                for (Item item : planModel.getAddons()) {
                    View infoItem = inflater.inflate(R.layout.plan_additional_details_item, null);
                    ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setText(item.getLabel());
                    ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setText(item.getName());

                    if (item.getCode() != null && item.getCode().equalsIgnoreCase("0")) {
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.black));
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.black));
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setTypeface(null, Typeface.BOLD);
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setTypeface(null, Typeface.BOLD);
                    } else if (item.getCode() != null && item.getCode().equalsIgnoreCase("1")) {
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_label)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.active_text_color));
                        ((MaTextView) infoItem.findViewById(R.id.tv_additional_details_value)).setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.active_text_color));
                    }

                    ((LinearLayout) view.findViewById(R.id.additional_fields_container)).addView(infoItem);
                }

                shownPlanDetailsIncluded = true;

            }


            // Every plan's wrapper is added, even an empty one, which is then hidden below.
            mPlanDetailsContainer.addView(view);


            // hide the tariffContainer if there is not data
            if (!shownPlanDetailsIncluded) {
                // Visibility is only ever set to GONE here. This hides only this plan's wrapper.
                view.setVisibility(View.GONE);
            }

        }


        // Both the total title and the quantity must be non-null. Without an else branch,
        // total_layout otherwise keeps its previous visibility.
        Response response = Session.getInstance().getResponse();
        if (response.getTotalTitle() != null && response.getTotalQuantity() != null) {
            total_layout.setVisibility(View.VISIBLE);
            mTotal_additional_details_label.setText(response.getTotalTitle());
            mTotal_additional_details_value.setText(response.getTotalQuantity().getText());
        }

        hideNoDataView();
        // Called only after every view is filled, so listeners of the ready signal see the final
        // content.
        onDataReady();

    }

    @Override
    public void initPresenter() {
        presenter = new MyPlanPresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_my_plan, container, false);
        ButterKnife.bind(this, rootView);
        // let's hide the button here
        mButton.setVisibility(View.GONE);
        mStopButton.setVisibility(View.GONE);

        return rootView;
    }

    @OnClick
    void onChangePlanClicked() {
        ((IPlanPresenter) presenter).openChangePlan();
    }

    @OnClick
    void onStopPlanClicked() {
        // The message is formatted from the current plan name and cost texts, so it reflects the
        // last model written by showPlans.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.key_stop_plan_confirmation_title));
        bundle.putString("messageText",
                getString(R.string.key_stop_plan_confirmation_message, mPlanName.getText().toString(), mCostValue.getText().toString()));
        bundle.putInt("button1id", R.string.confirm);
        bundle.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(bundle);
        // Not cancelable, so the user must press a button.
        dialog.setCancelable(false);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int which) {
                // Only the positive button stops the plan, but the dialog is dismissed whichever
                // button is pressed.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ((IPlanPresenter) presenter).stopPlan();

                }
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "stop");
    }

}
