/*
 * Shows the itemized details of one bill. onCreateView inflates the layout, binds the header and
 * list views, and reads the bill id from the "selected_bill" argument. onActivityCreated runs
 * after that and builds and starts the presenter with the id. The presenter then calls back:
 * showDetails fills the two header lines and the expandable list, and showDefaultError shows a
 * fixed message.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.adapters.CustomBillDetailsAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.IItemizedBillDetailsPresenter;
import com.teldenex.unified.ui.presenters.ItemizedBillDetailsPresenter;
import com.teldenex.unified.ui.viewmodel.CustomBillDetailsItem;
import com.teldenex.unified.ui.viewmodel.CustomBillDetailsModel;

import java.util.List;

public class ItemizedBillDetailsFragment extends BaseFragment implements ItemizedBillDetailsPresenter.IViewItemizedBillDetails {

  @BindView(R.id.total_bill_details_header) MaTextView mHeaderLine1;
  @BindView(R.id.total_bill_details_text) MaTextView mHeaderLine2;
  @BindView(R.id.additional_list) MaExpandableListView additional_list;

  private CustomBillDetailsAdapter billAdapter;

  /**
   * Set only in onCreateView, from the arguments bundle. It stays null when the fragment has no
   * arguments or no "selected_bill" key, and is passed on to the presenter as it is.
   */
  private String selectedBillId;

  @Override
  public void showDetails(final CustomBillDetailsModel items) {
    mHeaderLine1.setText(items.getTitle());
    mHeaderLine2.setText(items.getFooter());
    populateItems(items.getItems());
  }
  @Override
  public void initPresenter() {
    // Depends on onCreateView having already stored selectedBillId, so this must not run before
    // the view is created.
    presenter = new ItemizedBillDetailsPresenter(getActivity(),this,selectedBillId);
    ((IItemizedBillDetailsPresenter) presenter).onStart();
  }

  @Override public void showDefaultError() {
    super.showError(getString(R.string.bill_details_not_available));
  }

  /**
   * Each call builds a new adapter over the given list and replaces the one from any earlier call.
   * It also resets the list to setExpanded(false).
   */
  public void populateItems(List<CustomBillDetailsItem> items) {
    billAdapter = new CustomBillDetailsAdapter(getContext(), items);
    additional_list.setAdapter(billAdapter);
    additional_list.setExpanded(false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The presenter is started here and not in onCreate because the bill id is read from the
    // arguments only in onCreateView.
    initPresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_custom_bill_details, container, false);
    // Binding comes first so the three @BindView fields are set before the presenter can call
    // showDetails.
    ButterKnife.bind(this, rootView);
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      this.selectedBillId = bundle.getString("selected_bill");
    }
    return rootView;
  }
}
