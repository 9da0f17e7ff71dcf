/*
 * Lazily loads the bill screen settings from billConfiguration.json into one process-wide instance
 * and exposes them through getters. getInstance builds a fresh object, asks the inherited
 * BaseConfig.loadConfig to fill it from the file, and caches whatever comes back, or an empty
 * object if that is null. The nested BillDetails, BillHistory and PaymentHistory sections and the
 * map of card lists hang off that instance, and the flags default to false when the file omits
 * them. Every caller shares the same object, so a setter changes what every later reader sees.
 */
package com.teldenex.unified.ui.configuration.Bill;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

import java.util.List;
import java.util.Map;

public class BillConfiguration extends BaseConfig {

    /**
     * File name handed to the inherited loadConfig; the JSON for every field below comes from it.
     */
    private final static String CONFIG_FILE = "billConfiguration.json";

    /**
     * Cached instance, written only inside the synchronized getInstance, so concurrent first calls
     * load the file once.
     */
    private static BillConfiguration sInstance;

    /**
     * Lists of cards grouped under string keys from the JSON; null if the file has no cards entry.
     */
    @Expose
    private Map<String, List<Card>> cards;

    /**
     * Gson uses the field name as the JSON key unless a naming policy says otherwise, so this
     * section is read from bill_history rather than billHistory; the same holds for show_pager
     * below.
     */
    @Expose
    private BillHistory bill_history;

    @Expose
    private BillDetails billDetails;

    @Expose
    private PaymentHistory paymentHistory;

    @Expose
    private boolean show_pager;

    @Expose
    private boolean showCustomDetails;

    @Expose
    private boolean allowContactsForThirdPartyPayment;

    @Expose
    private boolean hideBillStatus;

    @Expose
    private boolean hideBillTrendGraph;

    @Expose
    private boolean showLineNumber;

    @Expose
    private boolean showAmountToPay;

    @Expose
    private boolean hideAccount;

    @Expose
    private boolean showTopUpWebView;

    /**
     * The activity is used only on the first call; once sInstance is set, later arguments are
     * ignored. The empty fallback is cached too, so a failed load is not retried for the life of
     * the process.
     */
    public static synchronized BillConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            // Fall back to an empty configuration if loading fails
            if ((sInstance = newInstance(activity)) == null) {
                sInstance = new BillConfiguration();
            }
        }

        return sInstance;
    }

    /**
     * Passes this class and the file name to the generic BaseConfig.loadConfig and returns that
     * call's result, which getInstance treats as possibly null.
     */
    private BillConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, BillConfiguration.class, CONFIG_FILE);
    }

    /**
     * The new BillConfiguration only serves as the receiver for loadConfig; the object returned by
     * that call, not this one, becomes the cached instance.
     */
    private static BillConfiguration newInstance(Activity activity) {
        return new BillConfiguration().loadConfig(activity);
    }

    public BillDetails getBillDetails() {
        return billDetails;
    }

    public BillHistory getBillHistory() {
        return bill_history;
    }

    public Map<String, List<Card>> getCards() {
        return cards;
    }

    public PaymentHistory getPaymentHistory() {
        return paymentHistory;
    }

    public boolean isAllowContactsForThirdPartyPayment() {
        return allowContactsForThirdPartyPayment;
    }

    public boolean isHideAccount() {
        return hideAccount;
    }

    public boolean isHideBillStatus() {
        return hideBillStatus;
    }

    public boolean isHideBillTrendGraph() {
        return hideBillTrendGraph;
    }

    public boolean isShowAmountToPay() {
        return showAmountToPay;
    }

    public boolean isShowCustomDetails() {
        return showCustomDetails;
    }

    public boolean isShowLineNumber() {
        return showLineNumber;
    }

    public boolean isShowTopUpWebView() {
        return showTopUpWebView;
    }

    public void setAllowContactsForThirdPartyPayment(boolean allowContactsForThirdPartyPayment) {
        this.allowContactsForThirdPartyPayment = allowContactsForThirdPartyPayment;
    }

    public void setBillDetails(BillDetails billDetails) {
        this.billDetails = billDetails;
    }

    public void setBillHistory(BillHistory bill_history) {
        this.bill_history = bill_history;
    }

    public void setCards(Map<String, List<Card>> cards) {
        this.cards = cards;
    }

    public void setHideAccount(boolean hideAccount) {
        this.hideAccount = hideAccount;
    }

    public void setHideBillStatus(boolean hideBillStatus) {
        this.hideBillStatus = hideBillStatus;
    }

    public void setHideBillTrendGraph(boolean hideBillTrendGraph) {
        this.hideBillTrendGraph = hideBillTrendGraph;
    }

    public void setPaymentHistory(PaymentHistory paymentHistory) {
        this.paymentHistory = paymentHistory;
    }

    public void setShowAmountToPay(boolean showAmountToPay) {
        this.showAmountToPay = showAmountToPay;
    }

    public void setShowCustomDetails(boolean showCustomDetails) {
        this.showCustomDetails = showCustomDetails;
    }

    public void setShowLineNumber(boolean showLineNumber) {
        this.showLineNumber = showLineNumber;
    }

    public void setShowPager(boolean show_pager) {
        this.show_pager = show_pager;
    }

    public void setShowTopUpWebView(boolean showTopUpWebView) {
        this.showTopUpWebView = showTopUpWebView;
    }

    /**
     * Reads the show_pager flag; named without the is prefix, unlike the other boolean getters.
     */
    public boolean showPager() {
        return show_pager;
    }

    @Override
    public String toString() {
        // Includes only cards, the three nested sections and two flags, labelling paymentHistory
        // and showCustomDetails with snake_case names; the other flags are left out.
        return "BillConfiguration{" +
                "cards=" + cards +
                ", bill_history=" + bill_history +
                ", billDetails=" + billDetails +
                ", payment_history=" + paymentHistory +
                ", show_pager=" + show_pager +
                ", show_custom_details=" + showCustomDetails +
                '}';
    }
}
