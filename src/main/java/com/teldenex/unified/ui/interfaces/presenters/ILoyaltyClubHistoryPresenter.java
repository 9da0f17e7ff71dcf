package com.teldenex.unified.ui.interfaces.presenters;

import android.widget.AdapterView;

import com.teldenex.unified.data.service.args.FilterArgs;

import java.util.List;

/**
 * Rows can be chosen through onItemClick or by id through selectHistoryItem.
 */
public interface ILoyaltyClubHistoryPresenter extends IPresenter,
        AdapterView.OnItemClickListener{
    void loadHistory();
    void applyHistoryFilter(FilterArgs filters);
    void selectHistoryItem(String itemId);
    List<String> getHistoryFilters();
}
