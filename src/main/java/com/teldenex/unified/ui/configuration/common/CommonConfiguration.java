/*
 * Holds settings shared across the SDK, such as formatting strings, feature flags, account
 * linking, registration and push event settings, as one process-wide instance. The first
 * getInstance call passes commonConfiguration.json and this class to the inherited loadConfig. It
 * caches the result, or an empty object if that result is null. Later calls return the cached
 * object and ignore their Context, and the setters change that same shared object.
 */
package com.teldenex.unified.ui.configuration.common;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.AccountLinking.LinkTypeConfiguration;
import com.teldenex.unified.ui.configuration.AccountLinking.ServiceTypes;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;
import com.teldenex.unified.ui.configuration.Push.PushAccountObject;
import com.teldenex.unified.ui.configuration.Registration.Registration;

import java.util.Map;

/**
 * Represents the CommonConfiguration class that defines
 * Common properties used across the SDK
 */
public class CommonConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "commonConfiguration.json";

    /**
     * Shared cache; set once, inside the synchronized getInstance, so concurrent first calls
     * cannot build two instances.
     */
    private static CommonConfiguration sInstance;

    @Expose
    private boolean enableDebugTools;

    @Expose
    private String currencySymbol;

    @Expose
    private boolean legacyMetricsEnabled;

    /**
     * dateFormat, thousandSeparator and decimalSeparator, like currencySymbol above, stay null
     * when the file omits them; nothing in this class supplies a default.
     */
    @Expose
    private String dateFormat;

    @Expose
    private String thousandSeparator;

    @Expose
    private String decimalSeparator;

    @Expose
    private String assistantLanguage;

    @Expose
    private boolean assistantEnabled;

    @Expose
    private boolean fetchAccountHierarchy;

    @Expose
    private boolean goToRegister;

    /**
     * The field keeps its is prefix, so isLoyaltyClubMember reads it and setLoyaltyClubMember
     * assigns it without this, because the names differ.
     */
    @Expose
    private boolean isLoyaltyClubMember;

    /**
     * The nested objects from here on are null in the fallback instance, so callers must check
     * them before use.
     */
    @Expose
    private ServiceTypes accountLinking;

    @Expose
    private Registration registration;

    @Expose
    private boolean hideAdditionalLicenses;

    @Expose
    private LinkTypeConfiguration billInfo;

    @Expose
    private String lineMask;

    @Expose
    private boolean enableDropdown;

    @Expose
    private boolean showSurvey;

    @Expose
    private boolean notificationEnabled;

    /**
     * Map from a String key to push settings; it is null unless the file supplies it, so lookups
     * need a null check first.
     */
    @Expose
    private Map<String, PushAccountObject> pushEvents;

    /**
     * This flag has only a getter, showLoyaltyClubUnregister, so its value comes only from
     * loading.
     */
    @Expose
    private boolean showLoyaltyClubUnregister;

    @Expose
    private LinkTypeConfiguration sms;

    /**
     * The setter for this field is named setHomeResponseReturnedInLoginResponse and assigns
     * without this, because its parameter name differs.
     */
    @Expose
    private boolean isHomeResponseReturnedInLoginResponse;

    /**
     * <p>Gets an instance of CommonConfiguration class. </p>
     * @param context {@link Context}
     * @return An instance of `CommonConfiguration`.
     */
    public static synchronized CommonConfiguration getInstance(Context context) {
        // The Context is used only when nothing is cached yet; later calls return the first result
        // whatever Context they pass.
        if (sInstance == null) {
            sInstance = newInstance(context);
            // The fallback has every boolean false and every object or String null, so all the
            // flags read as off when the load gives nothing.
            if (sInstance == null) {
                sInstance = new CommonConfiguration();
            }
        }
        return sInstance;
    }

    /**
     * Unlike the screen configurations, this class needs no private loadConfig overload; it calls
     * the inherited three-argument form directly with a Context.
     */
    private static CommonConfiguration newInstance(Context context) {
        return new CommonConfiguration().loadConfig(context, CommonConfiguration.class, CONFIG_FILE);
    }

    public ServiceTypes getAccountLinking() {
        return accountLinking;
    }

    public String getAssistantLanguage() {
        return assistantLanguage;
    }

    public LinkTypeConfiguration getBillInfo() {
        return billInfo;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public String getLineMask() {
        return lineMask;
    }

    public Map<String, PushAccountObject> getPushEvents() {
        return pushEvents;
    }

    public Registration getRegistration() {
        return registration;
    }

    public LinkTypeConfiguration getSms() {
        return sms;
    }

    public String getThousandSeparator() {
        return thousandSeparator;
    }

    public boolean isAssistantEnabled() {
        return assistantEnabled;
    }

    // Debug tools are always disabled, regardless of the configured value.
    public boolean isEnableDebugTools() {
        return false;
    }

    public boolean isEnableDropdown() {
        return enableDropdown;
    }

    public boolean isFetchAccountHierarchy() {
        return fetchAccountHierarchy;
    }

    public boolean isHideAdditionalLicenses() {
        return hideAdditionalLicenses;
    }

    public boolean isHomeResponseReturnedInLoginResponse() {
        return isHomeResponseReturnedInLoginResponse;
    }

    public boolean isLegacyMetricsEnabled() {
        return legacyMetricsEnabled;
    }

    public boolean isLoyaltyClubMember() {
        return isLoyaltyClubMember;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isShowSurvey() {
        return showSurvey;
    }

    /**
     * Each setter writes to the shared instance, so the change is visible to every holder of
     * getInstance's result.
     */
    public void setAccountLinking(ServiceTypes accountLinking) {
        this.accountLinking = accountLinking;
    }

    public void setAssistantEnabled(boolean assistantEnabled) {
        this.assistantEnabled = assistantEnabled;
    }

    public void setAssistantLanguage(String assistantLanguage) {
        this.assistantLanguage = assistantLanguage;
    }

    public void setBillInfo(LinkTypeConfiguration billInfo) {
        this.billInfo = billInfo;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    public void setEnableDebugTools(boolean enableDebugTools) {
        this.enableDebugTools = enableDebugTools;
    }

    public void setEnableDropdown(boolean enableDropdown) {
        this.enableDropdown = enableDropdown;
    }

    public void setFetchAccountHierarchy(boolean fetchAccountHierarchy) {
        this.fetchAccountHierarchy = fetchAccountHierarchy;
    }

    public void setHideAdditionalLicenses(boolean hideAdditionalLicenses) {
        this.hideAdditionalLicenses = hideAdditionalLicenses;
    }

    public void setHomeResponseReturnedInLoginResponse(boolean homeResponseReturnedInLoginResponse) {
        isHomeResponseReturnedInLoginResponse = homeResponseReturnedInLoginResponse;
    }

    public void setLegacyMetricsEnabled(boolean legacyMetricsEnabled) {
        this.legacyMetricsEnabled = legacyMetricsEnabled;
    }

    public void setLineMask(String lineMask) {
        this.lineMask = lineMask;
    }

    public void setLoyaltyClubMember(boolean loyaltyClubMember) {
        isLoyaltyClubMember = loyaltyClubMember;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setPushEvents(Map<String, PushAccountObject> pushEvents) {
        this.pushEvents = pushEvents;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setShowSurvey(boolean showSurvey) {
        this.showSurvey = showSurvey;
    }

    public void setSms(LinkTypeConfiguration sms) {
        this.sms = sms;
    }

    public void setThousandSeparator(String thousandSeparator) {
        this.thousandSeparator = thousandSeparator;
    }

    /**
     * Named without the is or get prefix that the other boolean accessors use.
     */
    public boolean showLoyaltyClubUnregister() {
        return showLoyaltyClubUnregister;
    }
}
