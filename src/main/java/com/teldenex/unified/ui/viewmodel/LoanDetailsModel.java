/*
 * Collects the text, loan offers, item rows, status, error message and membership name that a loan
 * details view shows; all values are set and read as given, with no checks.
 */
package com.teldenex.unified.ui.viewmodel;

import com.teldenex.umw.model.LoanMemberShip;
import com.teldenex.umw.model.LoanOffer;

import java.util.List;

public class LoanDetailsModel {
    /**
     * title, subtitle and footer are display strings kept as set.
     */
    private String title;
    private String subtitle;
    private String footer;
    /**
     * offers and items are held by reference and stay null until their setters run.
     */
    private List<LoanOffer> offers;
    private List<Item> items;
    private String reference;
    private String errorMessage;
    /**
     * status and errorMessage are free text, and nothing here ties an error message to a
     * particular status.
     */
    private String status;
    /**
     * membershipName uses the LoanMemberShip.LoanMembershipName type and is null until set.
     */
    private LoanMemberShip.LoanMembershipName membershipName;

    public void setMembershipName(LoanMemberShip.LoanMembershipName membershipName) {
        this.membershipName = membershipName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public LoanMemberShip.LoanMembershipName getMembershipName() {
        return membershipName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<LoanOffer> getOffers() {
        return offers;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setOffers(List<LoanOffer> offers) {
        this.offers = offers;
    }

    public String getFooter() {
        return footer;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getReference() {
        return reference;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
