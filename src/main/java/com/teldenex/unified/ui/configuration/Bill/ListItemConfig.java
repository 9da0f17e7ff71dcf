/*
 * Configures how each bill history row is drawn: which side icons show, which drawables to use for
 * the default, enabled and disabled states, an optional ButtonItem, a list of Arg values and a few
 * on/off switches. Icon names arrive as strings from JSON, and each ResId method turns one into a
 * drawable resource id at call time by looking it up in the app's own package. Nothing is cached,
 * so every call repeats the lookup, and the boolean switches stay false when the JSON omits them.
 */
package com.teldenex.unified.ui.configuration.Bill;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Home.Arg;
import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class ListItemConfig {

    /**
     * Protected rather than private, so subclasses can read or replace the argument list directly.
     */
    @Expose
    protected List<Arg> args;

    @Expose
    private ButtonItem buttonItem;

    @Expose
    private boolean disableBillPaidText;

    @Expose
    private boolean disableDownloadImage;

    @Expose
    private boolean showBillDetailWebView;

    @Expose
    private boolean showLeftIcon;

    @Expose
    private boolean showRightIcon;

    /**
     * Holds a drawable name, not an id; getLeftIconDefaultResId resolves it, as the other ResId
     * methods do for the icon names below.
     */
    @Expose
    private String leftIconDefault;

    @Expose
    private String leftIconDisabled;

    @Expose
    private String leftIconEnabled;

    @Expose
    private String rightIconDisabled;

    @Expose
    private String rightIconEnabled;

    /**
     * Resources.getIdentifier searches the drawable type in the running app's package and returns
     * 0 when no drawable has that name; for example a leftIconEnabled of "ic_bill_paid" resolves
     * to the id of R.drawable.ic_bill_paid if such a drawable exists. The parameter receives every
     * icon name, left or right.
     */
    private int getIconResourceId(Context context, String leftIconID) {
        return context.getResources().getIdentifier(leftIconID, "drawable", context.getPackageName());
    }

    public List<Arg> getArgs() {
        return args;
    }

    public ButtonItem getButtonItem() {
        return buttonItem;
    }

    public String getLeftIconDefault() {
        return leftIconDefault;
    }

    /**
     * Returns 0 when the configured name matches no drawable, so a caller should check the result
     * before using it as a resource id.
     */
    public int getLeftIconDefaultResId(Context context) {
        return getIconResourceId(context, leftIconDefault);
    }

    public String getLeftIconDisabled() {
        return leftIconDisabled;
    }

    public int getLeftIconDisabledResId(Context context) {
        return getIconResourceId(context, leftIconDisabled);
    }

    public String getLeftIconEnabled() {
        return leftIconEnabled;
    }

    public int getLeftIconEnabledResId(Context context) {
        return getIconResourceId(context, leftIconEnabled);
    }

    public String getRightIconDisabled() {
        return rightIconDisabled;
    }

    public int getRightIconDisabledResId(Context context) {
        return getIconResourceId(context, rightIconDisabled);
    }

    public String getRightIconEnabled() {
        return rightIconEnabled;
    }

    public int getRightIconEnabledResId(Context context) {
        return getIconResourceId(context, rightIconEnabled);
    }

    public boolean isDisableBillPaidText() {
        return disableBillPaidText;
    }

    public boolean isDisableDownloadImage() {
        return disableDownloadImage;
    }

    public boolean isShowBillDetailWebView() {
        return showBillDetailWebView;
    }

    public boolean isShowLeftIcon() {
        return showLeftIcon;
    }

    public boolean isShowRightIcon() {
        return showRightIcon;
    }

    public void setArgs(List<Arg> args) {
        this.args = args;
    }

    public void setButtonItem(ButtonItem buttonItem) {
        this.buttonItem = buttonItem;
    }

    public void setDisableBillPaidText(boolean disableBillPaidText) {
        this.disableBillPaidText = disableBillPaidText;
    }

    public void setDisableDownloadImage(boolean disableDownloadImage) {
        this.disableDownloadImage = disableDownloadImage;
    }

    public void setLeftIconDefault(String leftIconDefault) {
        this.leftIconDefault = leftIconDefault;
    }

    public void setLeftIconDisabled(String leftIconDisabled) {
        this.leftIconDisabled = leftIconDisabled;
    }

    public void setLeftIconEnabled(String leftIconEnabled) {
        this.leftIconEnabled = leftIconEnabled;
    }

    public void setRightIconDisabled(String rightIconDisabled) {
        this.rightIconDisabled = rightIconDisabled;
    }

    public void setRightIconEnabled(String rightIconEnabled) {
        this.rightIconEnabled = rightIconEnabled;
    }

    public void setShowBillDetailWebView(boolean showBillDetailWebView) {
        this.showBillDetailWebView = showBillDetailWebView;
    }

    public void setShowLeftIcon(boolean showLeftIcon) {
        this.showLeftIcon = showLeftIcon;
    }

    public void setShowRightIcon(boolean showRightIcon) {
        this.showRightIcon = showRightIcon;
    }
}
