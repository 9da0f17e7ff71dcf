/*
 * Shows the details of one add-on and sends the user's actions back to AddOnDetailsPresenter.
 * onCreateView inflates the layout, reads a map of Items from the arguments under the presenter's
 * key, binds the views and wires the recurring checkbox. The presenter then drives the screen
 * through showAddonDetails, setButtonsEnabled, setAutoRenewToggle and showConfirmation, and
 * setButtonsEnabled hands the argument map back to it through setItems. The renew button starts
 * payment. The remove button, the checkbox and showConfirmation each open a CustomDialogFragment,
 * and a confirm result calls unsubscribeSelected or setAutoRenew. recurringAddonSelected is shared
 * by the checkbox tap handler, the dialog callback and the presenter-driven setters, and it always
 * matches the checkbox drawable.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.unified.ui.adapters.Add0nDetailsAdapter;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.AddOnDetailsPresenter;
import com.teldenex.unified.ui.presenters.AvailableAddonsListPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class AddOnDetailsFragment extends BaseFragment implements AddOnDetailsPresenter.AddOnDetailsView {
  /**
   * Set in initPresenter. Every click handler and dialog callback below goes through it.
   */
  private AddOnDetailsPresenter addOnDetailsPresenter;
  /**
   * Read from the arguments in onCreateView and passed unchanged to the presenter in
   * setButtonsEnabled. It stays null when the fragment has no arguments or the key is absent.
   */
  private HashMap<String, Item> addOnArguments;
  /**
   * Mirrors the checkbox image: true shows checkbox_option_active and false shows
   * checkbox_option_normal. A tap flips it before the user confirms, and a cancel flips it back.
   */
  private boolean recurringAddonSelected;
  /**
   * Holds the most recent auto-renew dialog and is replaced on each call to
   * confirmAutoRenewChange.
   */
  private CustomDialogFragment updateDialog;
  /**
   * Row containers. showAddonDetails hides a whole row when its value is empty.
   */
  @BindView(R.id.add_on_duration)
  LinearLayout durationLayout;
  @BindView(R.id.add_on_description)
  LinearLayout descriptionLayout;
  @BindView(R.id.add_on_list)
  LinearLayout listLayout;
  @BindView(R.id.add_on_price)
  LinearLayout costLayout;

  /**
   * Value views that receive the price, duration and description text. addOnCost, addonDescription
   * and addonDuration are hidden together with them.
   */
  @BindView(R.id.add_on_cost_text)
  MaTextView addOnCostText;
  @BindView(R.id.addon_duration_text)
  MaTextView addonDurationText;
  @BindView(R.id.addon_description_text)
  MaTextView addon_description_text;

  @BindView(R.id.add_on_cost)
  MaTextView addOnCost;
  @BindView(R.id.addon_description)
  MaTextView addonDescription;
  @BindView(R.id.addon_duration)
  MaTextView addonDuration;
  @BindView(R.id.addon_details_list)
  MaListView addOnList;
  @BindView(R.id.ic_image)
  ImageView image;
  @BindView(R.id.image_text)
  MaTextView image_text;
  /**
   * The click listeners for these two buttons are attached in AddOnDetailsFragment_ViewBinding,
   * which calls activateAddon and deactivateAddon.
   */
  @BindView(R.id.btn_add_on_renew)
  MaButton btnRenew;
  @BindView(R.id.btn_add_on_remove)
  MaButton btnRemove;
  @BindView(R.id.recurring_addon_checkbox_container)
  LinearLayout mRecurringAddonContainer;
  @BindView(R.id.recurring_addon_checkbox)
  ImageView mRecurringAddonCheckbox;
  @BindView(R.id.recurring_addon_text)
  MaTextView mRecurringAddonText;

  @Override
  public void showConfirmation(String addonDetails) {
    CustomDialogFragment customDialogFragment = new CustomDialogFragment();
    Bundle args = new Bundle();
    args.putInt("requesttag", 0);
    args.putInt("titleid", R.string.deacativate_addon_confirmation_title);
    args.putString("messageText", addonDetails);
    args.putInt("button1id", R.string.confirm);
    args.putInt("button3id", R.string.key_cancel);
    customDialogFragment.setArguments(args);
    customDialogFragment.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

      @Override
      public void onResult(int requestTag, int resultCode) {
        // Only resultCode is checked here. The deactivateAddon listener also requires request tag
        // 0.
        if (resultCode == Activity.RESULT_OK) {
          addOnDetailsPresenter.unsubscribeSelected();
        }
      }
    });
    customDialogFragment.show(getChildFragmentManager(), "Deactivate addon ");
  }

  @OnClick
  public void activateAddon() {
    // Payment is handled by the presenter. This fragment only forwards the click.
    addOnDetailsPresenter.startPayment();
  }

  /**
   * Each call replaces addOnDetailsPresenter with a fresh presenter. The click handlers and dialog callbacks
   * dereference addOnDetailsPresenter, so they depend on this having run first.
   */
  @Override
  public void initPresenter() {
    addOnDetailsPresenter = new AddOnDetailsPresenter(getActivity(), AddOnDetailsFragment.this);
    addOnDetailsPresenter.onStop();
  }

  @OnClick
  public void deactivateAddon() {
    CustomDialogFragment customDialogFragment = new CustomDialogFragment();
    Bundle args = new Bundle();
    args.putInt("requesttag", 0);
    args.putInt("titleid", R.string.addon_unsubscribe_confirmation_title);
    args.putString("messageText", getString(R.string.addon_unsubscribe_selected_addon));
    args.putInt("button1id", R.string.confirm);
    args.putInt("button3id", R.string.key_cancel);
    customDialogFragment.setArguments(args);
    customDialogFragment.setCancelable(false);
    customDialogFragment.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

      @Override
      public void onResult(int requestTag, int resultCode) {
        if (requestTag == 0 && resultCode == Activity.RESULT_OK) {
          addOnDetailsPresenter.unsubscribeSelected();
        }
      }
    });
    customDialogFragment.show(getChildFragmentManager(), "Unsubscribe confirmation");
  }

  @Override
  public void setAutoRenewToggle(boolean checked) {
    recurringAddonSelected = checked;
    if (checked) {
      mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_active);
    } else {
      mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_normal);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_add_on_details, container, false);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Unchecked cast of the serialized map. getSerializable returns null when the key is absent,
      // so addOnArguments can still be null after this.
      addOnArguments = (HashMap<String, Item>) bundle.getSerializable(AddOnDetailsPresenter.addOnKey);
    }
    // The views must be bound first, because mRecurringAddonCheckbox is null until ButterKnife
    // fills it in.
    ButterKnife.bind(this, rootView);
    // The state and the image flip at once, before the dialog opens. For example, true becomes
    // false with the normal image, then cancel in confirmAutoRenewChange restores true with the
    // active image.
    mRecurringAddonCheckbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (recurringAddonSelected) {
          recurringAddonSelected = false;
          mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_normal);
          confirmAutoRenewChange();
        } else {
          recurringAddonSelected = true;
          mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_active);
          confirmAutoRenewChange();
        }
      }
    });
    return rootView;
  }

  // Asks to confirm the recurring setting change; on cancel the checkbox is toggled back.
  public void confirmAutoRenewChange() {
    // Every tap builds a new dialog instance.
    updateDialog = new CustomDialogFragment();
    Bundle args = new Bundle();
    args.putInt("requesttag", 0);
    args.putInt("titleid", R.string.key_addon_update_dialog_confirmation_title);
    args.putString("messageText", getString(R.string.key_addon_update_dialog_text));
    args.putInt("button1id", R.string.confirm);
    args.putInt("button3id", R.string.key_cancel);
    updateDialog.setArguments(args);
    updateDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

      @Override
      public void onResult(int requestTag, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
          // Sends the value the tap already flipped to, which is the state the user now sees.
          addOnDetailsPresenter.setAutoRenew(recurringAddonSelected);
        } else {
          // Any result other than RESULT_OK undoes the tap's flip, so the field and the image go
          // back to their state before the tap.
          if (recurringAddonSelected) {
            recurringAddonSelected = false;
            mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_normal);
          } else {
            recurringAddonSelected = true;
            mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_active);
          }
        }
      }
    });
    updateDialog.show(getChildFragmentManager(), "Update addon ");
  }

  @Override
  public void showAddonDetails(String imageText, String price, String duration, String description, List<NonUnifiedField> nonUnifiedFields, boolean showRenew, boolean showUnsubscribe, boolean disableDetails,
                               boolean isSubscribe, String addonType, String imageUrl, boolean recurringEnabled, String recurringText, boolean checked) {
    image.setVisibility(View.VISIBLE);
    // A null or empty URL uses the type icon directly. The catch falls back to the same icon only
    // when the Picasso call itself throws.
    if (!StringUtils.isNullOrEmpty(imageUrl)) {
      try {
        Picasso.get().load(imageUrl).into(image);
      } catch (Exception e) {
        image.setImageResource(AvailableAddonsListPresenter.iconForType(addonType));
      }
    } else {
      image.setImageResource(AvailableAddonsListPresenter.iconForType(addonType));
    }
    if (imageText == null || imageText.length() == 0) {
      image_text.setVisibility(View.GONE);
    } else {
      image_text.setVisibility(View.VISIBLE);
      image_text.setText(imageText);
    }
    // In subscribe mode the remove button is hidden and the renew button is relabelled to
    // subscribe, but its visibility is not changed. Otherwise each button follows its flag.
    if (!isSubscribe) {
      if (showRenew) {
        btnRenew.setVisibility(View.VISIBLE);
      } else {
        btnRenew.setVisibility(View.GONE);
      }
      if (showUnsubscribe) {
        btnRemove.setVisibility(View.VISIBLE);
      } else {
        btnRemove.setVisibility(View.GONE);
      }
    } else {
      btnRemove.setVisibility(View.GONE);
      btnRenew.setText(getString(R.string.add_on_subscribe));
    }
    // TextUtils.isEmpty is true for both null and "". For example, "" hides all three cost views,
    // while a non-empty price is shown in addOnCostText.
    if (TextUtils.isEmpty(price)) {
      addOnCost.setVisibility(View.GONE);
      addOnCostText.setVisibility(View.GONE);
      costLayout.setVisibility(View.GONE);
    } else {
      addOnCostText.setText(price);
      // The colour comes from the application context, so getContext must be non-null, which means
      // the fragment is attached.
      addOnCostText.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.add_on_details_text));
    }
    if (TextUtils.isEmpty(duration)) {
      addonDuration.setVisibility(View.GONE);
      addonDurationText.setVisibility(View.GONE);
      durationLayout.setVisibility(View.GONE);
    } else {
      addonDurationText.setText(duration);
      addonDurationText.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.add_on_details_text));
    }
    if (TextUtils.isEmpty(description)) {
      addon_description_text.setVisibility(View.GONE);
      addonDescription.setVisibility(View.GONE);
      descriptionLayout.setVisibility(View.GONE);
    } else {
      addon_description_text.setText(description);
      addon_description_text.setTextColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.add_on_details_text));
    }
    // A null list or disableDetails hides the list. An empty list only calls showDefaultError and
    // leaves the list visible with no new adapter.
    if (nonUnifiedFields == null || disableDetails) {
      addOnList.setVisibility(View.GONE);
      listLayout.setVisibility(View.GONE);
    } else {
      if (nonUnifiedFields.size() < 1) {
        showDefaultError();
      } else {
        // A new adapter is built on every call, replacing any earlier list contents.
        Add0nDetailsAdapter addOnListAdapter = new Add0nDetailsAdapter(getContext(), R.layout.add_on_details_list, nonUnifiedFields);
        addOnList.setAdapter(addOnListAdapter);
      }
    }
    // When recurring is not enabled, the container's visibility and recurringAddonSelected are
    // left as they were.
    if (recurringEnabled) {
      mRecurringAddonContainer.setVisibility(View.VISIBLE);
      mRecurringAddonText.setText(recurringText);
      if (checked) {
        recurringAddonSelected = true;
        mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_active);
      } else {
        recurringAddonSelected = false;
        mRecurringAddonCheckbox.setImageResource(R.drawable.checkbox_option_normal);
      }
    }
    // Runs after the recurring block, so subscribe mode hides the container even when
    // recurringEnabled is true.
    if (isSubscribe) {
      mRecurringAddonContainer.setVisibility(View.GONE);
    }
    hideNoDataView();
  }

  @Override
  public void setButtonsEnabled(boolean hideImage, boolean hideCost, boolean hideDuration, boolean isSubscribe) {
    if (!hideImage) {
      image.setVisibility(View.GONE);
    }
    if (isSubscribe) {
      addOnDetailsPresenter.setItems(addOnArguments);
    } else {
      addOnCost.setVisibility(View.GONE);
      addOnCostText.setVisibility(View.GONE);
      addonDuration.setVisibility(View.GONE);
      addonDurationText.setVisibility(View.GONE);
      addon_description_text.setVisibility(View.GONE);
      addonDescription.setVisibility(View.GONE);
      addOnList.setVisibility(View.GONE);
      addOnDetailsPresenter.setItems(addOnArguments);
    }
  }
}
