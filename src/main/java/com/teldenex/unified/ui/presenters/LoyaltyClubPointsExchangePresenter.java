/*
 * Drives the loyalty-points exchange screen. onStart fetches the available packages and stores the
 * response in the Session, then calls onStop, which rebuilds the list from that stored response
 * rather than from the request result. Two lists back the adapter: packages, built by onStop and
 * optionally narrowed to the first category passed to applyPointsFilter, and displayedPackages,
 * set by setPointsPackages (for example with filterPackagesByName results) and cleared by each
 * rebuild. Taps go through openPackage to the view's detail screen. redeemPointsPackage sends a
 * redeem request, stores the reply in the Session and, on success, tags an analytics event.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.model.LoyaltyPointsPackageType;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.LoyaltyClubAvailablePointsRequest;
import com.teldenex.unified.data.service.LoyaltyClubRedeemPointsRequest;
import com.teldenex.unified.data.service.args.FilterArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.LoyaltyClubPointsExchangeAdapter;
import com.teldenex.unified.ui.interfaces.ILoyaltyClubPointsExchangePresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubPointsExchangeItem;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Also acts as the click listener for the adapters it creates, so adapter taps come back to this
 * presenter.
 */
public class LoyaltyClubPointsExchangePresenter extends BasePresenter implements ILoyaltyClubPointsExchangePresenter, LoyaltyClubPointsExchangeAdapter.OnClickListener {
	/**
	 * Packages in the same order as the adapter items built by onStop; filterPackagesByName
	 * searches this list.
	 */
	private List<LoyaltyPointsPackage> packages;
	private Context context;
	private IFilterDialogView filterView;
	/**
	 * Stays null until applyFilterArgs receives a non-empty list; while it is null, onStop lists
	 * every package.
	 */
	private List<String> categories;
	/**
	 * Holds the first entry of categories, which showSelectedCategory passes to the filter view;
	 * it is null until a filter has been applied.
	 */
	private String selectedCategory;
	/**
	 * A list supplied through setPointsPackages, whose items line up with the adapter that method
	 * builds; onStop resets it to null.
	 */
	private List<LoyaltyPointsPackage> displayedPackages;
	
	public interface IFilterDialogView {
		void showCategoryFilter(String category);
	}

	public interface ILoyaltyClubPointsExchangeView extends IView {
		void setAdapter(ListAdapter adapter);

		void showRedeemSuccess();

		void showPackageDetails(LoyaltyPointsPackage pointsPackage);
	}

	public LoyaltyClubPointsExchangePresenter(Context context, ILoyaltyClubPointsExchangeView view, IFilterDialogView filterView) {
		super(view);
		this.view = view;
		this.context = context;
		this.filterView = filterView;

		changeToolbarTitle(context.getString(R.string.key_redeempoints_title), this.context);
	}
	
	/**
	 * A null or empty category list leaves the previous filter in place, so this method cannot
	 * clear a filter. With categories ["Food", "Travel"], selectedCategory becomes "Food", and
	 * onStop then keeps only packages typed "Food".
	 */
	private void applyFilterArgs(FilterArgs filterArgs) {
		
		if (filterArgs.categories != null && !filterArgs.categories.isEmpty()) {
			categories = filterArgs.categories;
			
			selectedCategory = categories.get(0);
		}
	}
	
	/**
	 * Indexes displayedPackages once setPointsPackages has given it a list, and packages
	 * otherwise, including after onStop rebuilds the list. Both lists are filled in the same
	 * order as the adapter items, so the position
	 * lines up. Taps on unavailable packages do nothing.
	 */
	public void openPackage(int position) {
		
		final LoyaltyPointsPackage lpp;
		if (displayedPackages != null) {
			lpp = displayedPackages.get(position);
		}
		else {
			lpp = packages.get(position);
		}
		
		if (lpp.available) {
			((ILoyaltyClubPointsExchangeView) view).showPackageDetails(lpp);
		}
	}

	@Override
	public void setLoading(boolean loading) {
		super.setLoading(loading);
		// Each setLoading call, with true or false, starts a new fetch through onStart once the
		// base class has handled the flag.
		onStart();
	}

	@Override
	public void onStart() {
		// Both the response listener and the error listener hide this indicator again.
		showLoadingIndicator();

		LoyaltyClubAvailablePointsRequest loyaltyClubAvailablePointsRequest = new LoyaltyClubAvailablePointsRequest(this.context, new Response.Listener<com.teldenex.umw.response.Response>() {

			@Override
			public void onResponse(final com.teldenex.umw.response.Response response) {

				// The response is stored in the session before onStop runs, because onStop reads
				// the session response to build the list.
				if (response.isStatusSuccess()) {
					showSoftUpdateMessage(response);
					hideLoadingIndicator();

					Session.getInstance().updateResponse(response);

					// Called directly here because onStop is the method that builds the list, not
					// only a lifecycle hook.
					LoyaltyClubPointsExchangePresenter.this.onStop();
				} else {

					hideLoadingIndicator();
					// A failed status still replaces the session response before
					// handleResponseStatus runs.
					Session.getInstance().updateResponse(response);
					handleResponseStatus(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				hideLoadingIndicator();

				L.logTaggedMessage(LoyaltyClubPointsExchangePresenter.class.getSimpleName(), "Error in Network request");
				handleRequestError(error);
			}

		});

		loyaltyClubAvailablePointsRequest.execute();
	}

	@Override
	public void openRedeemedPointsCode() {

		Bundle bundle = new Bundle();
		// The bundle travels inside the navigation event posted on the application's bus.
		bundle.putInt("index_key", -1);
		bundle.putString("screenNavigationLink", "club_points_exchange");
		UnifiedApp application = (UnifiedApp) context.getApplicationContext();
		application.getBus().post(new NavigationEvent(bundle, NavigationConstants.CLUB_POINTS_CODE));
	}
	
	@Override
	public List<String> getCategories() {
		
		// Returns the distinct type texts in response order, and an empty list when there is no
		// session response or it has no package types.
		com.teldenex.umw.response.Response response = Session.getInstance().getResponse();
		List<String> categories = new ArrayList<String>();
		
		if (response != null) {
			if ((response.getLoyaltyPointsAvailablePackageTypes() != null && response.getLoyaltyPointsAvailablePackageTypes().size() > 0)) {
				
	            for (LoyaltyPointsPackageType lppc : response.getLoyaltyPointsAvailablePackageTypes()) {
	            	
	                // Several types can share one text, and contains keeps only the first
	                // occurrence, so texts A, B, A give [A, B].
	                if (!categories.contains(lppc.text)) {
	                	categories.add(lppc.text);
	                }
	            }
			}
		}
		
		return categories;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		openPackage(position);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops here once the view has been detached, which leaves packages and the adapter
		// unchanged.
		if (view == null) {
			L.logMessage("bind() called after onStop(). Ignoring.");
			return;
		}

		changeToolbarTitle(context.getString(R.string.key_redeempoints_title), this.context);

		// Without an account the list is not rebuilt, so packages keeps its previous contents.
		if (getAccount() == null) {
			view.hideKeyboard();
		}
		else {
			final List<LoyaltyClubPointsExchangeItem> items = new ArrayList<LoyaltyClubPointsExchangeItem>();
			com.teldenex.umw.response.Response response = Session.getInstance().getResponse();
			// Expects a session response whenever an account exists; the success path in onStart
			// stores one before it calls onStop.
			List<LoyaltyPointsPackage> availablePackages = response.getLoyaltyPointsAvailablePackages();
			packages = new ArrayList<LoyaltyPointsPackage>();
			// Cleared so that openPackage indexes the list rebuilt here rather than an older
			// search result.
			displayedPackages = null;

			List<LoyaltyPointsPackageType> availablePackagesTypes = response.getLoyaltyPointsAvailablePackageTypes();
			// Maps each type key to its display text. If a key appears twice, the later text wins.
			Map<String, String> textMap = new HashMap<String, String>();

			if (availablePackagesTypes != null) {
				for(LoyaltyPointsPackageType type : availablePackagesTypes) {
					textMap.put(type.key,type.text);
				}
			}

			if (availablePackages!=null && availablePackages.size()>0) {
				for (int i = 0; i < availablePackages.size(); i++) {
					if (availablePackages!=null && !availablePackages.isEmpty()) {
						if (i<availablePackages.size()) {
							LoyaltyPointsPackage lProgramPackage=availablePackages.get(i);
							final LoyaltyClubPointsExchangeItem loyaltyPointsExchangeItem=new LoyaltyClubPointsExchangeItem();
							Map<String, String> opa=lProgramPackage.opaqueData;
							// The title is set only when opaqueData has entries; otherwise the
							// item keeps no title.
							if(opa != null && opa.size() > 0){
								loyaltyPointsExchangeItem.setTitle(lProgramPackage.name);
							}
							if(lProgramPackage.pointsCost!=null  && lProgramPackage.pointsCost.getText()!=null){
								loyaltyPointsExchangeItem.setSubtitle(lProgramPackage.pointsCost.getText());
							}
							if(lProgramPackage.iconCode != null){
								// iconCode must be a decimal integer string; any other text throws
								// NumberFormatException and stops the rebuild.
								loyaltyPointsExchangeItem.setIconCode(Integer.parseInt(lProgramPackage.iconCode));
							}
							loyaltyPointsExchangeItem.setAvailable(lProgramPackage.available);

							List<String> packageTypes = lProgramPackage.loyaltyPointsPackageTypes;
							if (packageTypes!=null) {
								// Type keys that are missing from textMap are skipped.
								for (String s : packageTypes) {
									if (textMap.containsKey(s)) {

										// Only categories.get(0) is compared, ignoring case. With
										// categories ["Food"], a package whose types map to "food"
										// and "travel" is added once, at the first match, because
										// the break ends the loop.
										if (categories != null && categories.get(0).equalsIgnoreCase(textMap.get(s))) {
											items.add(loyaltyPointsExchangeItem);
											// Items and packages are always added together, which
											// keeps adapter positions equal to indexes in
											// packages.
											packages.add(lProgramPackage);
											break;
										}
									}
								}
							}

							// With no filter, every package is listed, including packages that
							// have no types.
							if (categories == null) {
								items.add(loyaltyPointsExchangeItem);
								packages.add(lProgramPackage);
							}
						}
					}
				}
			}
			else {
				// An empty or missing package list shows the default error, but an empty adapter
				// is still set below.
				view.showDefaultError();
			}
			// The adapter is replaced on every rebuild, so the list on screen always matches
			// packages.
			LoyaltyClubPointsExchangeAdapter adapter=new LoyaltyClubPointsExchangeAdapter(this.context,items);
			adapter.setClickListener(this);
			((ILoyaltyClubPointsExchangeView) (this.view)).setAdapter(adapter);
		}
	}
	
	@Override
	public List<LoyaltyPointsPackage> filterPackagesByName(String filterString) {
		
		// Each whitespace-separated word must appear in the lowercased name. For example, "gold
		// bonus" gives ["gold","bonus"], which matches "Gold Bonus Pack". An empty string splits
		// to [""], which every name contains, so all packages match. Only the packages built by
		// onStop are searched.
		String[] fSplit = filterString.toLowerCase().split("\\s+");
		List<LoyaltyPointsPackage> processedPackages = new ArrayList<LoyaltyPointsPackage>();
		
		if (packages != null && packages.size() > 0) {
			
			// keep packages whose name contains every search word
			for (LoyaltyPointsPackage lpp : packages) {
				
				// A null name counts as empty, so such a package matches only when every search
				// word is empty.
				String name = lpp.name != null ? lpp.name.toLowerCase() : "";
				int iTemp = fSplit.length;
				boolean matched = true;
				
				for (int i = 0, j = fSplit.length; i < j; i++) {
					
					if (!name.contains(fSplit[i])) {
						matched = false;
						break;
					}
					else {
						--iTemp;
					}
				}
				
				// iTemp reaches zero only when no word was missing, so both checks agree on a
				// match.
				if (iTemp == 0 && matched)  {
					processedPackages.add(lpp);
				}
			}
		}
		
		return processedPackages;
	}
	
	@Override
	public void setFilterView(IFilterDialogView filterView) {
		this.filterView = filterView;
	}
	
	/**
	 * Re-filters the stored session response with the new category, without a network request.
	 */
	@Override
	public void applyPointsFilter(FilterArgs filterArgs) {
		applyFilterArgs(filterArgs);
		onStop();
	}
	
	@Override
	public void showSelectedCategory() {
		// Passes null if no filter has been applied yet. filterView comes from the constructor or
		// from setFilterView.
		filterView.showCategoryFilter(selectedCategory);
	}

	@Override
	public void redeemPointsPackage(final LoyaltyPointsPackage pointsPackage) {
		// The progress message is skipped when no view is attached; the success and failure
		// handling below is skipped the same way.
		if (view != null) {
			showProgressMessage(context.getString(R.string.key_redeempoints_redeeming));
		}

		LoyaltyClubRedeemPointsRequest loyaltyClubRedeemPointsRequest = new LoyaltyClubRedeemPointsRequest(this.context, new Response.Listener<com.teldenex.umw.response.Response>() {

			@Override
			public void onResponse(final com.teldenex.umw.response.Response response) {

				if (view != null) {
					if (response.isStatusSuccess()) {
						hideLoadingIndicator();
						// The analytics event is tagged before the session response is replaced.
						tagRedeemEvent(pointsPackage);
						showSoftUpdateMessage(response);
						Session.getInstance().updateResponse(response);
						((ILoyaltyClubPointsExchangeView) view).showRedeemSuccess();
					} else {
						hideLoadingIndicator();
						Session.getInstance().updateResponse(response);
						// A failed status shows the server's user message and still updates the
						// session.
						showErrorMessage(response.getStatusUserMessage());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				hideLoadingIndicator();

				L.logTaggedMessage(LoyaltyClubPointsExchangePresenter.class.getSimpleName(), "Error in Network request");
				handleRequestError(error);
			}

		}, pointsPackage);

		loyaltyClubRedeemPointsRequest.execute();
	}

	@Override
	public void setPointsPackages(List<LoyaltyPointsPackage> pointsPackages) {
		if (view == null) {
			return;
		}
		
		// Stored even when it is null. In that case openPackage falls back to packages, and the
		// current adapter is not replaced.
		displayedPackages = pointsPackages;
		
		if (pointsPackages != null) {
			final List<LoyaltyClubPointsExchangeItem> items = new ArrayList<LoyaltyClubPointsExchangeItem>();

			if (pointsPackages != null && pointsPackages.size() > 0) {
				for (int i = 0; i < pointsPackages.size(); i++) {
					if (pointsPackages != null && !pointsPackages.isEmpty()) {
						if (i < pointsPackages.size()) {
							LoyaltyPointsPackage lProgramPackage = pointsPackages.get(i);
							final LoyaltyClubPointsExchangeItem loyaltyPointsExchangeItem = new LoyaltyClubPointsExchangeItem();
							Map<String, String> opa = lProgramPackage.opaqueData;
							if (opa != null && opa.size() > 0) {
								loyaltyPointsExchangeItem.setTitle(lProgramPackage.name);
							}
							if (lProgramPackage.pointsCost != null && lProgramPackage.pointsCost.getText() != null) {
								loyaltyPointsExchangeItem.setSubtitle(lProgramPackage.pointsCost.getText());
							}
							if (lProgramPackage.iconCode != null) {
								loyaltyPointsExchangeItem.setIconCode(Integer.parseInt(lProgramPackage.iconCode));
							}
							loyaltyPointsExchangeItem.setAvailable(lProgramPackage.available);
							// Every given package is added, with no category filter, so adapter
							// positions match displayedPackages indexes.
							items.add(loyaltyPointsExchangeItem);
						}
					}
				}
			}

			LoyaltyClubPointsExchangeAdapter adapter = new LoyaltyClubPointsExchangeAdapter(this.context, items);
			adapter.setClickListener(this);
			if (this.view != null) {
				((ILoyaltyClubPointsExchangeView) (this.view)).setAdapter(adapter);
			}
		}
	}

	/**
	 * Tags nothing unless the configuration has a Localytics app key, and attaches the name
	 * attribute only when the package has a non-empty name.
	 */
	void tagRedeemEvent(LoyaltyPointsPackage pointsPackage) {
		Configuration config = Configuration.peekInstance();
		if (config.hasLlAppKey()) {
			if (!StringUtils.isNullOrEmpty(pointsPackage.name)) {
				Map<String, String> attributes = new HashMap<>();
				attributes.put("name", pointsPackage.name);
				Localytics.tagEvent("loyalty points redeemed", attributes);
			} else {
				Localytics.tagEvent("loyalty points redeemed");
			}
		}
	}
}
