package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.AdapterView;

import com.teldenex.unified.data.service.args.FilterArgs;

import java.util.List;

/**
 * Rows can be chosen through onItemClick or by id through selectCategory.
 */
public interface ILoyaltyClubHistoryPresenter extends IPresenter,
        AdapterView.OnItemClickListener{
    void showSelectedCategory();
    void applyHistoryFilter(FilterArgs filters);
    void selectCategory(String itemId);
    List<String> getHistoryFilters();
}
