/*
 * Shows a member's loyalty points history as a list, with an optional single-category filter.
 * onStart, which setLoading also runs, either reuses the history packages already in the Session
 * response or fetches them with LoyaltyClubInformationRequest and stores the result in the
 * Session. It then calls onStop, which here rebuilds the list rather than tearing anything down.
 * The rebuild turns each package into a LoyaltyClubHistoryPointsItem and records the shown
 * packages in filteredPackages. openHistoryItem later reads filteredPackages to turn a tapped row
 * into an index in the full Session list, while filter choices kept in filterArgs are reapplied on
 * every rebuild.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.model.LoyaltyPointsPackageType;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoyaltyClubInformationRequest;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.LoyaltyClubHistoryPointsAdapter;
import com.teldenex.unified.ui.interfaces.presenters.ILoyaltyClubHistoryPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubHistoryPointsItem;
import com.teldenex.unified.ui.widgets.Club.MyPointsCardData;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public class LoyaltyClubHistoryPresenter extends BasePresenter
        implements ILoyaltyClubHistoryPresenter,
        LoyaltyClubHistoryPointsAdapter.OnClickListener {

    private Context context;
    /**
     * Category texts chosen by the user; null means no filter. Only the first entry is compared
     * while the list is rebuilt.
     */
    private List<String> categoryFilter;
    private FilterArgs filterArgs;
    /**
     * Packages shown in the list, in row order, so a row position indexes into it; null until a
     * rebuild first reaches the package loop.
     */
    private List<LoyaltyPointsPackage> filteredPackages;
    /**
     * Every history package from the Session, refilled on each rebuild whatever the filter.
     */
    private List<LoyaltyPointsPackage> allPackages;
    private IFilterDialogView filterDialogView;
    /**
     * Last category passed to selectCategory, read by showSelectedCategory to preselect the filter
     * dialog.
     */
    private String selectedCategory;

    public LoyaltyClubHistoryPresenter(Context context, ILoyaltyClubHistoryView view, IFilterDialogView filterDialogView) {
        super(view);

        this.context = context;
        this.view = view;
        this.filterDialogView = filterDialogView;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Each call also starts a load through onStart, so the list is fetched or rebuilt after the
     * loading flag is set.
     */
    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);

        onStart();
    }

    @Override
    public void selectCategory(String historyFilter) {
        selectedCategory = historyFilter;
        if (view != null) {
            ((ILoyaltyClubHistoryView) view).setHistoryFilter(historyFilter);
        }
    }

    @Override
    public void onStart() {
        this.view.showProgress();
        Response r = Session.getInstance().getResponse();
        // A network request is made only when the Session holds no history packages; a non-empty
        // cached list is rendered straight away by onStop.
        if (r.getLoyaltyPointsHistoryPackages() == null || r.getLoyaltyPointsHistoryPackages().isEmpty()) {

            LoyaltyClubInformationRequest request = new LoyaltyClubInformationRequest(this.context,
                    new com.android.volley.Response.Listener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            // The Session response is updated before onStop, so the rebuild reads
                            // the new packages.
                            if (response.isStatusSuccess()) {
                                showSoftUpdateMessage(response);
                                hideLoadingIndicator();
                                Session.getInstance().updateResponse(response);
                                onStop();
                            } else {
                                hideLoadingIndicator();
                                handleResponseStatus(response);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the Session is left unchanged and the list is
                            // not rebuilt.
                            hideLoadingIndicator();
                            L.logTaggedMessage("LoyaltyClubHistoryPresenter", "Error in Network request");
                            handleRequestError(error);
                        }
                    });
            request.execute();
        } else {
            hideLoadingIndicator();
            onStop();
        }
    }

    /**
     * Returns the distinct category texts of the Session's package types in first-seen order;
     * texts "Earned", "Spent", "Earned" give ["Earned", "Spent"]. With no response or no types it
     * returns an empty list, not null.
     */
    @Override
    public List<String> getHistoryFilters() {
        Response response = Session.getInstance().getResponse();
        List<String> categories = new ArrayList<>();
        if (response != null && response.getLoyaltyPointsHistoryPackageTypes() != null && response.getLoyaltyPointsHistoryPackageTypes().size()>0) {
            for (LoyaltyPointsPackageType allPackage : response.getLoyaltyPointsHistoryPackageTypes()) {
                if (!categories.contains(allPackage.text)) {
                    categories.add(allPackage.text);
                }
            }
        }
        return categories;
    }

    /**
     * Adapter rows report clicks here, so position is a row in the filtered list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openHistoryItem(position);
    }


    /**
     * Called after each load and each filter change. With no bound view it returns after
     * super.onStop, and with no account it only hides the keyboard.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        changeToolbarTitle(context.getString(R.string.club_history), context);
        MyPointsCardData cardData = new MyPointsCardData();
        Account account = getAccount();
        if (account == null) {
            view.hideKeyboard();
        } else {
            cardData.setCardTitle(getContext().getString(R.string.club_history));

            // Reapplies the stored filter so a rebuild after a reload keeps the chosen category.
            if (filterArgs != null) {
                applyFilter(filterArgs);
            }
            ArrayList<LoyaltyClubHistoryPointsItem> loyaltyPoints = new ArrayList<LoyaltyClubHistoryPointsItem>();
            Response response = Session.getInstance().getResponse();
            List<LoyaltyPointsPackage> loyaltyPointsHistoryPackages = response.getLoyaltyPointsHistoryPackages();
            // allPackages is reset before the empty check, so an empty history leaves it empty
            // while filteredPackages keeps its previous contents.
            allPackages = new ArrayList<>();

            if (loyaltyPointsHistoryPackages ==null || loyaltyPointsHistoryPackages.size()==0) {
                view.showDefaultError();
                return;
            }
            filteredPackages = new ArrayList<>();
            List<LoyaltyPointsPackageType> loyaltyPointsHistoryPackageTypes = response.getLoyaltyPointsHistoryPackageTypes();
            // Maps each type key to its display text so a package's keys can be compared with the
            // filter text; a later type with the same key overwrites the earlier text.
            Map<String, String> typeMap = new HashMap<>();
            if(loyaltyPointsHistoryPackageTypes != null) {
                for(LoyaltyPointsPackageType type: loyaltyPointsHistoryPackageTypes) {
                        typeMap.put(type.key, type.text);
                }
            }

            if (loyaltyPointsHistoryPackages != null) {
                for (int i = 0; i < loyaltyPointsHistoryPackages.size(); i++) {
                    if (loyaltyPointsHistoryPackages == null || loyaltyPointsHistoryPackages.isEmpty()) break;
                    if (i >= loyaltyPointsHistoryPackages.size()) break;
                    LoyaltyPointsPackage lpPack = loyaltyPointsHistoryPackages.get(i);
                    allPackages.add(lpPack);
                    LoyaltyClubHistoryPointsItem lPoint = new LoyaltyClubHistoryPointsItem();
                    if (lpPack.name != null) {
                        lPoint.setDescription(lpPack.name);
                    }

                    if (lpPack.date != null) {
                        lPoint.setDate(lpPack.date);
                    }
                    if (lpPack.pointsCost != null && lpPack.pointsCost.getText() != null) {
                        lPoint.setCategory(lpPack.pointsCost.getText());
                    }
                    if (lpPack.code != null) {
                        lPoint.setReference(lpPack.code);
                    }
                    if (lpPack.iconCode != null) {
                        // iconCode is parsed as an int; a non-numeric value throws
                        // NumberFormatException and stops the rebuild.
                        lPoint.setIcon(Integer.parseInt(lpPack.iconCode));
                    }
                    List<String> packageTypes = lpPack.loyaltyPointsPackageTypes;
                    if (packageTypes != null) {
                        // With typeMap {"E" -> "Earned"} and categoryFilter ["earned"], a package
                        // with keys ["X", "E"] matches on "E" and is added, while one with only
                        // ["X"] is left out.
                        for (String pKey : packageTypes) {
                            if (typeMap.containsKey(pKey)) {
                                // Only the first filter entry is used. A package with several keys
                                // mapping to the chosen text is added only once.
                                if (categoryFilter != null&& categoryFilter.get(0).equalsIgnoreCase(typeMap.get(pKey))) {
                                    loyaltyPoints.add(lPoint);
                                    filteredPackages.add(lpPack);
                                    break;
                                }
                            }
                        }
                    }
                    // With no filter every package is added in Session order, so filteredPackages
                    // then matches the full list position for position.
                    if (categoryFilter == null) {
                        loyaltyPoints.add(lPoint);
                        filteredPackages.add(lpPack);
                    }
                }
            }

            cardData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NavigationEvent event;
                    LoyaltyPointsPackage lpp = allPackages.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index_key", position);
                    event = new NavigationEvent(bundle, NavigationConstants.CLUB_POINTS_CODE);
                    ((UnifiedApp) context.getApplicationContext()).getBus().post(event);
                }
            });

            LoyaltyClubHistoryPointsAdapter adpter = new LoyaltyClubHistoryPointsAdapter(context, loyaltyPoints);
            // Row clicks reach this presenter's onItemClick and from there openHistoryItem.
            adpter.setClickListener(this);
            ((ILoyaltyClubHistoryView) view).setAdapter(adpter);

        }
    }

    /**
     * Takes the filter only when categories is non-empty; a null or empty list leaves the current
     * categoryFilter and selectedCategory unchanged.
     */
    private void applyFilter(FilterArgs filterArgs) {
        if ((filterArgs.categories != null)
                && (!filterArgs.categories.isEmpty())) {
            // we expect only one category for my points history at this point
            categoryFilter = filterArgs.categories;
            selectCategory(categoryFilter.get(0));
        }
    }

    /**
     * index is a row position in filteredPackages, or in the Session list when no list has been
     * built yet.
     */
    public void openHistoryItem(int index){
        NavigationEvent event;
        List<LoyaltyPointsPackage> tmpPackages = this.filteredPackages;
        LoyaltyPointsPackage selected;
        if (tmpPackages != null) {
            selected = tmpPackages.get(index);
        } else {
            selected = Session.getInstance().getResponse().getLoyaltyPointsHistoryPackages().get(index);
        }

        // map the position in the filtered list back to the position in the full list
        if (tmpPackages!= null && tmpPackages.size() != Session.getInstance().getResponse().getLoyaltyPointsHistoryPackages().size()) {
            for (int i=0; i<Session.getInstance().getResponse().getLoyaltyPointsHistoryPackages().size(); i++) {
                // Packages are matched by reference. Example: Session list [p0, p1, p2] filtered
                // to [p2]; a tap on row 0 selects p2 and index becomes 2. When both lists have the
                // same size no mapping is done.
                if (selected == Session.getInstance().getResponse().getLoyaltyPointsHistoryPackages().get(i)) {
                    index = i;
                }
            }
        }

        // Packages marked hideDetails open nothing; otherwise the detail screen gets the full-list
        // index and the "club_history" link.
        if (!selected.hideDetails) {
            Bundle bundle = new Bundle();
            bundle.putInt("index_key", index);
            bundle.putString("screenNavigationLink", "club_history");
            event = new NavigationEvent(bundle, NavigationConstants.CLUB_POINTS_CODE);
            ((UnifiedApp) context.getApplicationContext()).getBus().post(event);
        }
    }

    public interface IFilterDialogView {
        void showCategoryFilter(String selectedOption);
    }

    public interface ILoyaltyClubHistoryView extends IView {
        void setAdapter(ListAdapter adapter);
        void setHistoryFilter(String historyFilter);
    }

    /**
     * The filter is applied, stored, and the list rebuilt. onStop applies it again, which only
     * reselects the same category.
     */
    @Override
    public void applyHistoryFilter(FilterArgs filterArgs) {
        applyFilter(filterArgs);
        // Storing the args lets later rebuilds, such as one after a reload, reapply the same
        // filter.
        this.filterArgs = filterArgs;
        onStop();
    }

    @Override
    public void showSelectedCategory(){
        // An empty string is passed when no category is selected, so the dialog always gets a
        // non-null value.
        if (!StringUtils.isNullOrEmpty(selectedCategory)) {
            filterDialogView.showCategoryFilter(selectedCategory);
        } else {
            filterDialogView.showCategoryFilter("");
        }
    }
}
