/*
 * Mutable holder for one usage entry: label, usage and unit text, a description, remaining and
 * total counters, a balance, visible, active and unlimited flags, and a nested list of Item. Each
 * storing setter keeps its argument as given, with no conversion or cross-field check.
 */
package com.teldenex.unified.ui.viewmodel;

import java.util.List;

public class UsageCardDataItem {


    private String label;
    private String usage;
    private String unit;
    private String description;
    private boolean visible;
    /**
     * setItems stores the caller's list itself, so later changes made by the caller show up
     * through getItems.
     */
    private List<Item> items;
    /**
     * Set independently of total. Nothing here ties remaining to total or computes their
     * difference, so any ratio or range is up to the caller.
     */
    private int remaining;
    private int total;
    /**
     * Stored apart from total and remaining; setting it true leaves those counters unchanged.
     */
    private boolean unlimited;
    /**
     * Defaults to 0.0 until setBalance runs.
     */
    private double balance;
    private boolean active;


    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public void setActive(boolean b) {
        active = b;
    }

    public void setUnlimited(boolean b) {
        unlimited = b;
    }

    public void setTotal(int i) {
        total = i;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRemaining(int i) {
        this.remaining = i;
    }

    public void setLoading(boolean b) {

    }

    public void setBalance(double b) {
        balance = b;
    }

    public void setHint(String hint) {

    }

    public void setItems(List<Item> usages) {
        items=usages;
    }



    public String getUsage() {
        return usage;
    }

    public String getUnit() {
        return unit;
    }

    public String getLabel() {
        return label;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setDescription(String description) {
        this.description= description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public int getRemaining() {
        return remaining;
    }

    public double getBalance() {
        return balance;
    }

    public int getTotal() {
        return total;
    }
}
