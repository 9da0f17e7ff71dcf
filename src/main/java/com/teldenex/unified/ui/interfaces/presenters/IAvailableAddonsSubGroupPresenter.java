package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of an add-on group's sub groups. An index of -1 means none.
 */
public interface IAvailableAddonsSubGroupPresenter extends IPresenter {

    void openAddon(int groupIndex, int subGroupIndex, int addonIndex);
}
