/*
 * Holds the values a LoanCard renders, filled through setters and read back through getters with
 * no checks of their own. LoanCard reads getCardTitle, getBalances and getMemberShipType. A null
 * title reaches setText as it is, and a null balances object means no item row is added.
 */
package com.teldenex.unified.ui.widgets.Loan;

import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

/**
 * Model object for rendering the loan card contents.
 */

public class LoanCardData extends BaseCardData {
    /**
     * The list reference is stored and returned as given, so changes the caller makes to it show
     * through the getter.
     */
    private List<String> additionalLines;
    private String Button1Title;
    private String Button2Title;

    private String CardTitle;
    private LoanCardItem balances;
    private String LineItem1;
    /**
     * LoanCard compares this against NEW_MEMBER to decide divider visibility; null or any other
     * value leaves the divider shown.
     */
    private String memberShipType;


    public List<String> getAdditionalLines() {
        return additionalLines;
    }

    public LoanCardItem getBalances() {
        return balances;
    }

    public String getButton1Title() {
        return Button1Title;
    }

    public String getButton2Title() {
        return Button2Title;
    }

    public String getCardTitle() {
        return CardTitle;
    }

    public String getLineItem1() {
        return LineItem1;
    }

    public String getMemberShipType() {
        return memberShipType;
    }

    public void setAdditionalLines(List<String> additionalLines) {
        this.additionalLines = additionalLines;
    }

    public void setBalances(LoanCardItem balances) {
        this.balances = balances;
    }

    public void setButton1Title(String button1Title) {
        Button1Title = button1Title;
    }

    public void setButton2Title(String button2Title) {
        Button2Title = button2Title;
    }

    public void setCardTitle(String cardTitle) {
        CardTitle = cardTitle;
    }

    public void setLineItem1(String lineItem1) {
        LineItem1 = lineItem1;
    }

    public void setMemberShipType(String mMemberShipType) {
        memberShipType = mMemberShipType;
    }
}
