/*
 * Takes the first loan offer and checks that the balance rose by the loan and that the loans
 * screen lists it. It then tops up with a voucher and checks that the repayment came off. Balances
 * are read by reopening the balances screen and parsing the main balance into hundredths, so all
 * arithmetic is in whole cents. The end of each step is detected through the
 * SuccessAnimationDialog tag in the activity's fragment manager.
 */
package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.open;
import static com.teldenex.unified.RunningApp.texts;
import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.adapters.LoanQualifyRVAdapter;
import com.teldenex.unified.ui.configuration.topup.TopupItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Take a loan and my loans: the emergency credit goes on the balance and shows among
 * the loans; the next top-up repays it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanQualifyFragmentTest {

    private MainActivity main;

    /** The main balance the balances screen shows, in hundredths. */
    private long balance() {
        // Each call reopens the balances screen, so the figure is freshly loaded.
        BalancesFragment balances = open(main, 15, BalancesFragment.class);
        waitFor(() -> texts(balances.getView()).contains("Main balance"));
        // Captures the dollars and cents after "Main balance"; "$12.34" gives 12 * 100 + 34 =
        // 1234.
        Matcher m = Pattern.compile("Main balance \\| \\$(\\d+)\\.(\\d\\d)").matcher(texts(balances.getView()));
        // find() must succeed, or the group reads below would throw.
        assertTrue(m.find());
        return Long.parseLong(m.group(1)) * 100 + Long.parseLong(m.group(2));
    }

    @Test
    public void aTakenLoanShowsInTheBalanceAndAmongMyLoans() {
        main = RunningApp.signIn("alice", "alice123");
        long before = balance();

        LoanQualifyFragment offers = open(main, 196, LoanQualifyFragment.class);
        RecyclerView list = offers.getView().findViewById(R.id.loan_recycler_view);
        // Waits for both offers and for the first row to be laid out, since its view holder is
        // clicked next.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        ((LoanQualifyRVAdapter.LoanQualifyViewHolder) list.findViewHolderForAdapterPosition(0)).container.performClick();
        // Lets 50 ms of main-looper time pass between choosing the offer and pressing the loan
        // button.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        offers.getView().findViewById(R.id.loan_button).performClick();
        // The confirm dialog is awaited by its tag, trailing space included, and until its Dialog
        // exists.
        waitFor(() -> offers.getChildFragmentManager().findFragmentByTag("Activate loan ") != null
                && ((DialogFragment) offers.getChildFragmentManager().findFragmentByTag("Activate loan ")).getDialog() != null);
        AlertDialog confirm = (AlertDialog) ((DialogFragment) offers.getChildFragmentManager().findFragmentByTag("Activate loan ")).getDialog();
        assertEquals("You will receive Emergency credit $2.", RunningApp.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog's tag shows that the loan went through.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName()) != null);
        // $2 of emergency credit is 200 hundredths on top of the earlier balance.
        assertEquals(before + 200, balance());

        YourLoansFragment loans = open(main, 197, YourLoansFragment.class);
        // The loan is listed at $2.20, the amount the top-up later takes back.
        waitFor(() -> texts(loans.getView()).contains("$2.20"));
        assertTrue(texts(loans.getView()), texts(loans.getView()).contains("Emergency credit $2"));

        // Kept so the wait after the top-up can tell a new success dialog from this one, which has
        // the same tag.
        Object loanTaken = main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName());
        // The next top-up repays it (and leaves no loan for the other tests of this run).
        TopUpFragment topUp = open(main, 103, TopUpFragment.class);
        Spinner methods = topUp.getView().findViewById(R.id.s_topup_spinner);
        waitFor(() -> methods.getAdapter() != null && methods.getAdapter().getCount() > 1);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            // Selects the method whose key is "voucher"; if several matched, the last would stay
            // selected.
            if ("voucher".equals(((TopupItem) methods.getAdapter().getItem(i)).getKey())) {
                methods.setSelection(i);
            }
        }
        // Lets the selection take effect before the voucher field is filled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) topUp.getView().findViewById(R.id.voucherEditText)).setText("4444555566668888");
        topUp.getView().findViewById(R.id.topup_button).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SuccessAnimationDialog.class.getSimpleName()) != loanTaken);
        // The voucher adds 500 and the repayment takes 220. From a balance of 1000 this expects
        // 1000 + 200 + 500 - 220 = 1480.
        assertEquals(before + 200 + 500 - 220, balance());
    }
}
