/*
 * Holds the login screen settings parsed from loginConfiguration.json as one lazily created,
 * process-wide instance. The first getInstance call reads the asset through BaseConfig. If that
 * gives null, a default object is cached instead, so callers never get null but may get all flags
 * false and the object fields null. Later calls return the cached object without rereading the
 * file, and the setters change that shared object for every caller.
 */
package com.teldenex.unified.ui.configuration.Login;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginConfiguration extends BaseConfig{

    public static final String CONFIRMATION_DIALOG_KEY = "confirmationDialog";
    private static final String CONFIG_FILE = "loginConfiguration.json";

    /**
     * Cached result of the first load, written only inside the synchronized getInstance.
     */
    private static LoginConfiguration sInstance;

    /**
     * The context is used only on the first call; once sInstance is set, later arguments are
     * ignored.
     */
    public static synchronized LoginConfiguration getInstance(Context context) {
        // The assignment sits inside the condition. A missing or unreadable file makes newInstance
        // return null, the default object then replaces it, and the file is not retried on later
        // calls.
        if (sInstance == null && (sInstance = newInstance(context)) == null) {
            sInstance = new LoginConfiguration();
        }
        return sInstance;
    }

    /**
     * Builds a throwaway object only to reach the inherited loader. The result is a separate
     * instance created by Gson, not the one constructed here.
     */
    private static LoginConfiguration newInstance(Context context) {
        return new LoginConfiguration().loadConfig(context);
    }

    /**
     * Returns a newly parsed object or null, and leaves this instance's fields unchanged.
     */
    public LoginConfiguration loadConfig(Context context){
        return loadConfig(context, LoginConfiguration.class, CONFIG_FILE);
    }

    @Expose
    private boolean hasSMSLogin;
    @Expose
    private boolean hasNativeLogin;
    @Expose
    private boolean hasNetworkLogin;
    @Expose
    private boolean multiLoginScreen;
    @Expose
    private boolean showHelpButton;
    @Expose
    private LoginLogo loginLogo;
    @Expose
    private boolean showPostTermAndConditions;
    @Expose
    private boolean hideTermsAndCondition;
    @Expose
    private boolean hashThePassword;
    @Expose
    private TeaserRule teaser;
    @Expose
    private LoginWebRule loginWeb;
    @Expose
    private boolean enableGuestFeatures;
    @Expose
    private ToolBar toolBar;
    /**
     * Each JSON key maps to a list of cards, so {"a": [card, card]} gives one entry with two
     * cards. Unlike the lists below, this stays null when the key is absent.
     */
    @Expose
    private Map<String, List<Card>> guestFeatures;
    /**
     * Gson creates the object through its no-argument constructor, so these empty lists remain
     * when the JSON omits the key. Callers can then iterate without a null check in that case.
     */
    @Expose
    private List<Tab> tabs = new ArrayList();
    @Expose
    private List<Checkbox> checkboxes = new ArrayList<>();
    @Expose
    private List<Button> buttons = new ArrayList<>();
    @Expose
    private List<Link> links = new ArrayList<>();

    /**
     * Returns the live list, so a caller's changes are seen by every other user of the shared
     * instance.
     */
    public List<Button> getButtons() {
        return buttons;
    }

    public List<Checkbox> getCheckboxes() {
        return checkboxes;
    }

    public Map<String, List<Card>> getGuestFeatures() {
        return guestFeatures;
    }

    public List<Link> getLinks() {
        return links;
    }

    public LoginLogo getLoginLogo() {
        return loginLogo;
    }

    public LoginWebRule getLoginWeb() {
        return loginWeb;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public TeaserRule getTeaser() {
        return teaser;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    public boolean hasNativeLogin() {
        return hasNativeLogin;
    }

    public boolean hasNetworkLogin() {
        return hasNetworkLogin;
    }

    public boolean hasSMSLogin() {
        return hasSMSLogin;
    }

    public boolean isEnableGuestFeatures() {
        return enableGuestFeatures;
    }

    public boolean isHashThePassword() {
        return hashThePassword;
    }

    public boolean isHideTermsAndCondition() {
        return hideTermsAndCondition;
    }

    public boolean isMultiLoginScreen() {
        return multiLoginScreen;
    }

    public boolean isShowHelpButton() {
        return showHelpButton;
    }

    public boolean isShowPostTermAndConditions() {
        return showPostTermAndConditions;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setCheckboxes(List<Checkbox> checkboxes) {
        this.checkboxes = checkboxes;
    }

    public void setEnableGuestFeatures(boolean enableGuestFeatures) {
        this.enableGuestFeatures = enableGuestFeatures;
    }

    public void setGuestFeatures(Map<String, List<Card>> guestFeatures) {
        this.guestFeatures = guestFeatures;
    }

    public void setHasNativeLogin(boolean hasNativeLogin) {
        this.hasNativeLogin = hasNativeLogin;
    }

    public void setHasSMSLogin(boolean hasSMSLogin) {
        this.hasSMSLogin = hasSMSLogin;
    }

    public void setHashThePassword(boolean hashThePassword) {
        this.hashThePassword = hashThePassword;
    }

    public void setHideTermsAndCondition(boolean hideTermsAndCondition) {
        this.hideTermsAndCondition = hideTermsAndCondition;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setLoginLogo(LoginLogo loginLogo) {
        this.loginLogo = loginLogo;
    }

    public void setLoginWeb(LoginWebRule loginWeb) {
        this.loginWeb = loginWeb;
    }

    public void setMultiLoginScreen(boolean multiLoginScreen) {
        this.multiLoginScreen = multiLoginScreen;
    }

    public void setNetworkLogin(boolean hasNetworkLogin) {
        this.hasNetworkLogin = hasNetworkLogin;
    }

    public void setShowHelpButton(boolean showHelpButton) {
        this.showHelpButton = showHelpButton;
    }

    public void setShowPostTermAndConditions(boolean showPostTermAndConditions) {
        this.showPostTermAndConditions = showPostTermAndConditions;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    public void setTeaser(TeaserRule teaser) {
        this.teaser = teaser;
    }

    public void setToolBar(ToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
