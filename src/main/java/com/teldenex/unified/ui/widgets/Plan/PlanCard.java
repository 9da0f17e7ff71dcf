/*
 * Builds the plan card view from MyPlanCardData. load() inflates the card layout, runs the base
 * load and sets the title. It then appends one PlanItemView per PlanCardItem to the row container,
 * in list order. Each PlanItemView inflates its own row layout into itself and fills up to three
 * text views from its item, hiding any whose text is empty.
 */
package com.teldenex.unified.ui.widgets.Plan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class PlanCard extends BaseCard {


    /**
     * An inner, non-static row view, so each row keeps a reference to its PlanCard. Only the
     * two-argument constructor loads content; the one-argument form leaves mPlan null and the row
     * empty.
     */
    public class PlanItemView extends LinearLayout {
        PlanCardItem mPlan;

        public PlanItemView(Context context) {
            super(context);
        }

        public PlanItemView(Context context, PlanCardItem plan) {
            this(context);

            mPlan = plan;
            load();
        }

        private void load() {

            LayoutInflater.from(getContext()).inflate(R.layout.plan_card_item, this);

            TextView tvPlanArrow = (MaTextView) findViewById(R.id.tv_line_item1);
            TextView tvPlanType = (MaTextView) findViewById(R.id.tv_line_item2);
            TextView tvPriceDollar = (MaTextView) findViewById(R.id.tv_line_item3);
            TextView tvPriceCents = (MaTextView) findViewById(R.id.tv_line_item4);

            // Line items 1 to 3 each fill one text view. A null or empty value hides that view
            // with GONE, so it takes no space in the row.
            if (!TextUtils.isEmpty(mPlan.getLineItem1())) {
                tvPlanType.setText(mPlan.getLineItem1());
            } else {
                tvPlanType.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPlan.getLineItem2())) {
                tvPriceDollar.setText(mPlan.getLineItem2());
            } else {
                tvPriceDollar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPlan.getLineItem3())) {
                tvPriceCents.setText(mPlan.getLineItem3());
            } else {
                tvPriceCents.setVisibility(View.GONE);
            }
        }

    }


    public PlanCard(Context context) {
        super(context);
    }

    public PlanCard(Context context, BaseCardData data) {
        super(context,data);
    }


    @Override
    public void load() {
        // The cast runs before any inflation, so data of another type fails here with a
        // ClassCastException.
        MyPlanCardData mData = (MyPlanCardData)super.mData;
        LayoutInflater.from(getContext()).inflate(R.layout.card_home_plan, this);
        super.load();

        MaTextView tvCardTitle = (MaTextView) findViewById(R.id.tv_card_title);
        LinearLayout llPlanContainer = (LinearLayout) findViewById(R.id.list_item_container);
        tvCardTitle.setText(mData.getCardTitle());
        List<PlanCardItem> planCardItems = mData.getPlanCardItems();

        // A null list adds no rows, but the title is still set above.
        if (planCardItems != null) {
            for (PlanCardItem cardItem : planCardItems) {
                llPlanContainer.addView(new PlanItemView(getContext(), cardItem));
            }
        }
    }
}
