/*
 * Extends the presenter lifecycle with usage details, FilterArgs filtering, a settable usage-type
 * list, and opening the filter or insight.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.UsageDetails;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.ui.presenters.UsageHistoryPresenter;

import java.util.List;

/* IUsageHistoryDetailsPresenter.java */
public interface IUsageHistoryDetailsPresenter extends IPresenter {
  UsageDetails getUsageDetails();
  void openUsageInsight();
  void populateFilterDialog();
  void applyUsageFilter(FilterArgs filters);
  /**
   * Uses the filter dialog view type nested in UsageHistoryPresenter, so this contract depends on
   * that class.
   */
  void setFilterView(UsageHistoryPresenter.IFilterDialogView view);
  void setUsageTypes(List<String> types);
  void openFilter();
}
