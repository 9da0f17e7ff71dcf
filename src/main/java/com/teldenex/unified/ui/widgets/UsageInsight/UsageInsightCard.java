/*
 * Renders a usage-insight card. load() returns early unless mData is a UsageInsightCardData.
 * Otherwise it inflates card_usage_insight_data into this card, shows the data's cardTitle, and
 * hands usageInsightData to a UsageInsightAdapter set on the expandable list. The card shows
 * nothing until load() is called.
 */
package com.teldenex.unified.ui.widgets.UsageInsight;

import android.content.Context;
import android.view.LayoutInflater;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.UsageInsightAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class UsageInsightCard extends BaseCard {

	public UsageInsightCard(Context context, BaseCardData data) {
		super(context, data);
	}

	public UsageInsightCard(Context context) {
		super(context);
	}

	@Override
	public void load() {
		// A null mData and any other BaseCardData subclass both leave the card with nothing
		// inflated.
		if (mData == null || !(mData instanceof UsageInsightCardData)) {
			return;
		}

		UsageInsightCardData data = (UsageInsightCardData) mData;

		LayoutInflater.from(getContext()).inflate(R.layout.card_usage_insight_data, this);

		MaTextView tvTitle = (MaTextView) findViewById(R.id.tv_title);
		MaExpandableListView usageInsight = (MaExpandableListView) findViewById(R.id.usage_insight);

		tvTitle.setText(data.cardTitle);

		UsageInsightAdapter adapter = new UsageInsightAdapter(getContext(), data.usageInsightData);
		usageInsight.setExpanded(true);
		usageInsight.setAdapter(adapter);
	}
}
