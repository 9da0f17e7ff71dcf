/*
 * Adds loading, marking as shown and dismissing a teaser, plus tracking its button clicks and its
 * failures by a reason string.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ITeaserFragmentPresenter extends IPresenter {
    void trackTeaserButtonClick();
    void onTeaserDismissed();
    void loadTeaser();
    void markTeaserShown();
    void trackTeaserFailure(String reason);
}
