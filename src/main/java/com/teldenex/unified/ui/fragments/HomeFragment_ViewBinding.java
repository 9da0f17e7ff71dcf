package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortaro.mylime.android.R;

/**
 * Assigns HomeFragment's view fields directly. That is why they must stay non-private, and why
 * their ids must match fragment_home.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Ctor that binds our variables and controls with the XML via ButterKnife
     *
     * @param model Reference to the object containing the binding
     * @param view Reference to the view
     */
    public HomeFragment_ViewBinding(HomeFragment model, View view) {
        this.target = model;
        model.mCardContainer = Utils.findRequiredViewAsType(view, R.id.ll_card_container, "field 'mCardContainer'", LinearLayout.class);
        model.fabButton = Utils.findRequiredViewAsType(view, R.id.fab_button, "field 'fabButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        HomeFragment model = this.target;
        if (model == null) {
            return;
        }
        this.target = null;
        model.mCardContainer = null;
        model.fabButton = null;
    }
}
