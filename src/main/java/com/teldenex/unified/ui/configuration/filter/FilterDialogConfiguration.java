/*
 * Holds the filter dialog settings: a dates-picker switch, two date format strings, order-by
 * options and a button list. These are kept as one shared instance. The first getInstance call
 * loads them through the inherited loadConfig with filterDialogConfiguration.json. If that returns
 * null, it keeps an empty object instead. Every later call returns that same object, and the
 * setters change it for all callers.
 */
package com.teldenex.unified.ui.configuration.filter;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.teldenex.unified.ui.configuration.Login.BaseConfig;
import com.teldenex.unified.ui.configuration.Login.Button;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogConfiguration extends BaseConfig {

    private static final String CONFIG_FILE = "filterDialogConfiguration.json";

    private static FilterDialogConfiguration sInstance;

    /**
     * A boxed Boolean, so it is null when the file omits it or after a failed load; unboxing that
     * null to boolean throws a NullPointerException.
     */
    @Expose
    private Boolean displayDatesPicker;

    /**
     * Both format strings are null when absent; this class provides no default pattern.
     */
    @Expose
    private String displayDateFormat;

    @Expose
    private String serverDateFormat;

    @Expose
    private boolean displayOrderBy;

    @Expose
    private boolean filterFromUsageDetail;

    @Expose
    private boolean showFilterTypeImage;

    /**
     * Has no initializer, so the fallback instance returns null here, unlike buttons.
     */
    @Expose
    private List<String> orderByType;

    /**
     * Starts as an empty list, so the fallback instance returns an empty list rather than null.
     */
    @Expose
    private List<Button> buttons = new ArrayList<>();

    /**
     * <p>Gets an instance of FilterDialogConfiguration class. </p>
     * @param activity {@link Activity}.
     * @return An instance of `FilterDialogConfiguration`.
     */
    public static synchronized FilterDialogConfiguration getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = newInstance(activity);
            if (sInstance == null) {
                sInstance = new FilterDialogConfiguration();
            }
        }
        return sInstance;
    }

    private FilterDialogConfiguration loadConfig(Activity activity) {
        return loadConfig(activity, FilterDialogConfiguration.class, CONFIG_FILE);
    }

    /**
     * The parameter is an Activity despite its name, and it goes straight to the private overload
     * below.
     */
    private static FilterDialogConfiguration newInstance(Activity context) {
        return new FilterDialogConfiguration().loadConfig(context);
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    public Boolean getDisplayDatesPicker() {
        return displayDatesPicker;
    }

    /**
     * Uses a get prefix although it returns a primitive boolean; false when the file omits it.
     */
    public boolean getDisplayOrderBy() {
        return displayOrderBy;
    }

    public List<String> getOrderByType() {
        return orderByType;
    }

    public String getServerDateFormat() {
        return serverDateFormat;
    }

    public boolean isFilterFromUsageDetail() {
        return filterFromUsageDetail;
    }

    public boolean isShowFilterTypeImage() {
        return showFilterTypeImage;
    }

    /**
     * Stores the given list reference itself, which may be null, on the shared instance.
     */
    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setDisplayDateFormat(String displayDateFormat) {
        this.displayDateFormat = displayDateFormat;
    }

    public void setDisplayDatesPicker(Boolean displayDatesPicker) {
        this.displayDatesPicker = displayDatesPicker;
    }

    public void setDisplayOrderBy(boolean displayOrderBy) {
        this.displayOrderBy = displayOrderBy;
    }

    public void setFilterFromUsageDetail(boolean filterFromUsageDetail) {
        this.filterFromUsageDetail = filterFromUsageDetail;
    }

    public void setOrderByType(List<String> orderByType) {
        this.orderByType = orderByType;
    }

    public void setServerDateFormat(String serverDateFormat) {
        this.serverDateFormat = serverDateFormat;
    }

    public void setShowFilterTypeImage(boolean showFilterTypeImage) {
        this.showFilterTypeImage = showFilterTypeImage;
    }
}
