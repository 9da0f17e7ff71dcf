/*
 * Holds the reset-password screen settings produced by BaseConfig.loadConfig from the name
 * resetPasswordConfiguration.json, and keeps one shared copy per process. getInstance builds that
 * copy on the first call: newInstance asks loadConfig for a parsed object, and if that yields null
 * it keeps an empty instance instead, so getInstance never returns null. Later calls return the
 * same object whatever Activity they pass. Setter calls change that shared object for every
 * caller.
 */
package com.teldenex.unified.ui.configuration.ResetPassword;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;
import com.teldenex.unified.ui.configuration.Login.Button;
import com.teldenex.unified.ui.configuration.Login.TextField;
import com.teldenex.unified.ui.configuration.Login.ToolBar;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordConfiguration extends BaseConfig {

    /**
     * Name handed to BaseConfig.loadConfig together with this class as the target type.
     */
    private static final String CONFIG_FILE = "resetPasswordConfiguration.json";
    /**
     * Assigned only inside getInstance and never cleared in this class. Access is guarded by the
     * class lock that the static synchronized getInstance holds.
     */
    private static ResetPasswordConfiguration sInstance;
    @Expose
    private Captcha captcha;
    @Expose
    private TextField captchaText;
    @Expose
    private RecoverUsername recoverUserName;
    @Expose
    private String smsResetPasswordMsg;
    @Expose
    private String smsResetPasswordMsisdn;
    @Expose
    private boolean supportsRecoverPassword;

    @Expose
    private String title;

    @Expose
    private ToolBar toolBar;

    @Expose
    private boolean userEntersNewPasswordJourney;
    /**
     * Both lists start empty, so a freshly constructed instance, including the fallback from
     * getInstance, returns empty lists rather than null. The setters can still store null.
     */
    @Expose
    private List<TextField> textFields = new ArrayList<TextField>();
    @Expose
    private List<Button> buttons = new ArrayList<Button>();

    /**
     * The Activity is used only on the first successful entry; afterwards it is ignored and the
     * cached object comes back.
     */
    public static synchronized ResetPasswordConfiguration getInstance(final Activity activity) {
        if (null == sInstance) {
            sInstance = newInstance(activity);
            // A null load result is replaced by a default instance. In it captcha, captchaText,
            // recoverUserName, title, toolBar and both SMS strings are null and every flag is
            // false, so callers must null-check those getters.
            if (null == sInstance) {
                sInstance = new ResetPasswordConfiguration();
            }
        }
        return sInstance;
    }

    private static ResetPasswordConfiguration newInstance(final Activity activity) {
        // The new instance only serves to reach the inherited loadConfig; its result, not that
        // instance, is returned.
        return new ResetPasswordConfiguration().loadConfig(activity);
    }

    /**
     * @return The buttons
     */
    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * @return The captcha
     */
    public Captcha getCaptcha() {
        return captcha;
    }

    /**
     * @return The captchaText
     */
    public TextField getCaptchaText() {
        return captchaText;
    }

    /**
     * @return The recoverUserName
     */
    public RecoverUsername getRecoverUserName() {
        return recoverUserName;
    }

    /**
     * @return The textFields
     */
    public List<TextField> getTextFields() {
        return textFields;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The toolBar
     */
    public ToolBar getToolBar() {
        return toolBar;
    }

    /**
     * @return The userEntersNewPasswordJourney
     */
    public boolean isUserEntersNewPasswordJourney() {
        return userEntersNewPasswordJourney;
    }

    /**
     * Null passes through. The instance held by getInstance is left unchanged.
     */
    public ResetPasswordConfiguration loadConfig(final Activity activity) {
        // Public, so code outside the class can obtain a loaded object that getInstance does not
        // cache; only getInstance assigns the shared instance.
        return super.loadConfig(activity, ResetPasswordConfiguration.class, CONFIG_FILE);
    }

    /**
     * @param buttons The buttons
     */
    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    /**
     * @param captcha The captcha
     */
    public void setCaptcha(Captcha captcha) {
        this.captcha = captcha;
    }

    /**
     * @param captchaText The captchaText
     */
    public void setCaptchaText(TextField captchaText) {
        this.captchaText = captchaText;
    }

    /**
     * @param recoverUserName The recoverUserName
     */
    public void setRecoverUserName(RecoverUsername recoverUserName) {
        this.recoverUserName = recoverUserName;
    }

    public void setSupportsRecoverPassword(boolean supportsRecoverPassword) {
        this.supportsRecoverPassword = supportsRecoverPassword;
    }

    public boolean supportsRecoverPassword() {
        return supportsRecoverPassword;
    }

    /**
     * @param textFields The textFields
     */
    public void setTextFields(List<TextField> textFields) {
        this.textFields = textFields;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param toolBar The toolBar
     */
    public void setToolBar(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * @param userEntersNewPasswordJourney The userEntersNewPasswordJourney
     */
    public void setUserEntersNewPasswordJourney(boolean userEntersNewPasswordJourney) {
        this.userEntersNewPasswordJourney = userEntersNewPasswordJourney;
    }

}
