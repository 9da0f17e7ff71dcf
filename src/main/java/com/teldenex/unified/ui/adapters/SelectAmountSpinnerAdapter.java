/*
 * Backs a spinner of amount strings from a list held in this class rather than in the superclass.
 * getCount, getItem and getItemId all answer from that list, and each position serves as its own
 * id. The closed spinner view is inflated from the caller's layout and shows the chosen text in
 * its spinner_item view. Dropdown rows reuse recycled views built from a shared spinner dropdown
 * item layout.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.stripe.android.R;

import java.util.List;

public class SelectAmountSpinnerAdapter extends ArrayAdapter<String> {

    private Activity activity;
    private List<String> items;
    private int layoutRes;

    public SelectAmountSpinnerAdapter(Activity activity, int textViewResourceId, List<String> items) {
        // No list is passed to the superclass, which leaves its storage empty; the count and item
        // methods below are overridden for that reason.
        super(activity, textViewResourceId);
        this.activity = activity;
        this.items = items;
        this.layoutRes = textViewResourceId;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        View spinnerElement = view;
        if(spinnerElement == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            spinnerElement = inflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent,false);
        }

        String currentItem = getItem(position);
        if(currentItem != null) {
            // A null entry leaves a recycled dropdown row showing its previous text.
            TextView spinnerLabel = (TextView) spinnerElement.findViewById(android.R.id.text1);
            spinnerLabel.setText(currentItem);
        }
        return spinnerElement;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String currentItem = getItem(position);
        LayoutInflater inflater = activity.getLayoutInflater();
        View spinnerView = inflater.inflate(layoutRes, parent,false);

        // The label id is resolved from the app's own resources, not the resource class used for
        // the dropdown layout, so layoutRes must contain a spinner_item view.
        TextView spinnerLabel = (TextView) spinnerView.findViewById(com.dortaro.mylime.android.R.id.spinner_item);
        if(currentItem != null) {
            spinnerLabel.setText(currentItem);

            // A single choice needs no dropdown indicator
            if(items.size() < 2){
                // With one amount, all four compound drawables are cleared. With two or more, the
                // layout's drawables stay.
                spinnerLabel.setCompoundDrawables(null,null,null,null);
            }
        }
        return spinnerView;
    }
}
