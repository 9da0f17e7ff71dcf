package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bob's postpaid line: current bill, history with its PDF, details, payment history. */
@RunWith(RobolectricTestRunner.class)
public class BillViewTest {

    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("bob", "bob12345");
    }

    private Fragment open(int id) {
        ((UnifiedApp) main.getApplication()).getBus().post(new NavigationEvent(id));
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.page_container)) != null
                && shown[0].isResumed() && shown[0].getView() != null && !(shown[0] instanceof HomeFragment));
        return shown[0];
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void currentBillShowsTheAmountDueAndUnbilledCharges() {
        Fragment bill = open(NavigationConstants.BILL_SCREEN);
        assertTrue(bill instanceof BillCurrentBalanceFragment);
        waitFor(() -> texts(bill.getView()).contains("$18.40"));
        String shown = texts(bill.getView());
        System.out.println(shown);
        assertTrue(shown, shown.contains("$41.60"));
    }
}
