/*
 * Adds setting an Item add-on list, reading, clearing or removing the selection, and opening
 * details from a string-keyed map.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.viewmodel.Item;

import java.util.HashMap;
import java.util.List;

public interface IMyAddonsPresenter extends IPresenter{
        List<Item> getSelectedAddons();
        void clearSelection();
        void removeSelectedAddons();
        void openAddonDetails(HashMap<String, Item> addonsMap);
        void setAddonsList(List<Item> addons);

}
