package com.teldenex.unified.ui.viewmodel;

import com.teldenex.umw.model.FaqEntry;

/**
 * The FAQ entry whose answer the CMS screen shows.
 */
public class CMSModelView {

    private FaqEntry content;


    public FaqEntry getContent() {
        return content;
    }

    public void setFaqEntry(FaqEntry faqEntry) {
        this.content = faqEntry;
    }
}
