/*
 * Maps a card-type key to a new card view built from the given context and data. The switch
 * matches keys exactly and case-sensitively, so "Loan" and "horizontalUsage" must arrive with
 * those capitals. Several keys share one card class, so a card's class does not tell which key
 * produced it. An unrecognised key yields null, and the caller must check for that before adding
 * the view.
 */
package com.teldenex.unified.ui.widgets.factories;

import android.content.Context;
import android.view.View;

import com.teldenex.unified.ui.widgets.Addons.LastAddonsCard;
import com.teldenex.unified.ui.widgets.Alerts.AlertCard;
import com.teldenex.unified.ui.widgets.Balance.BalanceCard;
import com.teldenex.unified.ui.widgets.Balance.OtherBalancesCard;
import com.teldenex.unified.ui.widgets.Balance.RechargeAndPayCard;
import com.teldenex.unified.ui.widgets.Balance.TopupHistoryCard;
import com.teldenex.unified.ui.widgets.Balance.UpcomingChargeCard;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.Bill.BillHistoryCard;
import com.teldenex.unified.ui.widgets.Bill.BillPaymentHistoryCard;
import com.teldenex.unified.ui.widgets.Bill.LastBillCard;
import com.teldenex.unified.ui.widgets.Broadband.BroadbandStatusCard;
import com.teldenex.unified.ui.widgets.ChannelList.ChannelListCard;
import com.teldenex.unified.ui.widgets.Club.MyPointsCard;
import com.teldenex.unified.ui.widgets.Club.PointsHistoryCard;
import com.teldenex.unified.ui.widgets.HtmlCard.HtmlCard;
import com.teldenex.unified.ui.widgets.Image.ImageCard;
import com.teldenex.unified.ui.widgets.Loan.LoanCard;
import com.teldenex.unified.ui.widgets.Modem.ModemStatusCard;
import com.teldenex.unified.ui.widgets.Plan.PlanCard;
import com.teldenex.unified.ui.widgets.RecentActivity.RecentActivityCard;
import com.teldenex.unified.ui.widgets.RechargeHistory.RechargeHistoryCard;
import com.teldenex.unified.ui.widgets.StoreLocator.ClosestStoreCard;
import com.teldenex.unified.ui.widgets.Text.TextCard;
import com.teldenex.unified.ui.widgets.TravelPass.TravelPassCard;
import com.teldenex.unified.ui.widgets.Usage.UsageCard;
import com.teldenex.unified.ui.widgets.UsageInsight.UsageInsightCard;

public class CardFactory {

	/**
	 * cardType must be non-null, because a Java switch on a null String throws
	 * NullPointerException before any case is tested. The data is passed on unchanged, and
	 * matching its runtime type to the card is left to the card: UsageInsightCard, for example,
	 * checks for UsageInsightCardData in load().
	 */
	public static View getCard(String cardType, Context context, BaseCardData data) {
		// Stays null when no case matches, which is the result for every unknown key.
		BaseCard card = null;
		switch (cardType) {
			case "balance":
				card = new BalanceCard(context, data);
				break;
			case "upcoming_charges":
				card = new UpcomingChargeCard(context, data);
				break;
			// last_bill, bill and unbilled_invoice all build the same LastBillCard, so any
			// difference between them has to come from the data.
			case "last_bill":
				card = new LastBillCard(context, data);
				break;
			case "bill":
				card = new LastBillCard(context, data);
				break;
			case "unbilled_invoice":
				card = new LastBillCard(context, data);
				break;
			case "Loan":
				card = new LoanCard(context, data);
				break;
			// usage and horizontalUsage both produce a UsageCard.
			case "usage":
				card = new UsageCard(context, data);
				break;
			case "horizontalUsage":
				card = new UsageCard(context, data);
				break;
			case "addons":
				card = new LastAddonsCard(context, data);
				break;
			// The marketing_banner and promotion keys both render as an ImageCard.
			case "marketing_banner":
				card = new ImageCard(context, data);
				break;
			case "promotion":
				card = new ImageCard(context, data);
				break;
			// text and last_bill_widget both produce a TextCard.
			case "text":
				card = new TextCard(context, data);
				break;
			case "last_bill_widget":
				card = new TextCard(context, data);
				break;
			case "bill_history":
				card = new BillHistoryCard(context, data);
				break;
			case "recent_activities":
				card = new RecentActivityCard(context, data);
                break;
            case "plan":
				card = new PlanCard(context, data);
				break;
			case "my_points":
				card = new MyPointsCard(context, data);
				break;
			case "points_history":
				card = new PointsHistoryCard(context, data);
				break;
			case "other_balances":
				card = new OtherBalancesCard(context, data);
				break;
			case "payment_history":
				card = new BillPaymentHistoryCard(context, data);
				break;
			case "topup_history":
				card = new TopupHistoryCard(context, data);
				break;
			case "key_bill_topup":
				card = new RechargeAndPayCard(context, data);
				break;
			// Recharge history and recharge promotion history share RechargeHistoryCard.
			case "key_recharge_history":
				card = new RechargeHistoryCard(context, data);
				break;
			case "key_recharge_promotion_history":
				card = new RechargeHistoryCard(context, data);
				break;
			case "closest_store":
				card = new ClosestStoreCard(context, data);
				break;
			case "channel_list":
				card = new ChannelListCard(context, data);
				break;
			case "key_alert":
				card = new AlertCard(context, data);
				break;
			case "travel_pass_card":
				card = new TravelPassCard(context, data);
				break;
			case "modem_status_card":
				card = new ModemStatusCard(context, data);
				break;
			case "broadband_status_card":
				card = new BroadbandStatusCard(context, data);
				break;
			case "html_card":
				card = new HtmlCard(context, data);
				break;
			case "usage_insight_card":
				card = new UsageInsightCard(context, data);
				break;
		}
		// Typed as View so callers can add it straight to a layout.
		return card;
	}
}
