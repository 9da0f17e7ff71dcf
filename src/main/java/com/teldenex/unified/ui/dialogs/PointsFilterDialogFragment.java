/*
 * Shows a dialog that lists the presenter's history filter categories as radio buttons and sends
 * the checked one back to the presenter. The presenter must be set through setPresenter before the
 * view is created, because onCreateView asks it to show the selected category right after binding.
 * That request leads to showCategoryFilter, which fills the radio group. The positive button
 * builds FilterArgs from the checked buttons. If the presenter has filters but none is checked, a
 * notice dialog opens and this dialog stays up; otherwise the args go to applyHistoryFilter and
 * the dialog closes.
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
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubHistoryPresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubHistoryPresenter;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;

public class PointsFilterDialogFragment extends BaseDialogFragment implements LoyaltyClubHistoryPresenter.IFilterDialogView {

    /**
     * Not null-checked anywhere in this class, so setPresenter has to run before onCreateView,
     * filter or showCategoryFilter.
     */
    ILoyaltyClubHistoryPresenter presenter;

    @BindView(R.id.tv_main_title)
    MaTextView mTitle;

    @BindView(R.id.categories)
    RadioGroup mCategories;

    @BindView(R.id.button_filter_positive)
    MaButton mButtonFilterPositive;

    @BindView(R.id.button_filter_negative)
    MaButton mButtonFilterNegative;

    /**
     * categories stays unset when the presenter has no filters. Otherwise it holds the text of
     * each checked button, which a RadioGroup normally limits to zero or one entry.
     */
    private FilterArgs buildFilterArgs() {
        FilterArgs filterArgs = new FilterArgs();

        if( presenter.getHistoryFilters() != null ) {
            ArrayList<String> categories = new ArrayList<>();
            int childCount = mCategories.getChildCount();
            for( int i=0; i<childCount; i++ ) {
                // The cast relies on every child of the group being a RadioButton, which holds
                // while showCategoryFilter is the only code that adds children.
                if( ((RadioButton)mCategories.getChildAt(i)).isChecked() )
                    categories.add(((RadioButton)mCategories.getChildAt(i)).getText().toString());
            }
            filterArgs.categories = categories;
        }
        return filterArgs;
    }

    /**
     * Builds an info dialog with a single button; the listener dismisses it whatever is clicked,
     * and the filter dialog stays open beneath it.
     */
    private void showFilterNotSelectedDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag",0);
        args.putInt("titleid",R.string.filter_not_selected_title);
        args.putString("messageText", getString(R.string.filter_not_selected_text));
        args.putInt("button1id",R.string.filter_buton_positive);
        dialog.setArguments(args);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int id, int clicked) {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(),"Select filter");
    }

    public void setPresenter(ILoyaltyClubHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.button_filter_negative)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.button_filter_positive)
    public void filter() {
        FilterArgs filterArgs = buildFilterArgs();
        // Only an empty list blocks the filter. For example, filters ["A","B"] with nothing
        // checked shows the notice, while null filters leave categories null and pass straight to
        // applyHistoryFilter.
        if (presenter.getHistoryFilters()!=null && filterArgs!=null && filterArgs.categories!=null && filterArgs.categories.isEmpty()) {
            showFilterNotSelectedDialog();
        } else {
            presenter.applyHistoryFilter(filterArgs);
            dismiss();
        }
    }

    @Override
    public void showCategoryFilter(String selectedCategory) {
        // getHistoryFilters must be non-null here. New buttons are appended after any already in
        // the group, so each call adds another full set.
        for( String filterItem : presenter.getHistoryFilters() ) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(filterItem);
            // The setTextAppearance(int) overload exists only from API 23, so older devices use
            // the overload that takes a Context.
            if(Build.VERSION.SDK_INT < 23) {
                radioButton.setTextAppearance(getContext(), R.style.radio_button_text);
            } else {
                radioButton.setTextAppearance(R.style.radio_button_text);
            }
            mCategories.addView(radioButton);
        }

        // The match ignores case, so "points" checks a button labelled "Points". If no label
        // matches, every button ends up unchecked.
        if( !StringUtils.isNullOrEmpty(selectedCategory) ) {
            int childCount = mCategories.getChildCount();
            for( int idx = 0; idx < childCount; idx++ ) {
                RadioButton radioButton = (RadioButton)mCategories.getChildAt(idx);
                if( selectedCategory.equalsIgnoreCase(radioButton.getText().toString()) )
                    radioButton.setChecked(true);
                else
                    radioButton.setChecked(false);
            }
        } else {
            if(mCategories.getChildCount()!=0)
                ((RadioButton)mCategories.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sizeDialogToScreen();


        View view = inflater.inflate(R.layout.points_filter_dialog, container);

        ButterKnife.bind(this, view);

        // Runs after ButterKnife.bind, so mCategories is bound before any showCategoryFilter
        // callback.
        presenter.showSelectedCategory();

        return view;
    }

    /**
     * The null check lets this run before ButterKnife has bound the group; in that case it does
     * nothing.
     */
    public void selectFirstCategory() {
        if( mCategories != null )
            if(mCategories.getChildCount() != 0)
                ((RadioButton)mCategories.getChildAt(0)).setChecked(true);
    }

}
