/*
 * Has one button that asks the presenter to load the balance and another that starts a custom
 * top-up. Messages from the presenter appear as short toasts.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IBalanceAndRechargePresenter;
import com.teldenex.unified.ui.presenters.BalanceAndRechargePresenter;

/**
 * Offers a balance request and a custom top-up. The presenter is rebuilt in initPresenter, and the
 * click handlers cast it to IBalanceAndRechargePresenter.
 */
public class BalanceAndRechargeFragment extends BaseFragment implements BalanceAndRechargePresenter.IBalanceRechargeResponseView {
    @BindView(R.id.btn_balance_item1)
    MaButton mButtonBalance1;
    @BindView(R.id.btn_balance_item2)
    MaButton mButtonBalance2;
    @BindView(R.id.tv_balance_title1)
    MaTextView mTextViewBalance1;

    @Override
    public void showStatusMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initPresenter() {
        presenter = new BalanceAndRechargePresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_balance_and_recharge, container, false);

        // Runs on every view creation, so the event is recorded again each time the view is
        // rebuilt, not once per fragment.
        LocalyticsEvents.getInstance().trackConfiguredEvent("BalancesFragment", getContext(), null);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * This annotation carries no id. The binding class attaches this method to btn_balance_item1
     * and submitCustomTopUp to btn_balance_item2.
     */
    @OnClick
    public void submitBalanceSMS() {
        ((IBalanceAndRechargePresenter) presenter).loadBalance();
    }

    @OnClick
    public void submitCustomTopUp() {
        ((IBalanceAndRechargePresenter) presenter).onRechargeClicked();
    }
}
