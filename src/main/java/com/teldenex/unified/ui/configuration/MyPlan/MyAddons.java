/*
 * Holds boolean display switches for the add-ons screen, filled from myAddons.json through the
 * loadConfig inherited from BaseConfig. getInstance builds one shared instance lazily on the first
 * call: it uses newInstance to load the file, and if that yields null it constructs a plain object
 * whose flags are all false. Every later call returns that same object, so the Activity passed to
 * those calls is not used. Any setter call changes what every caller of getInstance sees.
 */
package com.teldenex.unified.ui.configuration.MyPlan;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;

public class MyAddons extends BaseConfig {
    /**
     * File name handed to BaseConfig.loadConfig, which does the lookup by this name.
     */
    private static final String CONFIG_FILE = "myAddons.json";
    /**
     * Process-wide cache, assigned only inside the synchronized getInstance and never cleared
     * here.
     */
    private static MyAddons sInstance;
    @Expose
    private boolean disableCheckBoxContainer;
    @Expose
    private boolean disableChildDivider;
    @Expose
    private boolean enableAmountContainer;
    @Expose
    private boolean floatingButtonRequired;
    @Expose
    private boolean hideAddButton;
    @Expose
    private boolean removeOnlyOneAddon;
    @Expose
    private boolean showCustomChildDivider;

    /**
     * Synchronized so that two first callers cannot both load the file and overwrite each other's
     * result in sInstance.
     */
    public static synchronized MyAddons getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new MyAddons();
            }
        }
        return sInstance;
    }

    /**
     * Public, so it skips the cache: each call loads a fresh object that may be null, and only
     * getInstance guards against that null.
     */
    public static MyAddons newInstance(Activity activity) {
        return new MyAddons().loadConfig(activity);
    }

    public boolean isDisableCheckBoxContainer() {
        return this.disableCheckBoxContainer;
    }

    public boolean isDisableChildDivider() {
        return this.disableChildDivider;
    }

    public boolean isEnableAmountContainer() {
        return this.enableAmountContainer;
    }

    public boolean isFloatingButtonRequired() {
        return this.floatingButtonRequired;
    }

    public boolean isHideAddButton() {
        return this.hideAddButton;
    }

    public boolean isRemoveOnlyOneAddon() {
        return this.removeOnlyOneAddon;
    }

    public boolean isShowCustomChildDivider() {
        return this.showCustomChildDivider;
    }

    /**
     * Passing MyAddons.class and CONFIG_FILE lets the shared base loader return an object of this
     * type.
     */
    public MyAddons loadConfig(Activity activity) {
        return super.loadConfig(activity, MyAddons.class, CONFIG_FILE);
    }

    public void setDisableCheckBoxContainer(boolean disableCheckBoxContainer) {
        this.disableCheckBoxContainer = disableCheckBoxContainer;
    }

    public void setDisableChildDivider(boolean disableChildDivider) {
        this.disableChildDivider = disableChildDivider;
    }

    public void setEnableAmountContainer(boolean enableAmountContainer) {
        this.enableAmountContainer = enableAmountContainer;
    }

    public void setFloatingButtonRequired(boolean floatingButtonRequired) {
        this.floatingButtonRequired = floatingButtonRequired;
    }

    public void setHideAddButton(boolean hideAddButton) {
        this.hideAddButton = hideAddButton;
    }

    public void setRemoveOnlyOneAddon(boolean removeOnlyOneAddon) {
        this.removeOnlyOneAddon = removeOnlyOneAddon;
    }

    public void setShowCustomChildDivider(boolean showCustomChildDivider) {
        this.showCustomChildDivider = showCustomChildDivider;
    }
}
