/*
 * Subscriptions screen built on MyAddonsFragment, with its own layout, its own presenter and its
 * own unsubscribe confirmation. showUnsubscribeConfirmation lists the presenter's selected add-ons
 * in a dialog that cannot be cancelled. Confirm asks the presenter to remove the selected add-ons.
 * The other result clears the selection and redraws the list through the inherited adapter.
 * Selection changes reported to onSelectionChanged take no effect here.
 */
package com.teldenex.unified.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IMyAddonsPresenter;
import com.teldenex.unified.ui.presenters.SubscriptionsPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;

public class SubscriptionsFragment extends MyAddonsFragment {

    @Override
    public void initPresenter() {
        presenter = new SubscriptionsPresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    /**
     * The lint suppression covers the format argument passed to
     * subscriptions_unsubscribe_confirmation below.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    protected void showUnsubscribeConfirmation() {

        // Builds one block per add-on, with a newline between blocks. Each block is the add-on's
        // code, or its unit when the code is null or empty, followed by a line holding its hint or
        // nothing. For example, codes A and B with hint h only on A give "A\nh\nB\n".
        StringBuilder allitems = new StringBuilder();
        for (Item item : ((IMyAddonsPresenter)presenter).getSelectedAddons()) {
            if (allitems.length() > 0) {
                allitems.append("\n");
            }
            allitems.append(!StringUtils.isNullOrEmpty(item.getCode()) ? item.getCode() : item.getUnit());
            allitems.append("\n");
            allitems.append(!StringUtils.isNullOrEmpty(item.getHint()) ? item.getHint() : "");
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("messageText", getString(R.string.subscriptions_unsubscribe_confirmation, allitems.toString()));
        bundle.putInt("button1id", R.string.confirm);
        bundle.putInt("button3id", R.string.key_cancel);

        dialog.setArguments(bundle);
        // Not cancelable, so back or an outside tap cannot close it without a button result.
        dialog.setCancelable(false);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int mResult) {
                // Only request tag 0, the one set above, is handled.
                if(requestCode == 0) {
                    // Only -1 (Confirm) removes the selected add-ons. Every other result cancels,
                    // reloading the add-ons and redrawing the list.
                    if (mResult != -1) {
                        // Cancel
                        ((IMyAddonsPresenter)presenter).clearSelection();
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        // Confirm
                        ((IMyAddonsPresenter)presenter).removeSelectedAddons();
                    }
                }
            }
        });
        dialog.show(getChildFragmentManager(), "Unsubscribe confirmation");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_subscriptions;
    }

    @Override
    public void onSelectionChanged(HashMap<String, Item> selectedItems) {
    }
}
