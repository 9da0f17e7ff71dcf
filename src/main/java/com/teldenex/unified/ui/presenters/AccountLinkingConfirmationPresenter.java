package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.interfaces.views.IView;

public class AccountLinkingConfirmationPresenter extends BasePresenter {

    private IAccountLinkingConfirmationPresenterView confirmationView;
    private String confirmationText;
    /**
     * The text is stored once and sent again to confirmationView on every onStop call.
     */
    public AccountLinkingConfirmationPresenter(final Activity activity, IAccountLinkingConfirmationPresenterView view, String confirmationText) {
        super(view);
        confirmationView = view;
        this.confirmationText = confirmationText;
        changeToolbarTitleRes(R.string.key_account_linking_confirmation_screen_title, activity);
    }

    /**
     * Each loading change re-runs onStop, so the confirmation text is pushed to the view again.
     */
    @Override
    public void setLoading(boolean setLoading) {
        super.setLoading(setLoading);
        onStop();
    }

    /**
     * Base handling runs before the text is shown.
     */
    @Override
    public void onStop() {
        super.onStop();
        confirmationView.showConfirmationText(confirmationText);
    }

    public interface IAccountLinkingConfirmationPresenterView extends IView {

        void showConfirmationText(String confirmationText);
    }
}
