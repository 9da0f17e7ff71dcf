/*
 * Shows the detail list of the one additional balance whose title the view asks for. onStop sets
 * the toolbar title and reads the additional balances from the session response. If an account is
 * present, it hands the view an OtherBalancesAdapter over each balance whose title equals the
 * view's balance title. Without an account it shows the default error.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.widget.ListAdapter;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Balance;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.adapters.OtherBalancesAdapter;
import com.teldenex.unified.ui.interfaces.presenters.IOtherBalancesPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;

import java.util.List;

/**
 * Presenter related to the Other Balances Screen
 */

public class OtherBalancesPresenter extends BasePresenter implements IOtherBalancesPresenter {

    private Activity activity;

    public OtherBalancesPresenter(Activity activity, IOtherBalancesView view) {
        super(view);

        this.activity = activity;
        this.view = view;
    }

    /*
    * OVERRIDE START -------------------------------------------------------------------------------
    */

    @Override
    public void onStop() {
        super.onStop();

        // Guards against rendering after the view has been released.
        if (this.view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        changeToolbarTitleRes(R.string.key_balance_card_other_title, this.activity);

        List<Balance> balances;

        // Read before the account check and used unguarded: the session response must exist, and
        // the list must be non-null whenever an account is present.
        balances = Session.getInstance().getResponse().getAdditionalBalances();

        // Without an account the default error shows and no adapter is shown.
        if (getAccount() == null) {
            this.view.showDefaultError();
        } else {
            // Each balance with an equal title produces a showAdapter call; if no title matches,
            // nothing is shown at all.
            for (Balance balance : balances) {
                if (((IOtherBalancesView) this.view).getBalanceTitle().equals(balance.balanceTitle)) {
                    ((IOtherBalancesView) this.view).showAdapter(new OtherBalancesAdapter(this.activity, balance.additionalFields));
                }
            }
        }
    }

    /*
    * INTERFACE START ------------------------------------------------------------------------------
    */

    public interface IOtherBalancesView extends IView {

        String getBalanceTitle();

        void showAdapter(ListAdapter listAdapter);
    }
}
