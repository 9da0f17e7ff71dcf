/*
 * Holds the usage summary block, with a header switch, details menu and percentage switches and an
 * ordered list of rules, filled by Gson from its exposed fields.
 */
package com.teldenex.unified.ui.configuration.usage;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class UsageSummary {

    @Expose
    private boolean hasHeader;

    @Expose
    private boolean showDetailsMenu;

    @Expose
    private boolean showPercentages;

    @Expose
    private List<UsageRule> rules;

    /**
     * Starts rules as an empty list so a summary parsed without rules still yields a list; an
     * explicit setRules(null) replaces it.
     */
    public UsageSummary() {
        rules = new ArrayList<>();
    }

    public List<UsageRule> getRules() {
        return rules;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setRules(List<UsageRule> rules) {
        this.rules = rules;
    }

    public void setShowDetailsMenu(boolean showDetailsMenu) {
        this.showDetailsMenu = showDetailsMenu;
    }

    public void setShowPercentages(boolean showPercentages) {
        this.showPercentages = showPercentages;
    }

    public boolean showDetailsMenu() {
        return showDetailsMenu;
    }

    public boolean showPercentages() {
        return showPercentages;
    }
}
