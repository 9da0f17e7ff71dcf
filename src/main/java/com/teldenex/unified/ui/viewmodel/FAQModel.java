package com.teldenex.unified.ui.viewmodel;

import com.teldenex.umw.model.FaqEntry;

import java.util.List;

/**
 * The FAQ entries the question list shows.
 */
public class FAQModel {

    private List<FaqEntry> entries;

    public List<FaqEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<FaqEntry> entries) {
        this.entries = entries;
    }
}
