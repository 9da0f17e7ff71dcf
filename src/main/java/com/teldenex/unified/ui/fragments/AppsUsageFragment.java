/*
 * Shows app usage cards and helps the user grant usage-stats access. Each resume asks the
 * presenter to refresh. The presenter answers through showHomeModel, which rebuilds the cards, and
 * showUsageCard, which pushes data into the cards already shown. After a RESULT_OK activity
 * result, the fragment opens the usage access settings and watches the usage-stats app op so
 * MainActivity comes forward once access is allowed. onDestroy ends that watch.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.interfaces.presenters.IPresenter;
import com.teldenex.unified.ui.presenters.AppsUsagePresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.widgets.Usage.AppsUsageCard;
import com.teldenex.unified.ui.widgets.Usage.AppsUsageCardData;

/**
 * Shows app usage cards and drives the usage access grant. The presenter is created in initPresenter
 * and cast to AppsUsagePresenter wherever its own methods are needed.
 */
public class AppsUsageFragment extends BaseFragment implements AppsUsagePresenter.IAppsUsageView {
    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;
    @BindView(R.id.usage_summary)
    View mUsageSummary;
    private IPresenter appsUsagePresenter;
    /**
     * Kept so the same listener can be unregistered. At most one watch is live, because a new
     * result stops the old one first and onDestroy stops the last.
     */
    private AppOpsManager.OnOpChangedListener mUsageOpListener;

    @Override
    public void initPresenter() {
        // onResume calls into appsUsagePresenter, so initPresenter must have run before the fragment
        // resumes.
        appsUsagePresenter = new AppsUsagePresenter(getActivity(), this);
        appsUsagePresenter.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code does nothing: no settings screen opens and no watch starts.
        if (resultCode == Activity.RESULT_OK) {
            getContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            // The listener holds the application context, not the fragment's, so it does not
            // depend on the fragment being attached when the op changes.
            final Context appContext = getContext().getApplicationContext();
            final AppOpsManager appOpsManager = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
            // Without this, repeated results would stack several watches, and each one would
            // launch MainActivity.
            if (mUsageOpListener != null) {
                appOpsManager.stopWatchingMode(mUsageOpListener);
            }
            // Bring the app back once usage access has been granted
            mUsageOpListener = new AppOpsManager.OnOpChangedListener() {
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            // The callback runs on any change to the op, including a revoke. So
                            // the mode is read again, and anything but MODE_ALLOWED is ignored.
                            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                    android.os.Process.myUid(),
                                    appContext.getPackageName());
                            if (mode != AppOpsManager.MODE_ALLOWED) {
                                return;
                            }

                            final Intent intent = new Intent(appContext, MainActivity.class);
                            // SINGLE_TOP with REORDER_TO_FRONT brings an existing MainActivity
                            // forward instead of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            appContext.startActivity(intent);
                        }
                    };
            appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    appContext.getPackageName(), mUsageOpListener);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the watch so the app-ops service stops calling this listener once the fragment
        // is gone.
        if (mUsageOpListener != null) {
            AppOpsManager appOpsManager = (AppOpsManager) getContext().getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            appOpsManager.stopWatchingMode(mUsageOpListener);
            mUsageOpListener = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_current_usage, container, false);
        ButterKnife.bind(this, rootView);
        mUsageSummary.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        // The refresh runs on every resume, so the cards reload when the user comes back from the
        // usage access settings.
        super.onResume();
        ((AppsUsagePresenter) appsUsagePresenter).refreshAppsUsage();
    }

    @Override
    public void showHomeModel(HomeFragmentModel model) {
        // Clearing first makes each model replace the cards rather than add to them.
        if (mCardContainer.getChildCount() > 0)
            mCardContainer.removeAllViews();

        for (CardEx cardEx : model.getCards()) {
            // Only cards of this type become views. Any other card type in the model is skipped.
            if (cardEx.getCardType().equals("apps_usage_screen_card")) {
                AppsUsageCard card = new AppsUsageCard(getActivity(), cardEx.getCardData());
                card.setListener(new AppsUsageCard.OnDateRageSelectedListener() {
                    @Override
                    public void onDateRangeSelected(int days) {
                        ((AppsUsagePresenter) appsUsagePresenter).setSelectedDays(days);
                    }
                });

                mCardContainer.addView(card);
            }
        }
        // These run even when no card matched, so an empty model leaves an empty container on
        // screen.
        hideNoDataView();
        onDataReady();
    }

    @Override
    public void showUsageCard(AppsUsageCardData data) {
        // Every AppsUsageCard child gets the same data, and other children are left alone. If no
        // card is shown yet, the data is dropped.
        for (int i = 0; i < mCardContainer.getChildCount(); i++) {
            View card = mCardContainer.getChildAt(i);
            if (card instanceof AppsUsageCard)
                ((AppsUsageCard) card).update(data);
        }
    }
}
