/*
 * Joins the shared presenter lifecycle with Android's list item click callback, so one object both
 * drives the points-exchange screen and handles list item clicks.
 */
package com.teldenex.unified.ui.interfaces;

import android.widget.AdapterView;

import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.ui.interfaces.presenters.IPresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubPointsExchangePresenter;

import java.util.List;

public interface ILoyaltyClubPointsExchangePresenter extends IPresenter,
        AdapterView.OnItemClickListener {
    void showSelectedCategory();
    void redeemPointsPackage(LoyaltyPointsPackage pkg);
    void applyPointsFilter(FilterArgs filters);
    void setFilterView(LoyaltyClubPointsExchangePresenter.IFilterDialogView view);
    void setPointsPackages(List<LoyaltyPointsPackage> packages);
    /**
     * Returns the matching packages as a list, unlike applyPointsFilter, which takes FilterArgs
     * and returns nothing.
     */
    List<LoyaltyPointsPackage> filterPackagesByName(String category);
    void openRedeemedPointsCode();
    List<String> getCategories();
}
