/*
 * Lists past top-ups from the session response on each onStop, turning every TopUp into a row with
 * the date as title, the amount text as subtitle and an optional configured icon, and handing a
 * new adapter to the view.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListAdapter;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.TopUp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.adapters.TopupHistoryAdapter;
import com.teldenex.unified.ui.configuration.balance.BalanceConfiguration;
import com.teldenex.unified.ui.configuration.balance.TopupHistory;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.TopupHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class TopupHistoryPresenter extends BasePresenter {

	private Activity activity;
	private ITopupHistoryView view;

	public TopupHistoryPresenter(Activity activity, IView view) {
		super(view);
		this.activity = activity;
		this.view = (ITopupHistoryView) view;
		changeToolbarTitleRes(R.string.top_up_history_title, this.activity);
	}

	@Override
	public void onStop() {
		super.onStop();

		TopupHistory topupHistory = BalanceConfiguration.getInstance(activity).getTopupHistory();
		ArrayList<TopupHistoryItem> dataset = new ArrayList<>();

		List<TopUp> topUps = Session.getInstance().getResponse().getTopUps();

		// With no top-ups the view is not called at all, so it keeps whatever it showed before.
		if (topUps == null || topUps.isEmpty())
			return;

		for (TopUp item : topUps) {
			TopupHistoryItem historyItem = new TopupHistoryItem();
			// Missing amount or date leaves that text unset on the row instead of skipping the
			// row.
			if (item.getAmount() != null) {
				historyItem.setSubtitle(item.getAmount().text);
			}

			if (item.getDate() != null) {
				historyItem.setTitle(item.getDate());
			}

			// The left icon's resource id goes through setIconResId. This happens only when the config
			// shows the icon and names one.
			if (topupHistory != null && topupHistory.isShowLeftIcon() && !TextUtils.isEmpty(topupHistory.getLeftIconEnabled())) {
				historyItem.setIconResId(topupHistory.getLeftIconEnabledResId(activity));
			}
			dataset.add(historyItem);
		}

		TopupHistoryAdapter topupHistoryAdapter = new TopupHistoryAdapter(activity, dataset);
		view.showAdapter(topupHistoryAdapter);
	}

	public interface ITopupHistoryView extends IView {

		void showAdapter(ListAdapter adapter);
	}
}
