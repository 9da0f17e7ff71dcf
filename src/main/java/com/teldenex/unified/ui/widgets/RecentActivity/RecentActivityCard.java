/*
 * Renders the recent activity card. It inflates the card layout and fills a container with at most
 * three activity rows, taken in order from RecentActivityCardData. It shows the action button when
 * more than three activities exist. Each row is a separately inflated layout showing an activity's
 * title, description, date and time. The button's listener posts a navigation event to the app bus
 * through the application context kept in mContext, and load() does not call super.load().
 */
package com.teldenex.unified.ui.widgets.RecentActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AccountActivities;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.navigation.NavigationConstants;

public class RecentActivityCard extends BaseCard {
    /**
     * Kept so the click listener can reach the application object and its event bus.
     */
    private Context mContext;

    public RecentActivityCard(Context context) {
        super(context);
        mContext = context;
    }

    public RecentActivityCard(Context context, BaseCardData data) {
        super(context, data);
        mContext = context;
    }

    /**
     * count lives on the instance and is reset when the rows are cleared. It caps rows at three per
     * load() on this card.
     */
    int count = 0;
    @Override
    public void load() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.card_recent_activities, this);
        final RecentActivityCardData mData = (RecentActivityCardData) super.mData;

        final LinearLayout ll = (LinearLayout) findViewById(R.id.additional_fields_container);
        final Button btnAction1 = (MaButton) findViewById(R.id.btn_action1);
        // Rows are built only when the list is non-null and non-empty. Otherwise the container and
        // the button keep whatever state the inflated layout gives them.
        if (mData.getRecentActivityCardDetails() != null && mData.getRecentActivityCardDetails().size() > 0 ) {
            ll.removeAllViews();
            count = 0;
            ll.setVisibility(View.VISIBLE);
            for (AccountActivities recentActivityCardDetail : mData.getRecentActivityCardDetails()) {
                // Example: with five activities, rows 0 to 2 are added, count reaches 3 and the
                // loop stops before the fourth.
                if(count >= 3) {
                    break;
                } else {
                    // Inflated with a null parent and then added to the container below, so each
                    // activity gets its own new row view.
                    View view = layoutInflater.inflate(R.layout.recent_activity_details, null);

                    TextView title = (MaTextView) view.findViewById(R.id.recent_activity_details_title);
                    TextView description = (MaTextView) view.findViewById(R.id.recent_activity_details_description);
                    TextView date = (MaTextView) view.findViewById(R.id.recent_activity_date);
                    TextView time = (MaTextView) view.findViewById(R.id.recent_activity_time);

                    title.setText(recentActivityCardDetail.title);
                    description.setText(recentActivityCardDetail.description);
                    date.setText(recentActivityCardDetail.date);
                    time.setText(recentActivityCardDetail.time);
                    ll.addView(view);
                    count++;
                }
            }

            // The button depends on the full list size, not on the rows shown. Five activities
            // show three rows plus the button, while exactly three show three rows and leave the
            // button as the layout set it.
            if(mData.getRecentActivityCardDetails().size() > 3) {
                btnAction1.setVisibility(View.VISIBLE);
            }
        }

        // The listener is set even when the button stays hidden. It posts navigation action RECENT_ACTIVITY_LIST_SCREEN on
        // the app bus.
        btnAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    UnifiedApp mApp = (UnifiedApp) mContext.getApplicationContext();
                    mApp.getBus().post(new NavigationEvent(NavigationConstants.RECENT_ACTIVITY_LIST_SCREEN));
            }
        });
    }
}
