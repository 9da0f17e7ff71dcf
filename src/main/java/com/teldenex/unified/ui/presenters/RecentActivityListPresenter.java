/*
 * Shows the account activities from the session's current response without making a request, so
 * the list reflects whatever response the session last stored. onStop passes a non-empty list to
 * the view and otherwise asks the view to hide the keyboard.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.AccountActivities;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.views.IView;

import java.util.List;

public class RecentActivityListPresenter extends BasePresenter {
    private IRecentActivityListView activityListView;
    private Context context;
    public RecentActivityListPresenter(Context context, IRecentActivityListView view) {
        super(view);
        this.activityListView = view;
        this.context = context;
        changeToolbarTitleRes(R.string.key_account_activity_card_title, context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null list and an empty list are handled the same way.
        if (Session.getInstance().getResponse().getAccountActivities() != null
                && Session.getInstance().getResponse().getAccountActivities().size() > 0)
            activityListView.showActivities(Session.getInstance().getResponse().getAccountActivities());
        else
            activityListView.hideKeyboard();
    }

    public interface IRecentActivityListView extends IView {
        void showActivities(List<AccountActivities> activities);
    }
}
