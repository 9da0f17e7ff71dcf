/*
 * Holds the data shared by BalanceCard and OtherBalancesCard: a title, the list of balance items
 * and an optional calendar click listener. Only BalanceCard reads the calendar listener, and it
 * hides its calendar button when the listener is null.
 */
package com.teldenex.unified.ui.widgets.Balance;

import android.view.View;

import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

public class BalanceCardData extends BaseCardData
{
    private String CardTitle;
    /**
     * May be null; both cards then add no rows.
     */
    private List<BalanceCardItem> balances;
    private View.OnClickListener onCalendarClickListener;

    public List<BalanceCardItem> getBalances() {
        return balances;
    }

    public String getCardTitle() {
        return CardTitle;
    }

    public View.OnClickListener getOnCalendarClickListener() {
        return onCalendarClickListener;
    }

    public void setBalances(List<BalanceCardItem> balances) {
        this.balances = balances;
    }

    public void setCardTitle(String cardTitle) {
        CardTitle = cardTitle;
    }

    public void setOnCalendarClickListener(View.OnClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }
}
