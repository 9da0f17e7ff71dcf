/*
 * Adds showing one FaqEntry and loading a content page by string id to the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.FaqEntry;

public interface ICMSPresenter extends IPresenter {
    void showFaqEntry(FaqEntry entry);
    void loadContentPage(String contentId);
}
