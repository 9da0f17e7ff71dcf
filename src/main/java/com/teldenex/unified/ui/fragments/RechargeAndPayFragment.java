/*
 * Shows a recharge screen: a list of balance cards, a confirmation dialog before buying a top-up,
 * and a success dialog afterwards. The presenter set up in initPresenter drives the view by
 * calling showBalances, showTopupItem and showRechargeSuccess. It receives the user's choices
 * through purchaseTopup and navigateToBalances. The inherited presenter field holds the
 * RechargeAndPayPresenter, and each dialog listener casts it back to that type.
 */
package com.teldenex.unified.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.topup.TopupItem;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.RechargeAndPayPresenter;
import com.teldenex.unified.ui.viewmodel.BalancesFragmentModel;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.factories.CardFactory;

public class RechargeAndPayFragment extends BaseFragment implements RechargeAndPayPresenter.IRechargePayView {

    /**
     * Filled by ButterKnife.bind in onCreateView and holds one child view per balance card; it is
     * null before onCreateView runs.
     */
    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    @Override
    public void showTopupItem(final TopupItem topupItem) {

        // A null item shows no dialog and purchases nothing.
        if (topupItem != null) {

            final CustomDialogFragment dialog = new CustomDialogFragment();
            Bundle args = new Bundle();
            // Request tag 0 comes back as requestTag in onResult, but the listener ignores it and
            // looks only at the button value.
            args.putInt("requesttag", 0);
            args.putInt("titleid", R.string.key_rechargecredits_title);
            // The top-up title fills the placeholder in the confirmation text, so the user sees
            // which item they are confirming.
            args.putString("messageText", getString(R.string.recharge_pay_confirmation_text, topupItem.getTitle()));

            // Only button1 (confirm) and button3 (cancel) are set; the listener treats only
            // BUTTON_POSITIVE as a confirmation.
            args.putInt("button1id", R.string.confirm);
            args.putInt("button3id", R.string.key_cancel);

            dialog.setArguments(args);

            dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onResult(int requestTag, int value) {

                    if (value == DialogInterface.BUTTON_POSITIVE) {
                        // Do confirm
                        ((RechargeAndPayPresenter) presenter).purchaseTopup(topupItem);
                    }
                    // The dialog is dismissed after any button, whether or not a purchase was
                    // started.
                    dialog.dismiss();
                }
            });

            // It is shown through the child fragment manager, so it is tied to this fragment's
            // lifecycle.
            dialog.show(getChildFragmentManager(), "Recharge Confirmation");
        }

    }

    @Override
    public void showRechargeSuccess(String message) {

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.recharge_pay_success_title);
        // The message is shown unchanged; its text comes from the presenter.
        args.putString("messageText", message);

        args.putInt("button1id", R.string.key_accept);

        dialog.setArguments(args);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int value) {

                // The only button, accept, moves to the balances screen; the dialog is then closed
                // either way.
                if (value == DialogInterface.BUTTON_POSITIVE) {
                    ((RechargeAndPayPresenter) presenter).navigateToBalances();
                }
                dialog.dismiss();
            }
        });

        dialog.show(getFragmentManager(), "Recharge Successful");
    }

    @Override
    public void showBalances(BalancesFragmentModel model) {

        // Any cards from an earlier call are removed first, so each call replaces the list instead
        // of adding to it.
        if (mCardContainer.getChildCount() > 0)
            mCardContainer.removeAllViews();

        for (CardEx cardEx : model.getCards()) {

            // CardFactory picks the view type from each card's type and fills it with that card's
            // data; cards are added in the model's order.
            View v = CardFactory.getCard(cardEx.getCardType(), getActivity(), cardEx.getCardData());
            mCardContainer.addView(v);
        }

        mCardContainer.setVisibility(View.VISIBLE);
        // Signals the base fragment that content has loaded, after the container has been made
        // visible.
        onDataReady();

    }

    @Override
    public void initPresenter() {

        presenter = new RechargeAndPayPresenter(getActivity(), this);
        presenter.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recharge_pay, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
