/*
 * Fetches usage detail records page by page, sorts and groups them by the chosen order, shows them
 * as a flat item list and then swaps phone numbers for contact names. onStart calls
 * loadUsageDetails(true); its response is stored in the Session singleton, and bindRecords reads
 * the records back from there, builds items, hands them to the view and starts loadContactNames. A
 * call with refresh false requests the next page with nextOffset and the previous opaque data, and
 * appends to the same items and groups. populateFilterDialog fills the filter dialog, and its
 * choices come back through applyUsageFilter, which reloads from the first page.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.UsageDetails;
import com.teldenex.umw.model.UsageDetailsCategory;
import com.teldenex.umw.model.UsageDetailsRecord;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.UsageDetailsRequest;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.filter.FilterDialogConfiguration;
import com.teldenex.unified.ui.configuration.usage.UsageConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IUsageHistoryDetailsPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.GroupItem;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageDetailsModel;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Presenter that keeps the paging cursor, the active filter and the accumulated list across calls;
 * the two view interfaces it drives are declared at the end of the class.
 */
public class UsageHistoryPresenter extends BasePresenter implements IUsageHistoryDetailsPresenter {

    /**
     * Tag passed to the tagged log call in applyUsageFilter.
     */
    private static String TAG = "UsageHistoryPresenter";

    /**
     * Filter dialog view; setFilterView can replace it after construction, and
     * populateFilterDialog calls it without a null check.
     */
    private IFilterDialogView filterView;
    private Context context;

    /**
     * startDate and endDate are the range sent with each request, in the server date format;
     * filterStartDate and filterEndDate are only filled in bindRecords from the response while
     * empty; orderBy is matched case-insensitively against the localized amount and type labels.
     */
    private String startDate, endDate, filterStartDate, filterEndDate, orderBy;
    /**
     * Category names sent with the request; stays null until setUsageTypes, or a filter with a
     * non-empty category list, sets it.
     */
    private List<String> categoryFilter;
    private boolean excludeFree;
    /**
     * Page cursor: reset to 1 on refresh and then taken from each successful response; null after
     * a response means there is no further page, so a paging call stops there.
     */
    private Integer nextOffset;

    /**
     * Groups keyed by date, type or the amount label, in first-insertion order; kept across pages
     * so a later page adds to existing groups, and rebuilt on refresh.
     */
    private Map<String, GroupItem> groupsByDate;
    /**
     * Flat list of every item bound since the last refresh, in the order added; this is the list
     * handed to the view and rewritten in place by the contact-name lookup.
     */
    private ArrayList<Item> items;

    /**
     * Latest server response, kept so openFilter can tell whether any categories arrived.
     */
    private Response lastResponse;

    /**
     * Both default to the same pattern, so convertDate leaves text unchanged until the filter
     * configuration supplies different patterns in populateFilterDialog or bindRecords.
     */
    private String displayDateFormat = "yyyy-MM-dd", serverDateFormat = "yyyy-MM-dd";
    /**
     * Configuration read once at construction; it decides where default dates come from in
     * setDefaultDateRange and whether bindRecords fills the filter dates.
     */
    private FilterDialogConfiguration filterConfiguration;
    /**
     * After the first response, each later request hides the loading indicator and calls
     * hideLoadingIndicator when its response arrives.
     */
    private boolean firstLoad = true;

    /**
     * The context must be an Activity, since it is cast to one here and in several methods; a
     * plain application context fails with ClassCastException.
     */
    public UsageHistoryPresenter(Context context, IUsageDetailsView view, IFilterDialogView filterView) {
        super(view);
        this.context = context;
        this.view = view;
        this.filterView = filterView;
        filterConfiguration = FilterDialogConfiguration.getInstance((Activity) context);
    }

    /**
     * Sets startDate and endDate only when a source exists; otherwise they keep their current
     * values, which may stay null.
     */
    private void setDefaultDateRange() {
        // When filtering is driven by usage details, the range is the start and end strings of the
        // session's usage details, taken as they are.
        if(filterConfiguration != null && filterConfiguration.isFilterFromUsageDetail()){
            UsageDetails usageDetails = null;
            if (Session.getInstance().getResponse().getUsageDetails() != null) {
                usageDetails = Session.getInstance().getResponse().getUsageDetails();
            }
            if (usageDetails != null) {
                this.startDate = usageDetails.startDate;
                this.endDate = usageDetails.endDate;
            }
        }else {
            // Otherwise the range is the selected account's cycleProgress start and end, turned
            // into text with formatDate in the server pattern; a missing account or cycleProgress
            // leaves the range unchanged.
            String key = Session.getInstance().getSelectedAccountKey();
            Map<String, Account> accountHashMap = Session.getInstance().getResponse().getAccounts();

            Account account = accountHashMap.get(key);
            if (null != account) {
                if (null != account.cycleProgress) {
                    this.startDate = formatDate(account.cycleProgress.getStart());
                    this.endDate = formatDate(account.cycleProgress.getEnd());
                }
            }
        }
    }

    /**
     * Re-formats a date picked in the dialog from the display pattern into the server pattern; on
     * a parse failure it prints the stack trace and returns null, so the caller stores null.
     */
    private String convertDate(String sourceDate) {
        SimpleDateFormat displayFormat = new SimpleDateFormat(displayDateFormat);
        SimpleDateFormat serverFormat = new SimpleDateFormat(serverDateFormat);
        String formattedDate = null;
        try {
            Date selectedDate = displayFormat.parse(sourceDate);
            formattedDate = serverFormat.format(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return formattedDate;
    }

    @Override
    public UsageDetails getUsageDetails() {
        // Reads from the shared Session response, so it reflects the latest page loaded.
        return Session.getInstance().getResponse().getUsageDetails();
    }

    /**
     * Posts a navigation event on the application's event bus; the application context must be a
     * UnifiedApp for the cast to work.
     */
    @Override
    public void openUsageInsight() {
        ((UnifiedApp) context.getApplicationContext()).getBus().post(new NavigationEvent(NavigationConstants.USAGE_INSIGHT_SCREEN));
    }

    @Override
    public void onStart() {
        // The first load reports progress by putting the loading text into the view's error slot;
        // later loads use the loading indicator, as firstLoad controls.
        if (null != view)
            view.showError(context.getString(R.string.key_loading));
        // refresh true resets the page cursor and makes bindRecords replace the list.
        loadUsageDetails(true);
    }

    @Override
    public void openFilter() {

        // The check uses lastResponse, but the categories used come from the Session response,
        // which onResponse updates from that same response.
        if (null != lastResponse && null != lastResponse.getUsageDetails() && null != lastResponse.getUsageDetails().categories) {
            List<UsageDetailsCategory> usageDetails = Session.getInstance().getResponse().getUsageDetails().categories;

            // With categories present the filter dialog opens; otherwise the server's status
            // message is shown if it has one, else a generic no-data message.
            if (null != usageDetails && !usageDetails.isEmpty()) {
                ((IUsageDetailsView) view).showFilterDialog();
            } else if (null != view) {
                if (null != Session.getInstance().getResponse().getStatusUserMessage() && !StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getStatusUserMessage())) {
                    view.showMessageDialog(Session.getInstance().getResponse().getStatusUserMessage(), "");
                } else {
                    view.showMessageDialog(context.getString(R.string.error_filter_no_data), "");
                }
            }
        } else {
            if (null != view)
                view.showMessageDialog(context.getString(R.string.error_filter_no_data), "");
        }
    }

    /**
     * With no cached names it starts a background lookup, and only when READ_CONTACTS is granted;
     * without the permission items keep their numbers. With a cache it rewrites matching item
     * codes on the main thread and pushes the list to the view.
     */
    public void loadContactNames() { //sets contact names based on contact numbers if permission has been granted
        if (view != null && null == Session.getInstance().getContactNames() || Session.getInstance().getContactNames().isEmpty()) {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                new GetContactDetails().execute();
            }
        } else {
            ArrayList<Item> itemArrayList = items;
            // Each code found as a key in the cache is replaced by its name, so an item whose code
            // is already a name is normally left alone.
            for (int i = 0; i < itemArrayList.size(); i++) {
                String code = itemArrayList.get(i).getCode();
                if (null != Session.getInstance().getContactNames() && !Session.getInstance().getContactNames().isEmpty() && Session.getInstance().getContactNames().containsKey(code)) {
                    String contactName = Session.getInstance().getContactNames().get(code);
                    itemArrayList.get(i).setCode(contactName);
                }
            }
            ((IUsageDetailsView) view).updateItems(itemArrayList);
        }

    }

    /**
     * Looks up a display name for each item's number off the main thread, writing names into the
     * shared Item objects, and publishes its results when done.
     */
    private class GetContactDetails extends AsyncTask {
        /**
         * This copies the list that exists when the task is created, so pages added meanwhile do
         * not change the list that the task walks; the items themselves are shared. A refresh in
         * bindRecords swaps in a new list, so a task started earlier keeps rewriting the old items.
         */
        ArrayList<Item> items = new ArrayList<>(UsageHistoryPresenter.this.items);
        /**
         * Holds names found by this task only; numbers without a contact are not stored, so they
         * are queried again for each later item and each later run.
         */
        HashMap<String, String> contactNames = new HashMap<>();

        @Override
        protected Object doInBackground(Object[] voids) {
            for (int i = 0; i < items.size(); i++) {
                String phoneNumber = "", contactName = "";

                // Items with a null or empty code are skipped.
                if (null != items.get(i).getCode() && !items.get(i).getCode().equals("")) {
                    phoneNumber = items.get(i).getCode();
                    if (contactNames.containsKey(phoneNumber)) { //if number was already looked up in this task, reuse without redoing cursor
                        items.get(i).setCode(contactNames.get(phoneNumber));
                    } else { //in case we don't have contact names, check if they exist in session
                        if (null != Session.getInstance().getContactNames() && !Session.getInstance().getContactNames().isEmpty() && Session.getInstance().getContactNames().containsKey(phoneNumber)) {
                            contactName = Session.getInstance().getContactNames().get(phoneNumber);
                            items.get(i).setCode(contactName);
                        } else { //in case we don't have contact names in session yet, fetch them
                            // Queries the contacts provider's phone lookup with the URL-encoded
                            // number, reading only the display name of the first matching row.
                            Uri lookupUri = Uri.withAppendedPath(
                                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(phoneNumber));
                            String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup.DISPLAY_NAME};

                            Cursor cursor = context.getContentResolver().query(
                                    lookupUri, mPhoneNumberProjection, null, null, null);

                            if (null != cursor && cursor.moveToFirst()) {
                                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                            }
                            // The cursor is closed whether or not a row matched, so each query
                            // releases it before the next item.
                            if (null != cursor && !cursor.isClosed())
                                cursor.close();

                            // An empty name means no match, and the item keeps its number.
                            if (!contactName.equals("")) { //if there is a contactName for this number, save in hashmap
                                contactNames.put(phoneNumber, contactName);
                                items.get(i).setCode(contactName);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground.
            super.onPostExecute(o);
            if (null != view) {
                // The session cache is replaced with this task's map, and the view gets the
                // presenter's current list, which may be newer than the one the task walked; if
                // the view is gone nothing is cached.
                Session.getInstance().setContactNames(contactNames); //store names so later we don't have to refetch/loop
                ((IUsageDetailsView) view).updateItems(UsageHistoryPresenter.this.items);
            }
        }
    }

    @Override
    public void onStop() {
        // Calls bindRecords with refresh true, which rebuilds the groups and item list from the
        // Session response; bindRecords ends early and only logs when view is null.
        super.onStop();
        bindRecords(true);
    }

    /**
     * refresh must be non-null since it is unboxed. With refresh true the request starts at page 1
     * and the list will be replaced; with false the next page is requested and appended.
     */
    public void loadUsageDetails(Boolean refresh) {

        // Defaults are derived only when both ends are unset, so a range with one end set is sent
        // as it is.
        if (endDate == null && startDate == null) {
            setDefaultDateRange();
        }

        if (refresh)
            nextOffset = 1;

        // A paging call with no cursor left means the previous response was the last page; only
        // the footer loader is hidden and no request is made.
        if (nextOffset == null && !refresh) {
            if (null != view) {
                ((IUsageDetailsView) view).hideLoading();
            }
        }else{

            // The footer loader is shown only when paging.
            if (!refresh) {
                ((IUsageDetailsView) view).showLoading();
            }

            if (!firstLoad) {
                showLoadingIndicator();
            }

            UsageDetails currentUsageDetails = null;
            if (Session.getInstance().getResponse().getUsageDetails() != null) {
                currentUsageDetails = Session.getInstance().getResponse().getUsageDetails();
            }

            // Paging sends back the opaque data of the previous response so the server can
            // continue the same listing; a refresh sends none.
            Map omitCopyOpaqueData = null;
            if (currentUsageDetails != null && !refresh) {
                omitCopyOpaqueData = currentUsageDetails.usageOpaqueData;
            }

            // When the configuration removes the filter button, requests go without a date range;
            // the cleared fields make the next call derive defaults again, which are then cleared
            // again.
            if(UsageConfiguration.getInstance((Activity) context).isRemoveFilterButton()){
                this.startDate = null;
                this.endDate = null;
            }

            UsageDetailsRequest usageDetailsRequest = new UsageDetailsRequest(context, new com.android.volley.Response.Listener<Response>() {
                @Override
                public void onResponse(final Response response) {
                    // For the first response firstLoad is still true here, so the indicator that
                    // was never shown is not hidden; the flag is cleared just below.
                    if (!firstLoad) {
                        hideLoadingIndicator();
                    }

                    // New records arrive, so cached names are dropped; when records are bound,
                    // loadContactNames then starts a fresh lookup.
                    Session.getInstance().setContactNames(null); //clears cached contact names
                    firstLoad = false;
                    lastResponse = response;
                    // The Session must hold this response before bindRecords runs, because
                    // bindRecords reads records only from the Session.
                    Session.getInstance().updateResponse(response);

                    if (response != null && response.isStatusSuccess() && response.getUsageDetails() != null) {
                        // A null nextOffset here ends paging for the next loadUsageDetails(false)
                        // call.
                        nextOffset = response.getUsageDetails().nextOffset;
                        // From here we want to bind list of usage details
                        if (null != response.getUsageDetails().records && response.getUsageDetails().records.size() > 0) {
                            // refresh is captured from the enclosing call, so a paging response
                            // appends and a refresh response replaces.
                            bindRecords(refresh);
                        } else {
                            if(null != view) {
                                view.showError(context.getString(R.string.no_data_available_message));
                                ((IUsageDetailsView)view).hideLoading();
                            }
                        }
                    } else {
                        // Failed statuses and empty bodies go to the inherited status handler.
                        handleResponseStatus(response);
                    }
                }
            }, new com.android.volley.Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError e) {
                    // Hides the indicator even on the first load, when it was never shown.
                    UsageHistoryPresenter.this.hideLoadingIndicator();
                    if(null != view){
                        ((IUsageDetailsView)view).hideLoading();
                    }

                    handleRequestError(e);
                }
            }, startDate, endDate, excludeFree, nextOffset, categoryFilter, omitCopyOpaqueData);

            // The request is asynchronous; results arrive only through the two listeners above.
            usageDetailsRequest.execute();
        }
    }

    /**
     * Sets the categories for the next request without reloading.
     */
    @Override
    public void setUsageTypes(List<String> types) {
        this.categoryFilter = types;
    }

    /**
     * Turns the records in the Session's usage details into Items, appending to the current list
     * unless refresh is true, then shows them, shows insights when present and starts the
     * contact-name step.
     */
    public void bindRecords(Boolean refresh) {
        super.onStop();

        // Without a view it only logs and leaves its lists untouched.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        ArrayList<GroupItem> groups = new ArrayList<>();
        UsageDetailsModel model = new UsageDetailsModel();

        FilterDialogConfiguration filterConfiguration = FilterDialogConfiguration.getInstance((Activity) context);

        if (!TextUtils.isEmpty(filterConfiguration.getDisplayDateFormat())) {
            displayDateFormat = filterConfiguration.getDisplayDateFormat();
        }

        // On refresh or first bind both collections are replaced, so the view gets a new list
        // object; otherwise the new page is added to the existing ones.
        if(groupsByDate == null || refresh){
            groupsByDate = new LinkedHashMap<>();
        }


        if(items == null || refresh){
            items = new ArrayList<>();
        }

        // Missing data ends the bind after the reset above, so a refresh without data leaves empty
        // collections that are not sent to the view.
        if (Session.getInstance().getResponse() == null) {
            view.hideKeyboard();
            return;
        }

        UsageDetails usageDetails = Session.getInstance().getResponse().getUsageDetails();
        if (usageDetails == null) {
            view.hideKeyboard();
            return;
        }


        // Filter dates are taken from the response only while still empty.
        if(this.filterConfiguration != null && this.filterConfiguration.isFilterFromUsageDetail()){
            if(TextUtils.isEmpty(filterStartDate)) {
                filterStartDate = usageDetails.startDate;
            }
            if(TextUtils.isEmpty(filterEndDate)) {
                filterEndDate = usageDetails.endDate;
            }
        }

        // Sorting happens in place on the Session's list and covers only this page's records, so
        // with several pages each page is ordered on its own. By amount, costs 2.5 and 5.0 put 5.0
        // first; by type, an ascending sort followed by a reverse gives descending type order; by
        // default, larger timestamps come first.
        List<UsageDetailsRecord> records = usageDetails.records;
        if(!TextUtils.isEmpty(orderBy) && orderBy.equalsIgnoreCase(context.getString(R.string.filter_amount))){
            Collections.sort(records, new PriceComparator());
        }else if(!TextUtils.isEmpty(orderBy) && orderBy.equalsIgnoreCase(context.getString(R.string.filter_type))){
            Collections.sort(records, new TypeComparator());
            Collections.reverse(records);
        }else { //Set by order descending
            Collections.sort(records, new DateComparator());
        }

        // We will need to display all rows
        for (UsageDetailsRecord usageDetailsRecord : records) {

            // We will check if we have date
            String key = usageDetailsRecord.date;
            // Group key is the date normally; the type when ordering by type, with an empty type
            // grouped under the default type label; and when ordering by amount every record goes
            // into one group named by the amount label.
            if(!TextUtils.isEmpty(orderBy) && orderBy.equalsIgnoreCase(context.getString(R.string.filter_type))){
                key = usageDetailsRecord.type;
                if(TextUtils.isEmpty(key)){
                    key = context.getString(R.string.filter_default_type);
                }
            }else if(!TextUtils.isEmpty(orderBy) && orderBy.equalsIgnoreCase(context.getString(R.string.filter_amount))){
                key = context.getString(R.string.filter_amount);
            }

            GroupItem groupItem;
            List<Item> groupItems;
            // We need detect if group exists if so then we need add items to it
            if (groupsByDate.containsKey(key)) {
                groupItem = groupsByDate.get(key);
                groupItems = groupItem.getItems();

            } else { // if group doesn't exist we will create our group and items list
                groupItem = new GroupItem();
                groupItem.setName(key);

                groupItems = new ArrayList<>();
                groupItem.setItems(groupItems);
            }

            // We will add new Item to items list
            Item item = new Item();

            // A null endpoint leaves the item's code unset, and an empty one becomes an empty
            // code, which the contact lookup skips.
            String code = usageDetailsRecord.endpoint;
            if (code != null) {

                if (code.equalsIgnoreCase("")) {
                    item.setCode("");

                } else {
                    item.setCode(usageDetailsRecord.endpoint);
                }
            }

            // Cost text goes through the currency formatter; a missing cost shows an empty name.
            if (usageDetailsRecord.cost != null) {
                item.setName(StringUtils.formatWithCurrency(usageDetailsRecord.cost.text));
            } else {
                item.setName("");
            }

            // Date goes to the label and time to the currency field; each is set only when present
            // and non-empty.
            if (null != usageDetailsRecord.date && null != usageDetailsRecord.time
                    && !TextUtils.isEmpty(usageDetailsRecord.date) && !TextUtils.isEmpty(usageDetailsRecord.time)) {
                item.setLabel(usageDetailsRecord.date);
                item.setCurrency(usageDetailsRecord.time);
            } else if (null != usageDetailsRecord.date && !TextUtils.isEmpty(usageDetailsRecord.date)) {
                item.setLabel(usageDetailsRecord.date);
            } else if (null != usageDetailsRecord.time && !TextUtils.isEmpty(usageDetailsRecord.time)) {
                item.setCurrency(usageDetailsRecord.time);
            }

            String amount = usageDetailsRecord.consumed;
            if (amount != null) {
                item.setHint(amount);
            } else {
                item.setHint("");
            }

            // Unit falls back to the default type label only for a null type, while the grouping
            // above also falls back for an empty type.
            String type = usageDetailsRecord.type;
            if (type != null) {
                item.setUnit(type);
            } else {
                item.setUnit(context.getString(R.string.filter_default_type));
            }

            // incoming is passed on as it is, including null when the record has none.
            if (null != usageDetailsRecord.incoming)
                item.setSelected(usageDetailsRecord.incoming);
            else {
                item.setSelected(null);
            }


            // The item joins both its group and the flat list, so the two hold the same objects.
            groupItems.add(item);
            groupItem.setItems(groupItems);
            groupsByDate.put(key, groupItem);
            this.items.add(item);
        }

        // Copies groups in first-insertion order.
        for (Map.Entry<String, GroupItem> stringGroupItemEntry : groupsByDate.entrySet()) {
            groups.add(stringGroupItemEntry.getValue());
        }

        model.setGroups(groups);

        // A refresh replaces the shown list; paging asks the view to update with the grown list.
        if (refresh){
            ((IUsageDetailsView) view).showItems(this.items);
        }else {
            ((IUsageDetailsView) view).updateItems(this.items);
        }

        // Insights appear only when the Session response has a non-empty insight category list.
        if (null != Session.getInstance().getResponse().getUsageDetailsInsights() && null != Session.getInstance().getResponse().getUsageDetailsInsights().usageDetailsInsightsCategories && !Session.getInstance().getResponse().getUsageDetailsInsights().usageDetailsInsightsCategories.isEmpty()) {
            ((IUsageDetailsView) view).showInsights();
        }

        // After a new response the cache is empty, so this launches the background lookup when
        // permission allows.
        loadContactNames();
    }

    /**
     * Only non-empty or non-null arguments override the current state, so an empty category list
     * or a null order keeps the previous choice rather than clearing it. Dates are converted from
     * display to server pattern and become null if they cannot be parsed.
     */
    private void applyFilterArgs(FilterArgs args) {

        if (args.startDate != null && !args.startDate.isEmpty()) {
            this.startDate = convertDate(args.startDate);
        }

        if (args.endDate != null && !args.endDate.isEmpty()) {
            this.endDate = convertDate(args.endDate);
        }

        if (null != args.categories && !args.categories.isEmpty()) {
            this.categoryFilter = args.categories;
        }

        if (null != args.excludeFree) {
            this.excludeFree = args.excludeFree;
        }

        if (null != args.order) {
            this.orderBy = args.order;
        }
    }

    /**
     * Applies the dialog's choices and reloads from the first page; the indicator shown here is
     * shown again inside loadUsageDetails once the first load is done.
     */
    @Override
    public void applyUsageFilter(FilterArgs args) {
        L.logTaggedMessage(TAG, "filter(FilterArgs args)");
        applyFilterArgs(args);
        showLoadingIndicator();
        loadUsageDetails(true);
    }

    /**
     * Prepares the filter dialog: title, date pickers with the current range, order options,
     * category details and the exclude-free switch.
     */
    @Override
    public void populateFilterDialog() {

        FilterDialogConfiguration filterConfiguration = FilterDialogConfiguration.getInstance((Activity) context);

        changeToolbarTitleRes(R.string.filter_title, context);

        // Same default rule as loadUsageDetails, so the pickers show a range even before any
        // filter was applied.
        if (endDate == null && startDate == null) {
            setDefaultDateRange();
        }

        // These patterns are kept on the presenter, so a later convertDate reads dialog dates with
        // the display pattern and writes the server one.
        if (!TextUtils.isEmpty(filterConfiguration.getDisplayDateFormat())) {
            displayDateFormat = filterConfiguration.getDisplayDateFormat();
        }
        if (!TextUtils.isEmpty(filterConfiguration.getServerDateFormat())) {
            serverDateFormat = filterConfiguration.getServerDateFormat();
        }

        // A null setting counts as off.
        if (filterConfiguration.getDisplayDatesPicker() != null && filterConfiguration.getDisplayDatesPicker()) {
            filterView.showDatePickers();

            // The current time is the fallback for any end that is unset or fails to parse; a
            // failed start parse skips the end parse too, since both share one try block.
            long startDateLong = System.currentTimeMillis();
            long endDateLong = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(serverDateFormat);

            try {
                if (startDate != null) {
                    Date date = simpleDateFormat.parse(startDate);
                    startDateLong = date.getTime();
                }
                if (endDate != null) {
                    Date date = simpleDateFormat.parse(endDate);
                    endDateLong = date.getTime();
                }

            } catch (ParseException e) {
                e.printStackTrace();

            }

            // The pickers get epoch milliseconds and the display pattern, which may be empty when
            // the configuration has none.
            filterView.setStartDate(startDateLong, filterConfiguration.getDisplayDateFormat());
            filterView.setEndDate(endDateLong, filterConfiguration.getDisplayDateFormat());

        } else {
            filterView.hideDatePickers();
        }

        if (filterConfiguration.getDisplayOrderBy()) {
            filterView.setOrderByOptions(filterConfiguration.getOrderByType());

            filterView.showOrderBy();
        } else {
            filterView.hideOrderBy();
            filterView.hideOrderByType();
        }

        // Session usage details may be null here, and the dialog then receives null.
        UsageDetails usageDetails = null;

        if(null != Session.getInstance().getResponse().getUsageDetails()) {
            usageDetails = Session.getInstance().getResponse().getUsageDetails();
        }


        filterView.setFilterDetails(usageDetails, filterConfiguration.isShowFilterTypeImage());



        // The exclude-free switch reflects the server's value in the last response, not the
        // presenter's excludeFree field, and is left untouched when that value is absent.
        if(usageDetails != null && usageDetails.excludeFree != null) {
            filterView.setExcludeFree(usageDetails.excludeFree);
        }
    }

    @Override
    public void setFilterView(IFilterDialogView filterDialogView) {
        filterView = filterDialogView;
    }

    /**
     * Formats epoch milliseconds with the current server pattern in the default time zone.
     */
    public String formatDate(final long value) {
        Date date = new Date(value);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(serverDateFormat);
        return dateFormatter.format(date);
    }

    /**
     * Orders by numeric cost, highest first, with a missing record, cost or number counted as 0.0.
     * Comparing 5.0 with 2.5 returns 2.5.compareTo(5.0) = -1, so 5.0 comes first.
     */
    class PriceComparator implements Comparator<UsageDetailsRecord> {

        @Override
        public int compare(UsageDetailsRecord usageDetailsRecord, UsageDetailsRecord usageDetailsRecord1) {

            Double amount1 = 0.0;
            Double amount2 = 0.0;

            if(usageDetailsRecord != null && usageDetailsRecord.cost != null && usageDetailsRecord.cost.numeric != null){
                amount1 = usageDetailsRecord.cost.numeric;
            }
            if(usageDetailsRecord1 != null && usageDetailsRecord1.cost != null && usageDetailsRecord1.cost.numeric != null){
                amount2 = usageDetailsRecord1.cost.numeric;
            }
            return amount2.compareTo(amount1);
        }
    }

    /**
     * Orders by type ignoring case, treating a missing or empty type as the empty string, which
     * sorts first here and so last after bindRecords reverses the list. SMS, data and an empty
     * type sort to empty, data, SMS, then reverse to SMS, data, empty; the reverse also flips
     * records with equal types.
     */
    class TypeComparator implements Comparator<UsageDetailsRecord> {

        @Override
        public int compare(UsageDetailsRecord usageDetailsRecord, UsageDetailsRecord usageDetailsRecord1) {

            String string1 = "";
            String string2 = "";

            if(usageDetailsRecord != null && !TextUtils.isEmpty(usageDetailsRecord.type)){
                string1 = usageDetailsRecord.type;
            }

            if(usageDetailsRecord1 != null && !TextUtils.isEmpty(usageDetailsRecord1.type)){
                string2 = usageDetailsRecord1.type;
            }

            return string1.compareToIgnoreCase(string2);
        }
    }

    /**
     * Orders by timestamp, latest first; a null record counts as -1 and so goes last. Comparing a
     * record at 100 with one at 200 returns 200.compareTo(100) = 1, so 200 comes first.
     */
    class DateComparator implements Comparator<UsageDetailsRecord> {

        @Override
        public int compare(UsageDetailsRecord usageDetailsRecord, UsageDetailsRecord usageDetailsRecord1) {

            Long date1 = -1l;
            Long date2 = -1l;

            if(usageDetailsRecord != null){
                date1 = usageDetailsRecord.timestamp;
            }

            if(usageDetailsRecord1 != null){
                date2 = usageDetailsRecord1.timestamp;
            }
            return date2.compareTo(date1);
        }
    }

    /**
     * Screen contract: showItems is used on refresh, updateItems for appended pages and contact
     * names, and showLoading and hideLoading for the paging loader.
     */
    public interface IUsageDetailsView extends IView {
        void showItems(List<Item> items);

        void updateItems(List<Item> items);

        void showFilterDialog();

        void showLoading();

        void hideLoading();

        void showInsights();
    }

    /**
     * Dialog contract; start and end dates are passed as epoch milliseconds together with the
     * display pattern.
     */
    public interface IFilterDialogView {
        void showDatePickers();

        void hideDatePickers();

        void setStartDate(long startDate, String dateFormat);

        void setEndDate(long endDate, String dateFormat);

        void showOrderBy();

        void hideOrderBy();

        void hideOrderByType();

        void setOrderByOptions(List<String> orderByOptions);

        void setFilterDetails(UsageDetails details, boolean showIcon);

        void setExcludeFree(Boolean excludeFree);
    }
}
