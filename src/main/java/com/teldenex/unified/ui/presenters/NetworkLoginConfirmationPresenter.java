/*
 * Shows the confirmation text after a network login, naming the phone number of the account the
 * login response returned, and hides the terms option when the login configuration says so. The
 * response comes in through the constructor and is never replaced. onStop pushes both pieces to
 * the view, and every loading change runs onStop again.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.StringUtils;

public class NetworkLoginConfirmationPresenter extends BasePresenter {

    private Activity activity;

    private INetworkLoginConfirmationView confirmationView;

    private LoginConfiguration loginConfiguration;

    private Response response;

    public NetworkLoginConfirmationPresenter(Activity activity, INetworkLoginConfirmationView confirmationView, Response response) {
        super(confirmationView);

        this.activity = activity;

        this.confirmationView = confirmationView;

        // Read once at construction; later changes to the login configuration are not seen by this
        // presenter.
        this.loginConfiguration = LoginConfiguration.getInstance(this.activity);

        this.response = response;

    }

    /**
     * Every loading change re-runs onStop, which pushes the text again.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        onStop();
    }

    /**
     * Prefers the msisdn of the response's default account and falls back to the first account the
     * map yields. With no usable msisdn the result is the empty string. For example, if the
     * default key is absent from the map, an account with msisdn 5551234 still fills the message.
     */
    String getConfirmationText() {
        String confirmation = "";
        if (response.getDefaultAccountKey() != null && !StringUtils.isNullOrEmpty(response.getDefaultAccountKey())
                && response.getAccounts().containsKey(response.getDefaultAccountKey())
                && (response.getAccounts().get(response.getDefaultAccountKey()).msisdn != null
                && !StringUtils.isNullOrEmpty(response.getAccounts().get(response.getDefaultAccountKey()).msisdn))) {

            confirmation = activity.getString(R.string.key_network_login_confirmation_screen_information,
                    response.getAccounts().get(response.getDefaultAccountKey()).msisdn);
        } else {
            // Requires a non-empty accounts map, which onStop checks before calling; which entry
            // counts as first depends on the map's iteration order.
            Account account = response.getAccounts().entrySet().iterator().next().getValue();
            if (account != null && account.msisdn != null && !StringUtils.isNullOrEmpty(account.msisdn)) {
                confirmation = activity.getString(R.string.key_network_login_confirmation_screen_information,
                        account.msisdn);
            }
        }

        return confirmation;
    }

    @Override
    public void onStop() {
        super.onStop();
        //show the text
        if (response != null
                && response.getAccounts() != null
                && !response.getAccounts().isEmpty()) {
            // Text is pushed only when the response has at least one account.
            confirmationView.showInformation(getConfirmationText());
        }

        //hide the terms and agreement button if its disabled
        if (loginConfiguration.isHideTermsAndCondition()) {
            confirmationView.hideTerms();
        }
    }


    public interface INetworkLoginConfirmationView extends IView {

        void showInformation(String information);

        void hideTerms();
    }
}
