/*
 * Shows the current usage screen as a column of cards. Each call to showHomeModel rebuilds
 * mCardContainer from the model, turning each card into a UsageCard or an AppsUsageCard according
 * to its type. It then hides the no-data view and signals that data is ready. Analytics events
 * fire whenever the fragment becomes visible to the user.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.interfaces.presenters.IPresenter;
import com.teldenex.unified.ui.presenters.CurrentUsagePresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.Usage.AppsUsageCard;
import com.teldenex.unified.ui.widgets.Usage.UsageCard;

/**
 * The Current Usage fragment.
 */
public class CurrentUsageFragment extends BaseFragment implements CurrentUsagePresenter.ICurrentUsageView {

	@BindView(R.id.ll_card_container)
	LinearLayout mCardContainer;

	@BindView(R.id.usage_summary)
	View mUsageSummary;

	private IPresenter usagePresenter;
	@Override
	public void showSummaryHeader() {
		mUsageSummary.setVisibility(View.VISIBLE);
	}

	@Override
	public void showHomeModel(HomeFragmentModel model) {

		// Clearing first means a second model replaces the earlier cards instead of being appended
		// to them.
		if (mCardContainer.getChildCount() > 0)
			mCardContainer.removeAllViews();

			for (CardEx card : model.getCards()) {
				// Cards of any other type are skipped; for example, a model with one usage card,
				// one apps card and one unknown card adds two views.
				if (card.getCardType().equals("usage_screen_card")) {
					UsageCard usageCard = new UsageCard(getActivity(), card.getCardData());
					mCardContainer.addView(usageCard);
				}
				else if (card.getCardType().equals("apps_usage_screen_card")) {
					AppsUsageCard amountUsageCard = new AppsUsageCard(getActivity(), card.getCardData());
					mCardContainer.addView(amountUsageCard);
				}
			}

		hideNoDataView();
		onDataReady();
	}

	@Override
	public void initPresenter() {
		usagePresenter = new CurrentUsagePresenter(getActivity(), this);
		usagePresenter.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_current_usage, container, false);

		// Bind views.
		ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The configured event and the screen view are both recorded only when the hint turns
		// visible, not when it turns hidden.
		if (isVisibleToUser) {
			LocalyticsEvents.getInstance().trackConfiguredEvent("CurrentUsageFragmentViewed", getContext(), null);

			LocalyticsEvents.getInstance().trackScreen("CurrentUsageFragmentViewed", getContext());
		}
	}
}
