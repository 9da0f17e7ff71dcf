/*
 * Lists payment points, or payment modes, by name in a list that stays hidden until data or an
 * error arrives. initPresenter has two paths. When a point is passed in the arguments, the
 * presenter is built with that point's name and told the point was selected. Otherwise it gets the
 * generic payment points string. Tapping a point posts a navigation event on the application bus,
 * with the tapped point in a bundle.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.interfaces.presenters.IPaymentPointPresenter;
import com.teldenex.unified.ui.presenters.PaymentPointsPresenter;
import com.teldenex.unified.ui.viewmodel.PaymentModeItem;
import com.teldenex.unified.ui.viewmodel.PaymentPointModel;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class PaymentPointsFragment extends BaseFragment implements PaymentPointsPresenter.IPaymentPointView {


    @BindView(R.id.lv_payment_points)
    MaListView paymentPointListView;

    /**
     * A null or empty list, or a fragment with no context, changes nothing, and the root stays
     * hidden if nothing was shown before.
     */
    @Override
    public void showPaymentPoints(final List<PaymentPointModel> paymentPoints) {
        if (paymentPoints != null && !paymentPoints.isEmpty() && getContext() != null) {
            rootView.setVisibility (View.VISIBLE);

            // Names are added in the same order as the points, so a list position indexes
            // paymentPoints directly.
            List<String> paymentPointNames = new ArrayList<>();

            for (PaymentPointModel paymentPointModel : paymentPoints) {
                paymentPointNames.add(paymentPointModel.getName());
            }

            ArrayAdapter<String> paymentPointItemArrayAdapter =
                    new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, paymentPointNames);
            paymentPointListView.setAdapter(paymentPointItemArrayAdapter);

            paymentPointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    // Positions at or beyond the size of the list post nothing.
                    if (paymentPoints.size() > 0 && position < paymentPoints.size()) {
                        PaymentPointModel paymentPointModel = paymentPoints.get(position);

                        NavigationEvent navigationEvent = new NavigationEvent();
                        // The action id selects the sub-list screen, and the bundle carries the
                        // tapped point.
                        navigationEvent.setActionId(NavigationConstants.PAYMENT_POINTS_SUB_LIST_SCREEN);
                        Bundle bundle = new Bundle();
                        // The point goes under the same "payment_points_list" key that initPresenter
                        // reads from the arguments.
                        bundle.putParcelable("payment_points_list", paymentPointModel);
                        navigationEvent.setGenericData(bundle);
                        ((UnifiedApp) getContext().getApplicationContext()).getBus().post(navigationEvent);
                    }
                }
            });

        }
    }

    @Override
    public void initPresenter() {
        Bundle bundle = this.getArguments();
        // A point in the arguments means a single point was chosen, so its name goes to the
        // presenter together with the selection.
        if (bundle != null && bundle.containsKey("payment_points_list")) {
            PaymentPointModel paymentPointModel = bundle.getParcelable("payment_points_list");

            // A null parcelable leaves the presenter field unassigned.
            if (paymentPointModel != null) {
                presenter = new PaymentPointsPresenter(getActivity(), this, paymentPointModel.getName());
                ((IPaymentPointPresenter) presenter).onPointSelected(paymentPointModel);
            }
        } else {
            presenter = new PaymentPointsPresenter(getActivity(), this, getString(R.string.payment_points));
            presenter.onStop();

        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_payment_points, container, false);
        ButterKnife.bind(this, rootView);

        // The root stays hidden until showPaymentPoints, showPaymentModes or showError makes it
        // visible.
        rootView.setVisibility (View.GONE);
        return rootView;
    }


    @Override
    public void showPaymentModes(List<PaymentModeItem> modes) {
        if (modes != null && !modes.isEmpty() && getContext() != null) {
            rootView.setVisibility (View.VISIBLE);

            List<String> paymentPointNames = new ArrayList<>();

            for (PaymentModeItem paymentModeItem : modes) {
                paymentPointNames.add(paymentModeItem.getName());
            }

            ArrayAdapter<String> paymentPointItemArrayAdapter =
                    new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, paymentPointNames);
            paymentPointListView.setAdapter(paymentPointItemArrayAdapter);
        }
    }

    @Override
    public void showError (String message) {
        // The root is made visible too, because it starts out hidden.
        super.showError(message);
        rootView.setVisibility (View.VISIBLE);
    }
}
