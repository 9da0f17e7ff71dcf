/*
 * Plain data holder with one String per app feature key, such as balance, top_up or store_locator,
 * plus a getter and setter for each. It has no loading logic of its own; values arrive through the
 * setters or when Gson fills the @Expose fields. No @SerializedName is present, so under Gson's
 * default naming each JSON key is spelled exactly like its field, underscores included. Renaming a
 * field therefore changes which key it reads.
 */
package com.teldenex.unified.ui.configuration.Push;

import com.google.gson.annotations.Expose;

/**
 * Not a BaseConfig subclass and keeps no cached instance, so each object is independent of the
 * others.
 */
public class PushAccountObject {

    /**
     * Each field stays null until it is set or filled from JSON, and the class treats every value
     * as an opaque string without parsing it.
     */
    @Expose
    private String addon_specific;
    @Expose
    private String addons;
    @Expose
    private String app_usage;
    @Expose
    private String balance;
    @Expose
    private String call_me;
    @Expose
    private String credit_me;
    @Expose
    private String current_bill;
    @Expose
    private String help;
    @Expose
    private String loan;
    @Expose
    private String loyalty;
    @Expose
    private String offers;
    @Expose
    private String past_bill;
    @Expose
    private String pay_bill;
    @Expose
    private String plan;
    @Expose
    private String store_locator;
    @Expose
    private String top_up;
    @Expose
    private String transfer_credit;
    /**
     * update_app has the same String type as the feature keys around it, and nothing in this class
     * handles it differently.
     */
    @Expose
    private String update_app;
    @Expose
    private String usage;

    /**
     * Getters return the stored value unchanged, null included, so handling a missing key is left
     * to callers.
     */
    public String getAddon_specific() {
        return addon_specific;
    }

    public String getAddons() {
        return addons;
    }

    public String getApp_usage() {
        return app_usage;
    }

    public String getBalance() {
        return balance;
    }

    public String getCall_me() {
        return call_me;
    }

    public String getCredit_me() {
        return credit_me;
    }

    public String getCurrent_bill() {
        return current_bill;
    }

    public String getHelp() {
        return help;
    }

    public String getLoan() {
        return loan;
    }

    public String getLoyalty() {
        return loyalty;
    }

    public String getOffers() {
        return offers;
    }

    public String getPast_bill() {
        return past_bill;
    }

    public String getPay_bill() {
        return pay_bill;
    }

    public String getPlan() {
        return plan;
    }

    public String getStore_locator() {
        return store_locator;
    }

    public String getTop_up() {
        return top_up;
    }

    public String getTransfer_credit() {
        return transfer_credit;
    }

    public String getUpdate_app() {
        return update_app;
    }

    public String getUsage() {
        return usage;
    }

    /**
     * Setters accept any string, including null or empty, with no validation.
     */
    public void setAddon_specific(String addon_specific) {
        this.addon_specific = addon_specific;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    public void setApp_usage(String app_usage) {
        this.app_usage = app_usage;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCall_me(String call_me) {
        this.call_me = call_me;
    }

    public void setCredit_me(String credit_me) {
        this.credit_me = credit_me;
    }

    public void setCurrent_bill(String current_bill) {
        this.current_bill = current_bill;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public void setLoyalty(String loyalty) {
        this.loyalty = loyalty;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public void setPast_bill(String past_bill) {
        this.past_bill = past_bill;
    }

    public void setPay_bill(String pay_bill) {
        this.pay_bill = pay_bill;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setStore_locator(String store_locator) {
        this.store_locator = store_locator;
    }

    public void setTop_up(String top_up) {
        this.top_up = top_up;
    }

    public void setTransfer_credit(String transfer_credit) {
        this.transfer_credit = transfer_credit;
    }

    public void setUpdate_app(String update_app) {
        this.update_app = update_app;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
