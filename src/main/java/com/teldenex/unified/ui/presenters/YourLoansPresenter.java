/*
 * Fetches the loan configuration for the current account and shows the loan balance and history as
 * a LoanDetailsModel on a YourLoansFragment. onStart sends a LoanConfigRequest, whose callback
 * stores the response both in a field and in the session and then calls onStop. onStop builds the
 * model from the field and reads the membership name from the session. A top-up action posts a
 * navigation event on the application bus.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.view.View;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Loan;
import com.teldenex.umw.model.LoanBalance;
import com.teldenex.umw.response.LoanConfigResponse;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoanConfigRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.fragments.YourLoansFragment;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.LoanDetailsModel;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class YourLoansPresenter extends BasePresenter implements IYourLoansPresenter {

    private Activity activity;
    /**
     * Latest response carrying a loan config; onStop renders from it, so the loan details are not
     * shown until a request has returned one.
     */
    private LoanConfigResponse loanConfigResponse;

    public YourLoansPresenter(Activity activity,IYourLoansView view) {
        super(view);
        this.activity = activity;
        // view is the inherited field; onStop checks it for null and casts it to
        // YourLoansFragment.
        this.view = view;
    }

    /**
     * Posts a navigation event for the top-up screen on the application bus.
     */
    @Override
    public void navigateToTopUp() {
        ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(NavigationConstants.TOP_UP_SCREEN));
    }
    /**
     * Both callbacks call hideLoadingIndicator first. A response that fails but still carries a loan
     * config is stored and rendered like a success, then a warning dialog shows its status
     * message. Any other failure goes to the generic status handling.
     */
    @Override
    public void onStart() {
        // Progress is shown before the request runs, and getAccount() supplies the account the
        // request is made for.
        view.showProgress();
        LoanConfigRequest request = new LoanConfigRequest(activity, response -> {
            hideLoadingIndicator();
            if (response.isStatusSuccess()) {
                showSoftUpdateMessage(response);
                this.loanConfigResponse = response;
                // The response is stored in the session before rendering, because onStop reads
                // the membership name from the session response.
                Session.getInstance().updateResponse(response);
                onStop();
            } else if (response.getLoanConfig() != null) {
                this.loanConfigResponse = response;
                Session.getInstance().updateResponse(response);
                onStop();
                if(view!=null) {
                    view.showMessageDialog(response.getStatusUserMessage(), activity.getString(R.string.warning_dialog_title));
                }
            } else {
                this.handleResponseStatus(response);
            }
        }, error -> {
            hideLoadingIndicator();
            handleRequestError(error);
        }, getAccount());

        request.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When view is null, the call is only logged and nothing else runs.
        if(view==null) {
            L.logMessage( "bind() called after onStop(). Ignoring." );
            return;
        }
        changeToolbarTitleRes(R.string.key_your_loans_title, activity);
        // A response without a loan config takes the else branch, which only hides the membership
        // logo and closes the keyboard.
        if (loanConfigResponse != null && loanConfigResponse.getLoanConfig() != null) {
            LoanBalance loanBalance = loanConfigResponse.getLoanConfig().getLoanBalance();
            LoanDetailsModel loanDetailsModel = new LoanDetailsModel();
            // Status is the loan amount's text, the footer inserts the due date into a format
            // string, and the current membership's description becomes the model's error message.
            loanDetailsModel.setStatus(loanBalance.getLoanAmount().getText());
            loanDetailsModel.setTitle(activity.getString(R.string.key_loan_available_card_title));
            loanDetailsModel.setFooter(activity.getString(R.string.key_loan_available_balance_due_date, loanBalance.getDueDate()));
            loanDetailsModel.setMembershipName(Session.getInstance().getResponse().getLoanMembershipName());
            loanDetailsModel.setErrorMessage(loanConfigResponse.getLoanConfig().getCurrentMembership().getLoanMembershipDescription());
            List<Item> items = new ArrayList<>();
            //check if loan is present and plotted below
            if (loanConfigResponse.getLoanConfig().getLoanHistory() != null) {
                for (Loan loan : loanConfigResponse.getLoanConfig().getLoanHistory()) {
                    if (loan != null) {
                        Item item = new Item();
                        item.setCode(loan.getDate());
                        item.setName(loan.getAmount().getText());
                        item.setLabel(loan.getLoanDescription());
                        items.add(item);

                        // setItems runs inside the loop on the same list, so it ends up holding
                        // every item. With no history, or only null loans, it is never called and
                        // the model keeps whatever items it starts with.
                        loanDetailsModel.setItems(items);
                    }
                }
            }
            ((YourLoansFragment) view).showLoanDetails(loanDetailsModel);
        } else {
            ((YourLoansFragment) view).getMembershipLogo().setVisibility(View.GONE);
            view.hideKeyboard();
        }
    }
    /**
     * Adds nothing to IView; the constructor takes any such view, but onStop's cast requires a
     * YourLoansFragment.
     */
    public interface IYourLoansView extends IView {

    }
}
