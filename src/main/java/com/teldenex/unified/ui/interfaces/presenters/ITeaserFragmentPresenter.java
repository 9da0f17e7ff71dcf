package com.teldenex.unified.ui.interfaces.presenters;

public interface ITeaserFragmentPresenter extends IPresenter {
    void onTeaserShown();
    void onTeaserDismissed();
    void loadTeaser();
    void onTeaserAction();
    /**
     * Takes the link as an argument, while onTeaserAction takes none and relies on presenter
     * state.
     */
    void openTeaserLink(String contentLink);
}
