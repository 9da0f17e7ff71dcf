/*
 * Shows a dialog where the user picks a loyalty points category from radio buttons, then hands the
 * choice to the presenter as FilterArgs. onCreateView prepares the window, inflates and binds the
 * layout, then asks the presenter to show the selected category. showCategoryFilter, a
 * view-interface method, builds one radio button per presenter category and checks the matching
 * one. The positive button gathers the checked text. If the presenter has categories and nothing
 * is checked, a notice dialog opens and this dialog stays; otherwise the filter is applied and the
 * dialog closes.
 */
package com.teldenex.unified.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.ILoyaltyClubPointsExchangePresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubPointsExchangePresenter;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangePointsFilterDialogFragment extends BaseDialogFragment implements LoyaltyClubPointsExchangePresenter.IFilterDialogView {
    /**
     * Supplies the category list and receives the filter; it must be set through setPresenter
     * before onCreateView runs, which calls it straight away.
     */
    ILoyaltyClubPointsExchangePresenter presenter;

    @BindView(R.id.categories)
    RadioGroup mCategories;

    @BindView(R.id.button_filter_positive)
    MaButton mButtonFilterPositive;

    @BindView(R.id.button_filter_negative)
    MaButton mButtonFilterNegative;

    @BindView(R.id.tv_main_title)
    MaTextView mTitle;

    /**
     * Gathers the text of every checked button; a radio group normally allows at most one. When
     * the presenter has no category list, categories is left as FilterArgs created it.
     */
    private FilterArgs buildFilterArgs() {

        FilterArgs instance = new FilterArgs();
        if (presenter.getCategories() != null) {

            ArrayList<String> selectedCategories = new ArrayList<>();

            for (int i = 0, nsize = mCategories.getChildCount(); i < nsize; i++) {
                // The cast holds only while the group contains nothing but the radio buttons added
                // by showCategoryFilter.
                if (((RadioButton) mCategories.getChildAt(i)).isChecked()) {
                    selectedCategories.add(((RadioButton) mCategories.getChildAt(i)).getText().toString());

                }
            }
            instance.categories = selectedCategories;


        }
        return instance;
    }

    /**
     * Builds the notice from CustomDialogFragment's argument keys: the title and single positive
     * button as string resource ids, and the message as resolved text. It is shown through the
     * child fragment manager, tying it to this dialog.
     */
    private void showNoSelectionDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bunble = new Bundle();
        bunble.putInt("requesttag", 0);
        bunble.putInt("titleid", R.string.filter_not_selected_title);
        bunble.putString("messageText", getString(R.string.filter_not_selected_text));
        bunble.putInt("button1id", R.string.filter_buton_positive);

        dialog.setArguments(bunble);
        // With a listener set, CustomDialogFragment reports the click here instead of to the
        // activity.
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int buttonPressed) {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "Select filter");

    }

    public void setPresenter(ILoyaltyClubPointsExchangePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Closes without touching the presenter, so the previous filter stays in force.
     */
    @OnClick(R.id.button_filter_negative)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.button_filter_positive)
    public void filter() {
        FilterArgs args = buildFilterArgs();

        // The empty-selection check runs only when the presenter has categories; without them the
        // args are applied as built.
        if (presenter.getCategories() != null) {

            if (args != null) {
                if (args.categories != null) {
                    if (args.categories.isEmpty()) {
                        showNoSelectionDialog();
                        return;
                    }
                }
            }
        }



        presenter.applyPointsFilter(args);
        dismiss();
    }

    /**
     * Appends to the buttons already in the group, so a second call adds a second set.
     */
    @Override
    public void showCategoryFilter(String selectedCategory) {
        List<String> categories = presenter.getCategories();

        for (String category : categories) {
            final RadioButton rdbtn = new RadioButton(getActivity());

            rdbtn.setText(category);
            // The resource-only overload of setTextAppearance needs API 23; older versions take
            // the context overload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                rdbtn.setTextAppearance(getContext(), R.style.radio_button_text);
            } else {
                rdbtn.setTextAppearance(R.style.radio_button_text);
            }

            mCategories.addView(rdbtn);
        }

        // Matching ignores case, so "travel" checks a "Travel" button. No match leaves every
        // button unchecked. A null or empty name checks the first button instead.
        if (!StringUtils.isNullOrEmpty(selectedCategory)) {

            for (int i = 0, nsize = mCategories.getChildCount(); i < nsize; i++) {
                RadioButton rdb = (RadioButton) mCategories.getChildAt(i);
                if (selectedCategory.equalsIgnoreCase(rdb.getText().toString())) {
                    rdb.setChecked(true);
                } else {
                    rdb.setChecked(false);
                }

            }

        } else if (mCategories != null && mCategories.getChildCount() > 0) {
            ((RadioButton) mCategories.getChildAt(0)).setChecked(true);

        }
    }


    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     *                  The fragment should not add the view itself, but this can be used to generate the LayoutParams
     *                  of the view.
     * @param savedInstanceState Bundle If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Returns the view for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup comes first, because Android requires a window feature to be requested
        // before content is added. The transparent background lets the layout draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sizeDialogToScreen();
        View rootView = inflater.inflate(R.layout.points_filter_dialog, container);
        ButterKnife.bind(this, rootView);
        // Called after binding, so mCategories is already bound when the view methods run.
        presenter.showSelectedCategory();
        return rootView;
    }
}
