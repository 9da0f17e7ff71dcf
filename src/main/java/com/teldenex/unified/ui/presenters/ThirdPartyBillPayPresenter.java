/*
 * Drives the screen where a third-party account is entered before a bill payment. On each load it
 * reads the line mask and the dropdown and contacts flags from configuration and passes them to
 * the view. When the dropdown is enabled, it also starts a card-list presenter that shares the
 * same view. validateAccount checks the entered account with the server, and on success posts a
 * navigation event to the amount screen that carries the account and an optional saved payment
 * method.
 */
package com.teldenex.unified.ui.presenters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ThirdPartyPaymentValidateAccountRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IThirdPartyBillPayPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.navigation.NavigationConstants;

public class ThirdPartyBillPayPresenter extends BasePresenter implements IThirdPartyBillPayPresenter {
    public interface IThirdPartyBillPayView extends IView {
        void showLineMask(String lineMask, boolean isContactsAllowed, boolean isDropdownAllowed);
        void showContactPicker();
        void requestContactsPermission();
    }

    private Activity activity;
    private BillConfiguration billConfig;
    private CommonConfiguration commonConfig;
    boolean allowContacts;
    boolean enableDropdown;
    String lineMask;

    public ThirdPartyBillPayPresenter(Activity activity, IThirdPartyBillPayView view) {
        super(view);
        this.activity = activity;
        changeToolbarTitleRes(R.string.key_third_party_account_verify_page_title, activity);

    }

    @Override
    public void checkContactsPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);
        // Without READ_CONTACTS the view is asked to request it, and only a granted permission
        // opens the picker directly.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ((IThirdPartyBillPayView) view).requestContactsPermission();
        } else {
            ((IThirdPartyBillPayView) view).showContactPicker();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // Both branches end in onStop, so the line mask is always shown. The dropdown branch also
        // loads the card list.
        if (CommonConfiguration.getInstance(activity).isEnableDropdown()) {
            openCreditCards();
        } else {
            onStop();
        }
    }

    /**
     * The view must also implement ICreditCardsListView, or the cast throws. onStop runs first so
     * the line mask is shown before the card list loads.
     */
    public void openCreditCards(){
        // The card-list presenter is created on each call and is not kept in a field.
        CreditCardsListPresenter creditCardsListPresenter= new CreditCardsListPresenter(activity, (CreditCardsListPresenter.ICreditCardsListView)view);
        onStop();
        creditCardsListPresenter.setLoading(false);
    }
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onStop() {
        super.onStop();
        changeToolbarTitleRes(R.string.key_third_party_account_verify_page_title, activity);
        // The configurations are read again on every stop, so the values shown follow the current
        // configuration.
        this.commonConfig = CommonConfiguration.getInstance(activity);
        this.billConfig = BillConfiguration.getInstance(activity);
        lineMask = commonConfig.getLineMask();
        enableDropdown = commonConfig.isEnableDropdown();
        allowContacts = billConfig.isAllowContactsForThirdPartyPayment();
        ((IThirdPartyBillPayView) view).showLineMask(lineMask, allowContacts,enableDropdown);
    }

    @Override
    public void validateAccount(final String accountNumber, final int positionInList) {
        showLoadingIndicator();
        new ThirdPartyPaymentValidateAccountRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(final com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    // The session is updated first, and the payment methods below are read back
                    // from the session response.
                    Session.getInstance().updateResponse(response);

                    NavigationEvent event = new NavigationEvent();
                    // Action THIRD_PARTY_BILL_AMOUNT_PAY carries the account number and, optionally, the chosen card.
                    event.setActionId(NavigationConstants.THIRD_PARTY_BILL_AMOUNT_PAY);
                    Bundle b = new Bundle();
                    b.putString("arg_account", accountNumber);
                    // Position 0 attaches no card. Position n picks payment method n-1, for
                    // example 2 gives index 1, and only when that index is within the list size.
                    // Otherwise only the account number is sent.
                    int position = positionInList;
                    if(position > 0)
                    {
                        position-=1;

                        if(position<Session.getInstance().getResponse().getPaymentMethods().size())
                        {
                            b.putParcelable("arg_payment_method", Session.getInstance().getResponse().getPaymentMethods().get(position));
                        }
                    }
                    event.setGenericData(b);
                    ((UnifiedApp) activity.getApplicationContext()).getBus().post(event);

                } else {
                    // A failed status shows the server message and does not navigate.
                    view.showInfo(response.getStatusUserMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final com.android.volley.VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }
        }, accountNumber).execute();
    }
}
