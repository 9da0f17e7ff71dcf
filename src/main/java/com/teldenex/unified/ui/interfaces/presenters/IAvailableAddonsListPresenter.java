package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.viewmodel.Item;

import java.util.HashMap;

/**
 * Presenter of the list of add-ons that can be bought.
 */
public interface IAvailableAddonsListPresenter extends IPresenter {

    void onItemSelected(Item item);

    void navigateToDetails(HashMap<String, Item> item);
}
