package com.teldenex.unified.ui.configuration.addons;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

/**
 * Display and payment flags for the available add-ons screen, read from availableAddons.json.
 * Every flag defaults to false, so the default instance turns all of them off.
 */
public class AvailableAddonsConfiguration extends BaseConfig {

    private final static String CONFIG_FILE = "availableAddons.json";
    private static AvailableAddonsConfiguration sInstance;

    @Expose
    private boolean addLeftQuestionIfDescInlined;
    @Expose
    private boolean addRightQuestionIfDescInlined;

    @Expose
    private boolean enableStoredCards;

    @Expose
    private boolean inlineDescWhenSingleAddon;

    @Expose
    private boolean paymentViaCard;

    @Expose
    private boolean removeFooter;

    @Expose
    private boolean removeHeader;

    /**
     * Read through useUssdCode() and not an is-prefixed getter like the other flags.
     */
    @Expose
    private boolean useUssdCode;

    /**
     * Never returns null. When loading yields null, a default instance is cached and loading is
     * not tried again. Only the first call's activity is used; the same instance is returned
     * afterwards whatever is passed.
     */
    public static synchronized AvailableAddonsConfiguration getInstance(final Activity activity) {
        if (null == sInstance) {
            sInstance = newInstance(activity);
            if (null == sInstance) {
                sInstance = new AvailableAddonsConfiguration();
            }
        }
        return sInstance;
    }

    /**
     * A null result triggers the fallback in getInstance.
     */
    private AvailableAddonsConfiguration loadConfig(final Activity activity) {
        return super.loadConfig(activity, AvailableAddonsConfiguration.class,
                CONFIG_FILE);
    }

    private static AvailableAddonsConfiguration newInstance(final Activity activity) {
        return new AvailableAddonsConfiguration().loadConfig(activity);
    }

    /**
     * @return The addLeftQuestionIfDescInlined
     */
    public boolean isAddLeftQuestionIfDescInlined() {
        return addLeftQuestionIfDescInlined;
    }

    /**
     * @return The addRightQuestionIfDescInlined
     */
    public boolean isAddRightQuestionIfDescInlined() {
        return addRightQuestionIfDescInlined;
    }

    /**
     * @return true if stored cards should be enabled
     */
    public boolean isEnableStoredCards() {
        return enableStoredCards;
    }

    /**
     * @return true if Desc inlined
     */
    public boolean isInlineDescWhenSingleAddon() {
        return inlineDescWhenSingleAddon;
    }

    /**
     * @return true if payment via card
     */
    public boolean isPaymentViaCard() {
        return paymentViaCard;
    }

    /**
     * @return The removeFooter
     */
    public boolean isRemoveFooter() {
        return removeFooter;
    }

    /**
     * @return The removeHeader
     */
    public boolean isRemoveHeader() {
        return removeHeader;
    }

    /**
     * @param addLeftQuestionIfDescInlined true if addLeftQuestion
     */
    public void setAddLeftQuestionIfDescInlined(boolean addLeftQuestionIfDescInlined) {
        this.addLeftQuestionIfDescInlined = addLeftQuestionIfDescInlined;
    }

    /**
     * @param addRightQuestionIfDescInlined The addRightQuestionIfDescInlined
     */
    public void setAddRightQuestionIfDescInlined(boolean addRightQuestionIfDescInlined) {
        this.addRightQuestionIfDescInlined = addRightQuestionIfDescInlined;
    }

    /**
     * @param enableStoredCards enables stored cards
     */
    public void setEnableStoredCards(boolean enableStoredCards) {
        this.enableStoredCards = enableStoredCards;
    }

    /**
     * @param inlineDescWhenSingleAddon enables description to be inlined if a single addon
     */
    public void setInlineDescWhenSingleAddon(boolean inlineDescWhenSingleAddon) {
        this.inlineDescWhenSingleAddon = inlineDescWhenSingleAddon;
    }

    /**
     * @param paymentViaCard true if payment by card is applicable
     */
    public void setPaymentViaCard(boolean paymentViaCard) {
        this.paymentViaCard = paymentViaCard;
    }

    /**
     * @param removeFooter The removeFooter
     */
    public void setRemoveFooter(boolean removeFooter) {
        this.removeFooter = removeFooter;
    }

    /**
     * @param removeHeader The removeHeader
     */
    public void setRemoveHeader(boolean removeHeader) {
        this.removeHeader = removeHeader;
    }

    /**
     * @param useUssdCode true or false
     */
    public void setUseUssdCode(boolean useUssdCode) {
        this.useUssdCode = useUssdCode;
    }

    public boolean useUssdCode() {
        return useUssdCode;
    }

}
