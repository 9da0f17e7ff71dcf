/*
 * Shows a usage-history filter dialog and passes the choices to the presenter as FilterArgs. It
 * holds optional date spinners, an order-by spinner, one switch per usage category and an
 * exclude-free switch. onCreateView inflates and binds the layout, then asks the presenter to
 * populate it. The presenter drives it through view-interface methods that show or hide sections,
 * add category switches, fill the order-by list and set the exclude-free switch. The positive
 * button reads the widgets and refuses an empty category selection when categories exist;
 * otherwise it applies the filter and dismisses.
 */
package com.teldenex.unified.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.UsageDetails;
import com.teldenex.umw.model.UsageDetailsCategory;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IUsageHistoryDetailsPresenter;
import com.teldenex.unified.ui.presenters.UsageHistoryPresenter;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogFragment extends BaseDialogFragment implements UsageHistoryPresenter.IFilterDialogView {

    /**
     * Tag for the log line written while the order-by selection is read.
     */
    private static String TAG = FilterDialogFragment.class.getSimpleName();

    /**
     * Source of the usage details and target of applyUsageFilter. It is read in onCreateView,
     * buildFilterArgs and filter, so it must be non-null before the view is created.
     */
    private IUsageHistoryDetailsPresenter presenter;

    @BindView(R.id.order_by_spinner)
    Spinner mOrderBySpinner;

    @BindView(R.id.tv_main_title)
    MaTextView mTitle;
    @BindView(R.id.ll_date_picker)
    LinearLayout mDatePickerSection;

    @BindView(R.id.order_by_layout)
    LinearLayout mOrderBySection;


    @BindView(R.id.s_start_date)
    Spinner mStartDate;
    @BindView(R.id.s_end_date)
    Spinner mEndDate;

    @BindView(R.id.sw_exclude_free)
    Switch mExcludeFree;
    @BindView(R.id.tv_others)
    MaTextView mOthers;

    @BindView(R.id.ll_categories)
    LinearLayout mCategories;

    @BindView(R.id.button_filter_positive)
    MaButton mButtonFilterPositive;

    @BindView(R.id.button_filter_negative)
    MaButton mButtonFilterNegative;

    @BindView(R.id.line_top_type)
    View mLineTopOrder;

    @BindView(R.id.space_type)
    View mSpaceSeparator;



    /**
     * The presenter's dates are ignored here, so these calls do not fill the date spinners.
     */
    @Override
    public void setStartDate(long currentQuotaDate, String value) {
        // no-op
    }

    @Override
    public void setEndDate(long currentUtcEndDate, String value) {
        // no-op
    }

    /**
     * Looks up a string resource by its resource name.
     *
     * @param lookupKey name of the string resource
     */
    private String getLocalizedString(String lookupKey) {
        // Resolves the name through getIdentifier. An unknown name yields id 0, getString then
        // throws Resources.NotFoundException, and the catch turns that into null.
        String value;
        try {
            value = getResources().getString(getResources().getIdentifier(lookupKey, "string", getActivity().getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    /**
     * Each spinner's selected item is turned into text and used only if non-empty. A spinner with
     * no selection leaves its field as FilterArgs created it.
     */
    private FilterArgs buildFilterArgs() {

        FilterArgs instance = new FilterArgs();

        if (mStartDate.getSelectedItem() != null) {

            String startDate = mStartDate.getSelectedItem().toString();
            if (startDate != null && !startDate.isEmpty()) {
                instance.startDate = startDate;
            }
        }

        if (mEndDate.getSelectedItem() != null) {

            String endDate = mEndDate.getSelectedItem().toString();
            if (endDate != null && !endDate.isEmpty()) {
                instance.endDate = endDate;
            }

        }
        if (mOrderBySpinner.getSelectedItem() != null) {
            L.logTaggedMessage(TAG, "mOrderBySpinner");
            String order = mOrderBySpinner.getSelectedItem().toString();
            if (order != null && !order.isEmpty()) {
                instance.order = order;
            }
        }

        // Switch index i is mapped to categories.get(i).key. This needs mCategories to hold
        // exactly the switches setFilterDetails added, in category order. For example, with three
        // categories and only the second switch on, the list is the second category's key.
        if (presenter.getUsageDetails() != null) {

            ArrayList<String> selectedCategories = new ArrayList<>();

            for (int i = 0, nsize = mCategories.getChildCount(); i< nsize; i++){
                if(((Switch)mCategories.getChildAt(i)).isChecked()){
                    selectedCategories.add(presenter.getUsageDetails().categories.get(i).key);
                }
            }

            // The exclude-free value is sent only when the details carry one.
            if (presenter.getUsageDetails().excludeFree != null) {
                instance.excludeFree = mExcludeFree.isChecked();
            }
            instance.categories = selectedCategories;

        }

        return instance;
    }

    /**
     * Same notice as the points filter dialog: title and button by resource id, message as text,
     * and the listener closes it.
     */
    private void showNoSelectionDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bunble = new Bundle();
        bunble.putInt("requesttag", 0);
        bunble.putInt("titleid", R.string.filter_not_selected_title);
        bunble.putString("messageText", getString(R.string.filter_not_selected_text));
        bunble.putInt("button1id", R.string.filter_buton_positive);

        dialog.setArguments(bunble);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int buttonPressed) {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "Select filter");

    }

    @Override
    public void showDatePickers() {
        mDatePickerSection.setVisibility(View.VISIBLE);
    }

    /**
     * This and showOrderBy swap the top line and the spacer, so exactly one of the two is visible
     * after either call.
     */
    @Override
    public void hideOrderByType() {
        mLineTopOrder.setVisibility(View.GONE);
        mSpaceSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOrderBy() {
        mOrderBySection.setVisibility(View.GONE);
    }

    @Override
    public void setFilterDetails(UsageDetails usageDetails2, boolean showIcons) {
        if(usageDetails2!=null){
            List<UsageDetailsCategory> categories = usageDetails2.categories;
            if(categories!=null && !categories.isEmpty()){
                for(UsageDetailsCategory category:categories){
                    Switch sw = new Switch(getActivity());
                    sw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    sw.setText(category.text);
                    sw.setChecked(category.active);
                    sw.setTextOff(getString(R.string.switch_text_off));
                    sw.setTextOn(getString(R.string.switch_text_on));
                    if(showIcons){
                        // Icons come from case-insensitive key matches against string resources.
                        // The message and sms keys both get the SMS icon, and any unmatched key
                        // gets the data icon.
                        if(category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_voice))){
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_voice, 0, 0, 0);
                        }else if(category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_message))){
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_sms, 0, 0, 0);
                        }else if(category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_sms))){
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_sms, 0, 0, 0);
                        }else if(category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_promotion))){
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_promotion, 0, 0, 0);
                        }else if(category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_balance))){
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_balance, 0, 0, 0);
                        }else if(category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_credit))){
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_credit, 0, 0, 0);
                        }else{
                            sw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_data, 0, 0, 0);
                        }
                        sw.setCompoundDrawablePadding(getResources()
                                .getDimensionPixelSize(R.dimen.standard_padding));
                    }

                    mCategories.addView(sw);
                }
            }
    }}

    @Override
    public void setExcludeFree(Boolean excludeFree) {
        if(mExcludeFree != null && excludeFree != null) {
            mExcludeFree.setVisibility(View.VISIBLE);
            mOthers.setVisibility(View.VISIBLE);
            mExcludeFree.setChecked(excludeFree);
            mExcludeFree.setTextOff(getString(R.string.switch_text_off));
            mExcludeFree.setTextOn(getString(R.string.switch_text_on));
        }else{
            mOthers.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.button_filter_negative)
    public void cancel() {
        dismiss();
    }

    @Override
    public void showOrderBy() {
        mLineTopOrder.setVisibility(View.VISIBLE);
        mSpaceSeparator.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_filter_positive)
    public void filter() {
        FilterArgs args = buildFilterArgs();

        // The check needs a non-empty category list. Details with an empty list still yield
        // categories as an empty list, and that is applied rather than refused.
        if(presenter.getUsageDetails() != null && presenter.getUsageDetails().categories != null && !presenter.getUsageDetails().categories.isEmpty()) {
            if (args != null) {
                if (args.categories != null) {
                    if (args.categories.isEmpty()) {
                        showNoSelectionDialog();
                        return;
                    }
                }
            }
        }


        presenter.applyUsageFilter(args);
        dismiss();
    }

    @Override
    public void setOrderByOptions(List<String> orderByList) {
        // The section is shown before the spinner is filled, so a call here undoes hideOrderBy.
        mOrderBySection.setVisibility(View.VISIBLE);
        populateOrderBy(orderByList);
    }

    @Override
    public void hideDatePickers() {
        mDatePickerSection.setVisibility(View.GONE);
    }


    /**
     * Entries are resource names turned into localized text, and a name with no resource is
     * skipped. A null or empty list falls back to date and type.
     */
    public void populateOrderBy(List<String> orderByList) {
        List<String> orderArrayItems = new ArrayList<String>();
        // For example, the names filter_date and one with no string resource give a single
        // localized entry.
        if (orderByList != null && orderByList.size() > 0) {
            for (String order : orderByList) {
                String text = getLocalizedString(order);
                if (text != null) {
                    orderArrayItems.add(text);
                }
            }
        } else {
            orderArrayItems.add(getString(R.string.filter_date));
            orderArrayItems.add(getString(R.string.filter_type));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_create, orderArrayItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The later call replaces the earlier one, so dropdown rows use the support layout.
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // Setting a new adapter replaces the previous entries, and the spinner's selection moves
        // to the first item.
        mOrderBySpinner.setAdapter(adapter);
    }

        /**
         * Called to have the fragment instantiate its user interface view.
         *
         * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment.
         * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
         *                           The fragment should not add the view itself, but this can be used to generate the LayoutParams
         *                           of the view.
         * @param savedInstanceState Bundle If non-null, this fragment is being re-constructed from a previous saved state as given here.
         * @return Returns the view for the fragment's UI, or null.
         */
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
            // Binding happens before populateFilterDialog, so every view method the presenter
            // calls finds its fields bound.
            View rootView = inflater.inflate(R.layout.filter_dialog, container);
            ButterKnife.bind(this, rootView);
            presenter.populateFilterDialog();


            return rootView;
        }

    }
