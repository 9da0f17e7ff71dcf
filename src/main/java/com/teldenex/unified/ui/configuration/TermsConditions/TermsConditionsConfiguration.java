/*
 * Holds the terms-and-conditions flags and the string useConfigUrl, obtained through
 * BaseConfig.loadConfig from termsConditionConfiguration.json, and caches one shared copy.
 * getInstance loads it on first use under the class lock. A null load result becomes a default
 * instance with every flag false and useConfigUrl null. The object is mutable, so a setter call
 * changes what later getInstance callers see.
 */
package com.teldenex.unified.ui.configuration.TermsConditions;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

public class TermsConditionsConfiguration extends BaseConfig {

    /**
     * The string is "termsCondition", not "termsConditions"; it is passed to BaseConfig exactly as
     * written, regardless of the class name.
     */
    private final static String CONFIG_FILE = "termsConditionConfiguration.json";
    private static TermsConditionsConfiguration sInstance;
    @Expose
    private boolean postLogin;
    @Expose
    private boolean showCheckbox;
    /**
     * Unlike the boolean use-prefixed fields this is a String, and it is null in the fallback
     * instance, so check getUseConfigUrl for null before use.
     */
    @Expose
    private String useConfigUrl;
    @Expose
    private boolean useLocalDataFile;
    /**
     * Its getter useRegistrationTandC() lacks the is prefix; the field name is what must match the
     * JSON key.
     */
    @Expose
    private boolean useRegistrationTandC;

    public static synchronized TermsConditionsConfiguration getInstance(final Activity activity) {
        if (null == sInstance) {
            sInstance = newInstance(activity);
            if (null == sInstance) {
                sInstance = new TermsConditionsConfiguration();
            }
        }
        return sInstance;
    }

    private static TermsConditionsConfiguration newInstance(final Activity activity) {
        return new TermsConditionsConfiguration().loadConfig(activity);
    }

    /**
     * @return The useConfigUrl
     */
    public String getUseConfigUrl() {
        return useConfigUrl;
    }

    /**
     * @return The postLogin
     */
    public boolean isPostLogin() {
        return postLogin;
    }

    /**
     * @return The showCheckbox
     */
    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    /**
     * @return The useLocalDataFile
     */
    public boolean isUseLocalDataFile() {
        return useLocalDataFile;
    }

    /**
     * Public, so callers can get a loaded copy that getInstance does not cache. A null result is
     * passed straight back here; only getInstance substitutes a default.
     */
    public TermsConditionsConfiguration loadConfig(final Activity activity) {
        return super.loadConfig(activity, TermsConditionsConfiguration.class,
                CONFIG_FILE);
    }

    /**
     * @param postLogin The postLogin
     */
    public void setPostLogin(boolean postLogin) {
        this.postLogin = postLogin;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * @param useConfigUrl The useConfigUrl
     */
    public void setUseConfigUrl(String useConfigUrl) {
        this.useConfigUrl = useConfigUrl;
    }

    /**
     * @param useLocalDataFile The useLocalDataFile
     */
    public void setUseLocalDataFile(boolean useLocalDataFile) {
        this.useLocalDataFile = useLocalDataFile;
    }

    /**
     * @param useRegistrationTandC true or false
     */
    public void setUseRegistrationTandC(boolean useRegistrationTandC) {
        this.useRegistrationTandC = useRegistrationTandC;
    }

    public boolean useRegistrationTandC() {
        return useRegistrationTandC;
    }
}
