/*
 * Lets the user confirm buying one add-on and pick a card to pay with. onCreateView binds the
 * views and reads the add-on Item from the arguments, and initPresenter passes that Item to
 * AddonPaymentPresenter. The presenter gets it only if onCreateView has already run. The presenter
 * fills the screen through showAddonDetails and showCards. The activate click opens a confirmation
 * dialog, and a confirm submits the purchase with the current recurring checkbox state. Unlike the
 * details screen, tapping the checkbox here only flips local state.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.ui.adapters.CreditCardSpinnerAdapter;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IAddonPaymentPresenter;
import com.teldenex.unified.ui.presenters.AddonPaymentPresenter;
import com.teldenex.unified.ui.presenters.CreditCardsListPresenter;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.ArrayList;
import java.util.List;

public class AddonPaymentFragment extends BaseFragment implements CreditCardsListPresenter.ICreditCardsListView, AddonPaymentPresenter.IAddonPaymentPresenterView {

  @BindView(R.id.addonName)
  MaTextView mAddonName;
  @BindView(R.id.addonCost)
  MaTextView mAddonCost;
  @BindView(R.id.payment_method_spinner)
  Spinner mPaymentMethodsSpinner;
  @BindView(R.id.recurringAddonContainer)
  LinearLayout mRecurringAddonContainer;
  @BindView(R.id.recurring_addon_checkbox)
  ImageView mRecurringAddonCheckbox;
  @BindView(R.id.recurring_addon_text)
  MaTextView mRecurringAddonText;
  /**
   * Matches the checkbox image and is read only when the purchase is confirmed.
   */
  private boolean recurringAddonSelected;
  /**
   * Kept so a previous dialog is dismissed before a new one is shown, leaving one dialog open
   * after repeated taps.
   */
  private CustomDialogFragment confirmDialog;
  /**
   * Null when the arguments are missing or lack the key. The dialog then shows no add-on details.
   */
  private Item addon;

  @OnClick
  public void activateAddonButton() {
    showActivateDialog(addon);
  }

  public void showActivateDialog(Item addon) {
    // For example, an add-on with code "A" and hint "B" appends "\nA\nB" to the confirmation text,
    // and a null add-on appends nothing.
    String addonInfo = "";
    if (addon != null) {
      addonInfo = "\n" + addon.getCode() + "\n" + addon.getHint();
    }
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    confirmDialog = new CustomDialogFragment();
    Bundle args = new Bundle();
    args.putInt("requesttag", 0);
    args.putInt("titleid", R.string.activate_addon_confirmation_title);
    args.putString("messageText", getString(R.string.addon_subscription_confirmation_title) + addonInfo);
    args.putInt("button1id", R.string.confirm);
    args.putInt("button3id", R.string.key_cancel);
    confirmDialog.setArguments(args);
    confirmDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

      @Override
      public void onResult(int requestTag, int resultCode) {
        // Assumes presenter is the AddonPaymentPresenter built in initPresenter. The checkbox state
        // at the moment of confirming is what gets submitted.
        if (resultCode == Activity.RESULT_OK) {
          ((IAddonPaymentPresenter) presenter).submitPurchase(recurringAddonSelected);
        }
      }
    });
    confirmDialog.show(getChildFragmentManager(), "Activate addon ");
  }

  @Override
  public void initPresenter() {
    presenter = new AddonPaymentPresenter(getActivity(), this, addon);
    presenter.setLoading(initialized);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_addon_payment_screen, container, false);
    ButterKnife.bind(this, rootView);
    Bundle extras = getArguments();
    if (extras != null) {
      // getParcelable returns null when the key is absent.
      addon = extras.getParcelable("addonsBundleForPayment");
    }
    mRecurringAddonCheckbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (recurringAddonSelected) {
          recurringAddonSelected = false;
          mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_normal);
        } else {
          recurringAddonSelected = true;
          mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_active);
        }
      }
    });
    return rootView;
  }

  @Override
  public void showAddonDetails(String reference, String name, boolean displayAutoTopupContainer, String autoTopupCheckBoxText, boolean autoTopupChecked) {
    mAddonName.setText(reference);
    mAddonCost.setText(name);
    mRecurringAddonText.setText(autoTopupCheckBoxText);
    if (autoTopupChecked) {
      recurringAddonSelected = true;
      mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_active);
    } else {
      recurringAddonSelected = false;
      mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_normal);
    }
    if (displayAutoTopupContainer) {
      mRecurringAddonContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showCards(List<CreditCardsList> cardList) {
    List<KeyValuePair> allItems = new ArrayList<KeyValuePair>();
    KeyValuePair keyValuePair = new KeyValuePair();
    keyValuePair.value = getString(R.string.key_credit_card_select_one);
    allItems.add(keyValuePair);
    for (CreditCardsList item : cardList) {
      KeyValuePair kv = new KeyValuePair();
      kv.key = item.tokenizedPan;
      kv.value = item.brand + " ****" + item.lastFour;
      // The label carries brandUrl for the adapter to use.
      kv.label = item.brandUrl;

      allItems.add(kv);
    }
    keyValuePair = new KeyValuePair();
    keyValuePair.value = getString(R.string.key_credit_card_add_credit_card);
    keyValuePair.key = getString(R.string.key_credit_card_add_credit_card);
    allItems.add(keyValuePair);
    CreditCardSpinnerAdapter adapter = new CreditCardSpinnerAdapter(getActivity(), R.layout.topup_spinner_item, allItems);
    mPaymentMethodsSpinner.setAdapter(adapter);
  }
}
