/*
 * ButterKnife's binding for AddOnDetailsFragment, found by its name when ButterKnife.bind runs in
 * onCreateView. It assigns each @BindView field from the inflated view. It also attaches the renew
 * and remove click handlers that the fragment's id-less @OnClick methods depend on. The recurring
 * checkbox listener is not set here; the fragment sets it after binding.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AddOnDetailsFragment_ViewBinding implements Unbinder {


  public AddOnDetailsFragment_ViewBinding(final AddOnDetailsFragment fragment, View view) {
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type. The string names the field in that error.
    fragment.costLayout = Utils.findRequiredViewAsType(view, R.id.add_on_price, "field 'costLayout'", LinearLayout.class);
    fragment.durationLayout = Utils.findRequiredViewAsType(view, R.id.add_on_duration, "field 'durationLayout'", LinearLayout.class);
    fragment.descriptionLayout = Utils.findRequiredViewAsType(view, R.id.add_on_description, "field 'descriptionLayout'", LinearLayout.class);
    fragment.listLayout = Utils.findRequiredViewAsType(view, R.id.add_on_list, "field 'listLayout'", LinearLayout.class);
    fragment.addOnCostText = Utils.findRequiredViewAsType(view, R.id.add_on_cost_text, "field 'addOnCostText'", MaTextView.class);
    fragment.addonDurationText = Utils.findRequiredViewAsType(view, R.id.addon_duration_text, "field 'addonDurationText'", MaTextView.class);
    fragment.addon_description_text = Utils.findRequiredViewAsType(view, R.id.addon_description_text, "field 'addon_description_text'", MaTextView.class);
    fragment.addOnCost = Utils.findRequiredViewAsType(view, R.id.add_on_cost, "field 'addOnCost'", MaTextView.class);
    fragment.addonDescription = Utils.findRequiredViewAsType(view, R.id.addon_description, "field 'addonDescription'", MaTextView.class);
    fragment.addonDuration = Utils.findRequiredViewAsType(view, R.id.addon_duration, "field 'addonDuration'", MaTextView.class);
    fragment.addOnList = Utils.findRequiredViewAsType(view, R.id.addon_details_list, "field 'addOnList'", MaListView.class);
    fragment.image = Utils.findRequiredViewAsType(view, R.id.ic_image, "field 'image'", ImageView.class);
    fragment.image_text = Utils.findRequiredViewAsType(view, R.id.image_text, "field 'image_text'", MaTextView.class);
    // The view is looked up once, then cast for the field and given the listener, so the stored
    // button and the clickable view are the same object.
    View renewBtn = Utils.findRequiredView(view, R.id.btn_add_on_renew, "field 'btnRenew' and method 'activateAddon'");
    fragment.btnRenew = Utils.castView(renewBtn, R.id.btn_add_on_renew, "field 'btnRenew'", MaButton.class);
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread. A fast double tap therefore calls activateAddon once and does not open two flows.
    renewBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.activateAddon();
      }
    });
    View removeButton = Utils.findRequiredView(view, R.id.btn_add_on_remove, "field 'btnRemove' and method 'deactivateAddon'");
    fragment.btnRemove = Utils.castView(removeButton, R.id.btn_add_on_remove, "field 'btnRemove'", MaButton.class);
    // Debounced the same way, so a quick double tap opens one unsubscribe dialog.
    removeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.deactivateAddon();
      }
    });
    fragment.mRecurringAddonContainer = Utils.findRequiredViewAsType(view, R.id.recurring_addon_checkbox_container, "field 'mRecurringAddonContainer'", LinearLayout.class);
    fragment.mRecurringAddonCheckbox = Utils.findRequiredViewAsType(view, R.id.recurring_addon_checkbox, "field 'mRecurringAddonCheckbox'", ImageView.class);
    fragment.mRecurringAddonText = Utils.findRequiredViewAsType(view, R.id.recurring_addon_text, "field 'mRecurringAddonText'", MaTextView.class);
  }

  @Override
  public void unbind() {
  }
}
