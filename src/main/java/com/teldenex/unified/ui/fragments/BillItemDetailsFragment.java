/*
 * Shows the details of one item in a bill, chosen by the "selected_bill" key and the
 * "field_position" index from the arguments. initPresenter creates a BillItemDetailsPresenter with
 * both values and starts it through onStop. The presenter answers with showDetails, which fills
 * the two header lines, the buttons and the detail rows, then hides the no-data view and reports
 * that data is ready. Header text is set without formatting, and rows have no click handling.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IBillItemDetailsPresenter;
import com.teldenex.unified.ui.presenters.BillItemDetailsPresenter;
import com.teldenex.unified.ui.viewmodel.BillDetailsItem;
import com.teldenex.unified.ui.viewmodel.BillDetailsModel;
import com.teldenex.unified.ui.widgets.ButtonItem;

import java.util.List;

public class BillItemDetailsFragment extends BaseFragment implements BillItemDetailsPresenter.IViewBillDetails {

  @BindView(R.id.header)
  LinearLayout mHeader;

  @BindView(R.id.tv_header_line1)
  MaTextView mHeaderLine1;
  @BindView(R.id.tv_header_line2)
  MaTextView mHeaderLine2;

  @BindView(R.id.button_1)
  MaButton mPrimaryButton;
  @BindView(R.id.button_2)
  MaButton mSecondaryButton;

  @BindView(R.id.button_container)
  LinearLayout mButtonContainer;

  @BindView(R.id.ll_additional_details_container)
  LinearLayout mAdditionalDetailsContainer;

  private String billKey;
  /**
   * Bundle.getInt returns 0 when the key is absent, so a missing position selects the first item.
   */
  private int fieldPosition;

  private IBillItemDetailsPresenter itemDetailsPresenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_item_bill_details, container, false);

    Bundle bundle = getArguments();

    if (bundle != null) {
      billKey = bundle.getString("selected_bill");
      fieldPosition = bundle.getInt("field_position");
    }

    ButterKnife.bind(this, rootView);

    return rootView;
  }

  @Override
  public void initPresenter() {
    // Reads the billKey and fieldPosition set in onCreateView, so it depends on that method having
    // run with the arguments.
    itemDetailsPresenter = new BillItemDetailsPresenter(getActivity(), this, billKey, fieldPosition);
    itemDetailsPresenter.onStop();
  }

  @Override
  public void showDetails(BillDetailsModel toView) {
    mHeaderLine1.setText(toView.getTitle());
    mHeaderLine2.setText(toView.getSubtitle());

    updateButtons(toView);

    showAdditionalDetails(toView.getItems());

    hideNoDataView();
    onDataReady();
  }

  /**
   * Labels each button from a string resource named after its ButtonItem key; a null item hides
   * its button, and any non-null item shows the shared container. No button is hidden because of
   * its key here.
   */
  private void updateButtons(BillDetailsModel toView) {
    // Primary Button
    ButtonItem item = toView.getPrimaryButton();

    if (item != null) {
      mPrimaryButton.setText(getStringByName(item.getKey(), getActivity().getApplicationContext().getPackageName()));
      mButtonContainer.setVisibility(View.VISIBLE);
    } else {
      mPrimaryButton.setVisibility(View.GONE);
    }

    // Secondary Button
    item = toView.getSecondaryButton();

    if (item != null) {
      mSecondaryButton.setText(getStringByName(item.getKey(), getActivity().getApplicationContext().getPackageName()));
      mButtonContainer.setVisibility(View.VISIBLE);
    } else {
      mSecondaryButton.setVisibility(View.GONE);
    }
  }

  public void showAdditionalDetails(List<BillDetailsItem> items) {
    LayoutInflater inflater = getActivity().getLayoutInflater();

    // Clearing first keeps repeated calls from adding the rows twice.
    mAdditionalDetailsContainer.removeAllViews();

    for (final BillDetailsItem item : items) {
      View layout = inflater.inflate(R.layout.bill_details_item, null);

      MaTextView line1 = layout.findViewById(R.id.tv_details_line1);
      line1.setText(item.getLabel());

      MaTextView line2 = layout.findViewById(R.id.tv_details_line2);
      line2.setText(item.getValue());

      mAdditionalDetailsContainer.addView(layout);
    }
  }
}
