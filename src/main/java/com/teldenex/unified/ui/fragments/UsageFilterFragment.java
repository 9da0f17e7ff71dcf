/*
 * Shows a usage-history filter screen and turns the user's choices into a FilterArgs. The
 * presenter sets up the screen through the IFilterDialogView callbacks: it adds category switches,
 * sets the dates and order options, and shows or hides sections. onCreateView inflates and binds
 * the layout once and then asks the presenter to populate it, so setPresenter must run first. The
 * positive button builds FilterArgs from the views and blocks an empty category selection when
 * categories exist. It then hands the args to the presenter and closes the screen with a
 * REMOVE_SELF navigation event. The negative button only closes the screen.
 */
package com.teldenex.unified.ui.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.UsageDetails;
import com.teldenex.umw.model.UsageDetailsCategory;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.dialogs.FilterDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IUsageHistoryDetailsPresenter;
import com.teldenex.unified.ui.presenters.UsageHistoryPresenter;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class UsageFilterFragment extends BaseFragment implements UsageHistoryPresenter.IFilterDialogView {

    /**
     * Tag passed to L.logTaggedMessage, taken from FilterDialogFragment's simple name.
     */
    private static String             logTag         = FilterDialogFragment.class.getSimpleName();
    /**
     * The bound fields below are filled by UsageFilterFragment_ViewBinding, so they are not
     * private. They stay null until onCreateView binds the layout.
     */
    @BindView(R.id.ll_date_picker)
    RelativeLayout                    mDatePickerSection;
    @BindView(R.id.ll_end_date_picker)
    RelativeLayout                    mEndDatePickerSection;
    @BindView(R.id.order_by_layout)
    RelativeLayout                    mOrderBySection;
    /**
     * Holds one Switch per category in the order of details.categories. buildFilterArgs relies on
     * child index i matching categories.get(i).
     */
    @BindView(R.id.ll_categories)
    LinearLayout                      mCategories;
    @BindView(R.id.order_by_spinner)
    Spinner                           mOrderBySpinner;
    /**
     * Shown and set only when the presenter passes a non-null value to setExcludeFree.
     */
    @BindView(R.id.sw_exclude_free)
    Switch                            mExcludeFree;
    @BindView(R.id.order_by_line)
    View                              mOrderByLine;
    @BindView(R.id.line_top_type)
    View                              mLineTopOrder;
    /**
     * Holds the start date formatted with the presenter's pattern. The end-date picker parses this
     * text back with the same pattern to get its minimum date.
     */
    @BindView(R.id.s_start_date)
    TextView                          mStartDate;
    @BindView(R.id.s_end_date)
    TextView                          mEndDate;
    @BindView(R.id.tv_others)
    MaTextView                        mOthers;
    @BindView(R.id.tv_order)
    View                              mTvOrder;
    @BindView(R.id.order_date_title)
    View                              mOrderDateTitle;
    @BindView(R.id.button_filter_positive)
    MaButton                          mButtonFilterPositive;
    @BindView(R.id.button_filter_negative)
    MaButton                          mButtonFilterNegative;
    /**
     * Set through setPresenter. It must be set before onCreateView, which calls populateFilterDialog
     * on it.
     */
    private IUsageHistoryDetailsPresenter usageHistoryPresenter;

    /**
     * Left empty because the presenter is supplied through setPresenter instead of being created
     * here.
     */
    @Override
    public void initPresenter() {

    }

    /**
     * Posts a navigation event on the application bus, with action id REMOVE_SELF and this fragment as its
     * data. Both the cancel button and a successful filter end here.
     */
    private void closeFilter() {

        // Uses getContext(), so this must run while the fragment is attached.
        NavigationEvent navigationEvent = new NavigationEvent();
        navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
        navigationEvent.setGenericData(this);
        ((UnifiedApp) getContext().getApplicationContext()).getBus().post(navigationEvent);
    }

    /**
     * Collects the current screen state. Empty date text leaves that date field unset. The order
     * value is the spinner's displayed text, meaning the string resolved in fillOrderBySpinner,
     * not the resource name passed in.
     */
    private FilterArgs buildFilterArgs() {

        FilterArgs filterArgs = new FilterArgs();

        String start = null;
        String end = null;
        String order = null;

        if (!StringUtils.isNullOrEmpty(mStartDate.getText().toString())) {
            start = mStartDate.getText().toString();
            if (start != null && !start.isEmpty()) {
                filterArgs.startDate = start;
            }
        }
        if (!StringUtils.isNullOrEmpty(mEndDate.getText().toString())) {
            end = mEndDate.getText().toString();
            if (end != null && !end.isEmpty()) {
                filterArgs.endDate = end;
            }
        }
        // getSelectedItem is null when the spinner has no adapter or no items, which leaves order
        // unset.
        if (mOrderBySpinner.getSelectedItem() != null) {

            L.logTaggedMessage(logTag, "mOrderBySpinner");
            order = mOrderBySpinner.getSelectedItem().toString();
            if (order != null && !order.isEmpty()) {
                filterArgs.order = order;
            }
        }

        // Categories and excludeFree are read only when the presenter holds usage details.
        // Otherwise neither is assigned.
        if (usageHistoryPresenter.getUsageDetails() != null) {

            ArrayList<String> categories = new ArrayList<>();
            int size = mCategories.getChildCount();
            // Child i maps to category i because setFilterDetails adds one switch per category in
            // list order. Example: categories voice, sms and data with only the second switch
            // checked give a list holding just the sms key.
            for (int i = 0; i < size; i++) {
                // The cast assumes mCategories contains only the Switches added by
                // setFilterDetails.
                Switch s = (Switch) mCategories.getChildAt(i);
                if (s.isChecked())
                    categories.add(usageHistoryPresenter.getUsageDetails().categories.get(i).key);
            }

            // Written only when the details carry an exclude-free value, the same case in which
            // setExcludeFree makes the switch visible.
            if (usageHistoryPresenter.getUsageDetails().excludeFree != null) {
                boolean excludedFree = mExcludeFree.isChecked();
                filterArgs.excludeFree = excludedFree;
            }

            // Assigned even when empty, so filter() can see that no category was checked.
            filterArgs.categories = categories;
        }

        return filterArgs;
    }

    /**
     * Tells the user that no category is selected and keeps the filter screen open. The single
     * button only dismisses the dialog.
     */
    private void showNoCategoryDialog() {

        CustomDialogFragment dialog = new CustomDialogFragment();

        // Supply requestTag as an argument
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.filter_not_selected_title);
        args.putString("messageText", getString(R.string.filter_not_selected_text));
        args.putInt("button1id", R.string.filter_buton_positive);
        dialog.setArguments(args);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

            @Override
            public void onResult(int requestTag, int resultFlags) {
                dialog.dismiss();
            }
        });

        // The dialog goes on the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        dialog.show(getChildFragmentManager(), "Select filter");
    }

    @Override
    public void showDatePickers() {

        // Shows both date rows and their title. hideDatePickers hides the same three views.
        mDatePickerSection.setVisibility(View.VISIBLE);
        mEndDatePickerSection.setVisibility(View.VISIBLE);
        mOrderDateTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOrderByType() {

        // Hides only the two divider lines around the order section. showOrderBy makes them
        // visible again.
        mLineTopOrder.setVisibility(View.GONE);
        mOrderByLine.setVisibility(View.GONE);
    }

    @Override
    public void hideOrderBy() {

        // Hides the order spinner section and its label. setOrderByOptions makes them visible
        // again.
        mOrderBySection.setVisibility(View.GONE);
        mTvOrder.setVisibility(View.GONE);
    }

    @Override
    public void setFilterDetails(UsageDetails details, boolean showIcons) {

        Switch switchCategory;
        // Null details, or null or empty categories, add no switches. In that case buildFilterArgs
        // collects an empty list and filter() does not show the no-category dialog.
        if (details != null) {
            if (details.categories != null) {
                if (!details.categories.isEmpty()) {
                    for (UsageDetailsCategory category : details.categories) {
                        // The switch is inflated with a null parent, so the root layout params
                        // from the XML are dropped. They are set explicitly on the next line.
                        switchCategory = (Switch) getActivity().getLayoutInflater().inflate(R.layout.usage_filter_switch, null);
                        switchCategory.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        switchCategory.setText(category.text);
                        // The initial checked state comes from category.active.
                        switchCategory.setChecked(category.active);
                        switchCategory.setTextOff(getString(R.string.switch_text_off));
                        switchCategory.setTextOn(getString(R.string.switch_text_on));

                        if (showIcons) {
                            // Keys are compared case-insensitively with key strings from
                            // resources. Message and sms share the SMS icon, and any unmatched key
                            // falls back to the data icon.
                            if (category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_voice)))
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_voice, 0, 0, 0);
                            else if (category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_message)))
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_sms, 0, 0, 0);
                            else if (category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_sms)))
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_sms, 0, 0, 0);
                            else if (category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_promotion)))
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_promotion, 0, 0, 0);
                            else if (category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_balance)))
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_balance, 0, 0, 0);
                            else if (category.key.equalsIgnoreCase(getResources().getString(R.string.usage_typekey_credit)))
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_credit, 0, 0, 0);
                            else
                                switchCategory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_data, 0, 0, 0);

                            switchCategory.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.standard_padding));
                        }
                        // Switches are only appended, so the index mapping in buildFilterArgs
                        // holds only if this runs once per view, as onCreateView ensures.
                        mCategories.addView(switchCategory);
                    }
                }
            }
        }
    }

    @Override
    public void setExcludeFree(Boolean excludeFree) {

        // A null value, or a switch that is not yet bound, hides the Others label. The switch's
        // own visibility is left as the layout defines it.
        if (mExcludeFree != null && excludeFree != null) {
            mExcludeFree.setVisibility(View.VISIBLE);
            mOthers.setVisibility(View.VISIBLE);
            mExcludeFree.setChecked(excludeFree);
            mExcludeFree.setTextOff(getString(R.string.switch_text_off));
            mExcludeFree.setTextOn(getString(R.string.switch_text_on));
        }
        else
            mOthers.setVisibility(View.GONE);
    }

    @Override
    public void setStartDate(final long startDate, final String pattern) {

        // Uses the presenter's pattern. The same formatter later parses the end-date text, so both
        // dates must be shown with one pattern.
        final DateFormat formatter = new SimpleDateFormat(pattern);
        Date date = new Date(startDate);
        // Holds the displayed date so the picker opens on it.
        Calendar newCalendar = new GregorianCalendar();
        newCalendar.setTime(date);
        String startDateString = formatter.format(date);

        mStartDate.setText(startDateString);

        // Each call replaces the click listener, so the picker always opens at the latest shown
        // date.
        mStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        // Calling setStartDate again shows the chosen date and rebinds the
                        // listener to it.
                        setStartDate(newDate.getTimeInMillis(), pattern);
                        try {
                            // If the new start is later than the shown end, the end moves to the
                            // new start. Example: picking a start two days after the shown end
                            // sets the end to that same day. Unparseable end text only prints a
                            // stack trace and leaves the end as it is.
                            Date d = formatter.parse(mEndDate.getText().toString());
                            long endDate = d.getTime();
                            long startDate = newDate.getTimeInMillis();

                            if (startDate > endDate)
                                setEndDate(newDate.getTimeInMillis(), pattern);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // A start date in the future cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Wired by the binding class to the negative button.
     */
    @OnClick(R.id.button_filter_negative)
    public void cancel() {
        closeFilter();
    }

    @Override
    public void showOrderBy() {

        mLineTopOrder.setVisibility(View.VISIBLE);
        mOrderByLine.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_filter_positive)
    public void filter() {

        FilterArgs filterArgs = buildFilterArgs();

        // The empty-selection check applies only when the presenter has a non-empty category list.
        // Without categories, the filter goes ahead with the list as collected.
        if (usageHistoryPresenter.getUsageDetails() != null && usageHistoryPresenter.getUsageDetails().categories != null && !usageHistoryPresenter.getUsageDetails().categories.isEmpty()) {
            if (filterArgs != null) {
                if (filterArgs.categories != null) {
                    if (filterArgs.categories.isEmpty()) {
                        showNoCategoryDialog();
                        return;
                    }
                }
            }
        }

        // Progress is shown before the args are handed on, and the screen closes as soon as
        // applyUsageFilter returns.
        showProgress();
        usageHistoryPresenter.applyUsageFilter(filterArgs);
        closeFilter();
    }

    @Override
    public void setOrderByOptions(List<String> display) {

        // Makes the section visible again after any hideOrderBy, then fills the spinner.
        mOrderBySection.setVisibility(View.VISIBLE);
        mTvOrder.setVisibility(View.VISIBLE);
        fillOrderBySpinner(display);
    }

    @Override
    public void hideDatePickers() {

        mDatePickerSection.setVisibility(View.GONE);
        mEndDatePickerSection.setVisibility(View.GONE);
        mOrderDateTitle.setVisibility(View.GONE);
    }

    /**
     * Each entry in display is a string resource name resolved by ResourceUtils.getStringByName. A
     * null or empty list falls back to two options, date and type. The resolved text is what
     * buildFilterArgs sends as the order.
     */
    public void fillOrderBySpinner(List<String> display) {

        ArrayAdapter<String> adapter;
        List<String> orderByArray = new ArrayList<>();

        if (display != null && display.size() > 0) {
            for (String item : display) {
                orderByArray.add(ResourceUtils.getStringByName(getContext(), item));
            }
        }
        else {
            orderByArray.add(getString(R.string.filter_date));
            orderByArray.add(getString(R.string.filter_type));
        }

        // The selected item uses spinner_item_filter. The dropdown layout set last replaces the
        // one set before it.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_filter, orderByArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mOrderBySpinner.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);

        // Hides the filter action while this screen is shown.
        if (menu != null)
            menu.findItem(R.id.action_filter).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and populated only on the first call. Later calls return the cached
        // rootView, so populateFilterDialog cannot add category switches a second time.
        if (null == rootView) {

            rootView = inflater.inflate(R.layout.filter_dialog, container, false);

            ButterKnife.bind(this, rootView);
            // Throws if setPresenter has not run. This call drives the presenter's view callbacks
            // above.
            usageHistoryPresenter.populateFilterDialog();
        }

        return rootView;
    }

    @Override
    public void setEndDate(final long endDate, final String pattern) {

        // Mirrors setStartDate, but the picker has no upper limit and its lower limit is the shown
        // start date.
        final DateFormat formatter = new SimpleDateFormat(pattern);
        Date date = new Date(endDate);
        Calendar newCalendar = new GregorianCalendar();
        newCalendar.setTime(date);
        String startDateString = formatter.format(date);

        mEndDate.setText(startDateString);

        mEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        // No comparison with the start is needed here because the picker's minimum
                        // date already blocks earlier days.
                        setEndDate(newDate.getTimeInMillis(), pattern);
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // If the start text cannot be parsed, the picker gets no lower bound and a stack
                // trace is printed.
                try {
                    Date d = formatter.parse(mStartDate.getText().toString());
                    long min = d.getTime();
                    datePickerDialog.getDatePicker().setMinDate(min);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    Date d = formatter.parse(mStartDate.getText().toString());
                    long start_date = d.getTime();
                    datePickerDialog.getDatePicker().setMinDate(start_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });
    }

    /**
     * Must be called before the fragment's view is created.
     */
    public void setPresenter(IUsageHistoryDetailsPresenter presenter) {
        usageHistoryPresenter = presenter;
    }
}
