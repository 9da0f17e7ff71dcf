/*
 * Fragment that shows one usage entry in detail: a title, an optional description and status,
 * summary tags, a list of addons that can be repurchased, detail item rows, and either an animated
 * gauge or an icon. The index and group index read from the arguments are passed to
 * UsageDetailsPresenter, which later calls showModel with a UsageComplexModel. Selecting an addon
 * in the adapter calls back onAddonSelected, which asks for confirmation before the presenter
 * repurchases it.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Addon;
import com.teldenex.unified.ui.adapters.UsageDetailAdapter;
import com.teldenex.unified.ui.adapters.UsageListAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.controls.progress.CircularUsageGauge;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IUsageDetailsPresenter;
import com.teldenex.unified.ui.presenters.CurrentUsagePresenter;
import com.teldenex.unified.ui.presenters.UsageDetailsPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageComplexModel;
import com.teldenex.unified.utils.StringUtils;

public class UsageDetailsFragment extends BaseFragment implements UsageDetailsPresenter.IUsageComplexView, UsageDetailAdapter.onSelectListener {
    /**
     * Both stay 0 when there are no arguments, and getInt also yields 0 for a missing key.
     */
    private int groupIndex;
    private int index;
    @BindView(R.id.tv_line_item_expiry)
    MaTextView mExpiryDate;
    @BindView(R.id.graph_usage)
    CircularUsageGauge mGauge;
    @BindView(R.id.image_usage)
    ImageView mImage;
    @BindView(R.id.inner_line_1)
    TextView mInnerLine1;
    @BindView(R.id.ll_items_container)
    LinearLayout mItemsContainer;
    @BindView(R.id.usageAddonList)
    MaListView mRepurchaseUsageAddon;
    @BindView(R.id.summary_fields_container)
    LinearLayout mSummaryFieldsContainer;
    @BindView(R.id.tv_line_title)
    MaTextView mUsageAddonTitle;
    @BindView(R.id.tv_line_item_usage_name)
    MaTextView mUsageName;
    private UsageDetailAdapter usageDetailAdapter;

    /**
     * Fills every bound view from the model; an empty or null text field hides its view instead of
     * showing blank text.
     */
    @Override
    public void showModel(final UsageComplexModel model) {
        mInnerLine1.setText(model.getTitle());
        if (StringUtils.isNullOrEmpty(model.getDescription())) {
            mExpiryDate.setVisibility(View.GONE);
        } else {
            mExpiryDate.setText(model.getDescription());
        }
        if (StringUtils.isNullOrEmpty(model.getStatus())) {
            mUsageName.setVisibility(View.GONE);
        } else {
            mUsageName.setText(model.getStatus());
        }
        if (model.getTags() == null || model.getTags().isEmpty()) {
            mSummaryFieldsContainer.setVisibility(View.GONE);
        } else {
            // Old tag rows are removed first so that a repeated call does not stack duplicates.
            mSummaryFieldsContainer.removeAllViews();
            for (String tag : model.getTags()) {
                // Each row is inflated without a parent, so addView applies the container's
                // default layout parameters.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.usage_detail_summary_fields, null);
                TextView usageSummaryDataTextView = (MaTextView) v.findViewById(R.id.usage_summary_data);
                usageSummaryDataTextView.setText(tag);
                // Tags turn the alert colour when the balance lies outside 0 to 100: a balance of
                // 120 or -5 does, a balance of 100 or 0 does not. Without a context the default
                // colour stays.
                if (getContext() != null && (model.getBalance() > 100.0d || model.getBalance() < 0.0d)) {
                    usageSummaryDataTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.alert_text_color));
                }
                mSummaryFieldsContainer.addView(v);
            }
        }
        if (model.getAddons() != null) {
            if (StringUtils.isNullOrEmpty(model.getLabel())) {
                mUsageAddonTitle.setVisibility(View.GONE);
            } else {
                mUsageAddonTitle.setText(model.getLabel());
            }
            // A new adapter is built on each call; registering this fragment as its listener is
            // what routes taps to onAddonSelected.
            usageDetailAdapter = new UsageDetailAdapter(getContext(), model.getAddons());
            mRepurchaseUsageAddon.setExpanded(true);
            mRepurchaseUsageAddon.setAdapter(usageDetailAdapter);
            usageDetailAdapter.setOnSelectListener(this);
        } else {
            mRepurchaseUsageAddon.setVisibility(View.GONE);
        }
        // Detail rows are likewise cleared before they are added again; an item with neither code
        // nor name still adds a row with both lines hidden.
        if (mItemsContainer.getChildCount() > 0) {
            mItemsContainer.removeAllViews();
        }
        if (!(model.getItems() == null || model.getItems().isEmpty())) {
            for (Item item : model.getItems()) {
                View childLayout = LayoutInflater.from(getActivity()).inflate(R.layout.details_item, null);
                TextView line1 = (MaTextView) childLayout.findViewById(R.id.tv_details_line1);
                TextView line2 = (MaTextView) childLayout.findViewById(R.id.tv_details_line2);
                if (item.getCode() == null || item.getCode().isEmpty()) {
                    line1.setVisibility(View.GONE);
                } else {
                    line1.setText(item.getCode());
                }
                if (item.getName() == null || item.getName().isEmpty()) {
                    line2.setVisibility(View.GONE);
                } else {
                    line2.setText(item.getName());
                }
                mItemsContainer.addView(childLayout);
            }
        }
        // The gauge is used when the entry is inactive or has no code; an active entry with a code
        // shows its icon instead and hides the title line.
        if (!model.isActive() || StringUtils.isNullOrEmpty(model.getCode())) {
            // Over 800 ms the interpolated time runs from 0 to 1, so progress climbs to the
            // balance: with a balance of 75, the midpoint gives (int)(75 * 0.5) = 37.
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    mGauge.setProgressPercent((int) (model.getBalance() * ((double) interpolatedTime)));
                }
            };
            animation.setDuration(800);
            mGauge.startAnimation(animation);
            // Calling equals on the "credit" literal keeps a null code from throwing; the result
            // tells the colour helper whether this is the credit entry.
            int gaugeColor = CurrentUsagePresenter.getGaugeColor(model.getBalance(), getActivity(), "credit".equals(model.getCode()));
            mGauge.setProgressArcColor(gaugeColor);
            // An exact zero balance gives the title a fixed arc colour resource rather than the
            // computed gauge colour.
            if (model.getBalance() == 0.0d) {
                mInnerLine1.setTextColor(ContextCompat.getColor(getActivity(), R.color.gauge_arc_color_third));
            } else {
                mInnerLine1.setTextColor(gaugeColor);
            }
            mImage.setVisibility(View.GONE);
            mGauge.setVisibility(View.VISIBLE);
        } else {
            mImage.setImageResource(UsageListAdapter.getUsageIconResource(model.getCode(), getActivity()));
            mImage.setVisibility(View.VISIBLE);
            mGauge.setVisibility(View.GONE);
            mInnerLine1.setVisibility(View.GONE);
        }
        hideNoDataView();
        onDataReady();
    }

    /**
     * Builds a CustomDialogFragment with the addon name as its message and accept and cancel
     * buttons; only the accept button triggers a repurchase through the presenter, which must
     * implement IUsageDetailsPresenter.
     */
    public void showAddonConfirmDialog(final Addon addon) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putString("titletext", getString(R.string.activate_addon_confirmation_title));
        args.putString("messageText", addon.name);
        args.putInt("button1id", R.string.key_accept);
        args.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int tag, int buttonPressed) {
                // -1 is the positive (accept) button
                if (buttonPressed == -1) {
                    ((IUsageDetailsPresenter) presenter).repurchaseAddon(addon);
                }
            }
        });
        dialog.show(getChildFragmentManager(), "Buy Summary Addon");
    }

    @Override
    public void initPresenter() {
        // The presenter receives index and groupIndex as they stand when this runs.
        presenter = new UsageDetailsPresenter(getActivity(), this, index, groupIndex);
        presenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_usage_complex, container, false);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index_key");
            groupIndex = args.getInt("group_index_key");
        }
        return rootView;
    }

    @Override
    public void onAddonSelected(Addon addon) {
        // A null selection is ignored, so no dialog opens.
        if (addon != null) {
            showAddonConfirmDialog(addon);
        }
    }
}
