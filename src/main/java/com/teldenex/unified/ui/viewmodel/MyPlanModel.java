/*
 * Gathers the text shown for a plan, namely its title, name, code, description, price, status,
 * renewal and next bill dates and a footer note, plus two Item lists for included features and
 * add-ons.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class MyPlanModel {
    private String planTitle;
    private String planName;
    private String planCode;
    private String planDescription;
    /**
     * planPrice, renewalDate and nextBill are strings kept as set, and this class does no
     * formatting, parsing or date math.
     */
    private String planPrice;
    /**
     * status is free text with no fixed set of values here.
     */
    private String status;
    private String renewalDate;
    private String nextBill;
    private String footerNote;
    /**
     * included and addons are separate lists, and an Item can appear in both because nothing
     * checks for overlap.
     */
    private List<Item> included;

    /**
     * Stores the list by reference, so getIncluded returns the same list object.
     */
    public void setIncluded(List<Item> included) {
        this.included = included;
    }

    /**
     * Stores the list by reference, so later edits to it show through getAddons.
     */
    public void setAddons(List<Item> addons) {
        this.addons = addons;
    }

    private List<Item> addons;

    public String getPlanTitle() {
        return planTitle;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getFooterNote() {
        return footerNote;
    }

    public String getStatus() {
        return status;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setSelectedPlan(String selectedPlan) {
    }

    public String getNextBill() {
        return nextBill;
    }

    public String getRenewalDate() {
        return renewalDate;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public void setFooterNote(String footerNote) {
        this.footerNote = footerNote;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Item> getIncluded() {
        return included;
    }

    public String getPlanCode() {
        return planCode;
    }

    public List<Item> getAddons() {
        return addons;
    }

    public void setNextBill(String nextBill) {
        this.nextBill = nextBill;
    }

    public void setRenewalDate(String renewalDate) {
        this.renewalDate = renewalDate;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public String getPlanPrice() {
        return planPrice;
    }
}
