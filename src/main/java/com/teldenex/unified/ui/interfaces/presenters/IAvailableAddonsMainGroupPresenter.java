/*
 * Declares showing add-ons from a string-keyed Item map and picking a group by index, without the
 * IPresenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.unified.ui.viewmodel.Item;

import java.util.HashMap;

public interface IAvailableAddonsMainGroupPresenter{

     void showAddons(HashMap<String,Item> categories);
     void selectAddonGroup(int groupIndex);

}
