package com.teldenex.unified.ui.viewmodel;

import java.util.List;

/**
 * Bill detail line with title, subtitle and amount text that can nest child lines of the same
 * type, forming a tree.
 */
public class CustomBillDetailsItem {
    private String title;
    private String subtitle;
    private String amount;
    /**
     * children is null for a line that was never given any, so code walking the tree must treat
     * null as having no children.
     */
    private List<CustomBillDetailsItem> children;

    public List<CustomBillDetailsItem> getChildren() {
        return children;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setChildren(List<CustomBillDetailsItem> children) {
        this.children = children;
    }

    public String getAmount() {
        return amount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
