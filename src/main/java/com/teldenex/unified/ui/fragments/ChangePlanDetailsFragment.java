/*
 * Shows one plan's details and lets the user ask for a change to it through a
 * ChangePlanDetailsPresenter. initPresenter reads plan_position from the arguments and builds the
 * presenter with it. showPlanDetails, a view callback, stores the model and fills the header, the
 * icon, the upgrade button and one row per item. The upgrade button opens a confirmation dialog
 * built from the stored model, while showConfirmationDialog shows a message supplied by the
 * caller. OK in either dialog calls submitPlanChange.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IChangePlanDetailsPresenter;
import com.teldenex.unified.ui.presenters.ChangePlanDetailsPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.PlanDetailsModel;

public class ChangePlanDetailsFragment extends BaseFragment implements ChangePlanDetailsPresenter.IChangePlanDetailsView {
    @BindView(R.id.tv_header_line1)
    MaTextView mHeaderLine1;

    @BindView(R.id.tv_header_line2)
    MaTextView mHeaderLine2;

    @BindView(R.id.icon_left)
    ImageView mIcon;

    @BindView(R.id.button_1)
    MaButton mPrimaryButton;

    @BindView(R.id.button_2)
    MaButton mSecondaryButton;

    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;

    @BindView(R.id.ll_additional_details_container)
    LinearLayout mAdditionalDetailsContainer;

    /**
     * Set only by showPlanDetails; showPlanUpgradeDialog dereferences it, so the details must have
     * been shown before the upgrade button is tapped.
     */
    private PlanDetailsModel planDetails;

    private IChangePlanDetailsPresenter planDetailsPresenter;

    @Override
    public void showConfirmationDialog(String result) {
        // Shows the text passed in as result. Confirming calls submitPlanChange, and cancel does
        // nothing.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_upgradeplan_upgradetitle);
        args.putString("messageText", result);
        args.putInt("button1id", R.string.confirm);
        args.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(args);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int i, int result) {
                if(result == Activity.RESULT_OK) {
                    planDetailsPresenter.submitPlanChange();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "Confirmation dialog");
    }

    /**
     * Same dialog shape as showConfirmationDialog, but the message is composed here by passing the
     * stored plan's title and subtitle as format arguments to plan_upgrade_confirmation_text.
     */
    public void showPlanUpgradeDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_upgradeplan_upgradetitle);
        args.putString("messageText", getString(R.string.plan_upgrade_confirmation_text, planDetails.getTitle(), planDetails.getSubtitle()));
        args.putInt("button1id", R.string.confirm);
        args.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(args);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int i, int result) {
                if(result == Activity.RESULT_OK) {
                    planDetailsPresenter.submitPlanChange();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "Confirmation dialog");
    }

    @Override
    public void initPresenter() {
        // Defaults to position 0 when there are no arguments; getInt also gives 0 for a missing
        // key.
        int position = 0;
        final Bundle arguments = getArguments();
        if(null != arguments) {
            position = arguments.getInt("plan_position");
        }

        planDetailsPresenter = new ChangePlanDetailsPresenter(getActivity(), this, position);

        planDetailsPresenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_change_plan_details, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick
    public void onUpgradeButtonClicked() {
        showPlanUpgradeDialog();
    }

    @Override
    public void showPlanDetails(PlanDetailsModel planDetailsModel) {
        this.planDetails = planDetailsModel;

        // Rows are inflated with the activity's inflater, so the fragment must be attached when
        // this runs.
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        mHeaderLine1.setText(planDetailsModel.getTitle());
        mHeaderLine2.setText(planDetailsModel.getSubtitle());
        // Only the primary button is shown, relabelled as the upgrade action; the secondary button
        // stays gone.
        mPrimaryButton.setVisibility(View.VISIBLE);
        mSecondaryButton.setVisibility(View.GONE);
        mButtonContainer.setVisibility(View.VISIBLE);
        mPrimaryButton.setText(R.string.key_changeplan_upgrade);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        mAdditionalDetailsContainer.removeAllViews();

        mIcon.setImageResource(R.drawable.ic_available_plan);

        for(Item item : planDetailsModel.getItems()) {
            // Reuses the bill-history row layout and hides everything but the first two text
            // lines, which get the item code and name. A list of three items yields three rows,
            // and an empty list leaves the container empty.
            final View child = inflater.inflate(R.layout.bill_history_list_item, null);
            child.findViewById(R.id.icon_left).setVisibility(View.GONE);
            child.findViewById(R.id.separator).setVisibility(View.GONE);
            child.findViewById(R.id.button).setVisibility(View.GONE);
            child.findViewById(R.id.icon_right).setVisibility(View.GONE);
            child.findViewById(R.id.icon_download).setVisibility(View.GONE);
            child.findViewById(R.id.tv_line_item3).setVisibility(View.GONE);

            MaTextView textView = (MaTextView) child.findViewById(R.id.tv_line_item1);
            textView.setText(item.getCode());

            textView = (MaTextView) child.findViewById(R.id.tv_line_item2);
            textView.setText(item.getName());

            mAdditionalDetailsContainer.addView(child);
        }

        // Called after filling, so the details replace the inherited no-data state.
        hideNoDataView();
    }
}
