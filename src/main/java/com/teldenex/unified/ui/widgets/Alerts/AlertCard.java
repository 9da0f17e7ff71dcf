/*
 * Builds a card that lists alerts from AlertCardData. load inflates card_alert into the card,
 * clears additional_fields_container, then inflates one card_alert_layout row for each non-null
 * Alert. Each row shows the alert title, or a string resource when the title is null or empty, and
 * the alert text, or an empty string. Tapping a row compares the alert type, ignoring case, with
 * three type strings. On a match it records an analytics event and pushes the matching fragment
 * into page_container of the hosting BaseActivity. A type that matches none of them does nothing
 * on tap.
 */
package com.teldenex.unified.ui.widgets.Alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Alert;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.activites.BaseActivity;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.fragments.BalancesFragment;
import com.teldenex.unified.ui.fragments.BillCurrentBalanceFragment;
import com.teldenex.unified.ui.fragments.UsageFragment;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class AlertCard extends BaseCard
{
	/**
	 * Alert type values compared with equalsIgnoreCase in the click handler, so "BALANCE_LOW" also
	 * matches balanceType.
	 */
	private String balanceType = "balance_low";
	private String billType = "bill_due";
	private String usageType = "usage_critical";

	/**
	 * Event keys passed to LocalyticsEvents, one for each of the three alert types.
	 */
	private final String HOME_ALERT_BILL 		= "home_alert_bill";
	private final String HOME_ALERT_BALANCE 	= "home_alert_balance";
	private final String HOME_ALERT_USAGE 		= "home_alert_usage";

	/**
	 * Context kept from either constructor for the analytics calls. Navigation instead casts
	 * getContext() to BaseActivity, so the card must be hosted by one.
	 */
	private Context mContext;


	public AlertCard(Context context) {
		super(context);

		mContext = context;
	}

	/**
	 * Sets up the data for the card view.
	 */
	@Override
	public void load()
	{
		super.load();

		LayoutInflater factory = LayoutInflater.from(getContext());
		factory.inflate(R.layout.card_alert, this);

		LinearLayout fields = (LinearLayout) findViewById(R.id.additional_fields_container);

		AlertCardData alertCardData = (AlertCardData) mData;
		// With null alert data the container keeps whatever the layout put there; with a list, it
		// is emptied first so it holds only rows for this list.
		if(alertCardData.getAlertData() != null)
		{
			fields.removeAllViews();
			for (final Alert alertData : alertCardData.getAlertData()) {
                if(alertData != null) {
                    // Inflated without a parent, so the row gets no layout params from the
                    // container until addView attaches it.
                    final View v = factory.inflate(R.layout.card_alert_layout, null);
                    final TextView alertTitle = (MaTextView) v.findViewById(R.id.alertTitle);
                    final TextView alertText = (MaTextView) v.findViewById(R.id.alertText);
                    final LinearLayout alertLayout = (LinearLayout) v.findViewById(R.id.alert_layout);

                    // A null or empty title falls back to the key_alert_card_title resource. A
                    // missing text is shown as an empty string rather than hiding the view.
                    if (alertData.alertTitle != null && !alertData.alertTitle.isEmpty()) {
                        alertTitle.setText(alertData.alertTitle);
                    } else {
                        alertTitle.setText(R.string.key_alert_card_title);
                    }

                    if (alertData.alertText != null && !alertData.alertText.isEmpty()) {
                        alertText.setText(alertData.alertText);
                    } else {
                        alertText.setText("");
                    }
					alertLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The type checks run balance, then usage, then bill, and only the
                            // first match acts.
                            if (alertData.alertType.equalsIgnoreCase(balanceType)) {
								LocalyticsEvents.getInstance().trackConfiguredEvent(HOME_ALERT_BALANCE, mContext, null);
                                BaseActivity activity = (BaseActivity)getContext();
                                // The container id is set before addFragment so that the fragment
                                // is placed in page_container.
                                activity.setContainerId(R.id.page_container);
                                activity.addFragment(new BalancesFragment());
                            }
                            else if(alertData.alertType.equalsIgnoreCase(usageType)){
								LocalyticsEvents.getInstance().trackConfiguredEvent(HOME_ALERT_USAGE, mContext, null);
                                BaseActivity activity = (BaseActivity)getContext();
                                activity.setContainerId(R.id.page_container);
                                activity.addFragment(new UsageFragment());
									}
                            else if (alertData.alertType.equalsIgnoreCase(billType)){
								LocalyticsEvents.getInstance().trackConfiguredEvent(HOME_ALERT_BILL, mContext, null);
                                BaseActivity activity = (BaseActivity)getContext();
                                activity.setContainerId(R.id.page_container);
                                activity.addFragment(new BillCurrentBalanceFragment());
                            }
                        }
                    });

                    fields.addView(v);
                }
			}
		}

	}

	public AlertCard(Context context, BaseCardData data) {
		super(context, data);

		mContext = context;
	}
}
