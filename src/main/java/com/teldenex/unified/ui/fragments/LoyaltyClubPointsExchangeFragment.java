/*
 * Shows loyalty-point packages in a list and lets the user search them by name, open a filter
 * dialog, and confirm redeeming a package. List clicks, search text, filter requests and redeem
 * confirmations are passed to the presenter. The presenter calls back into this view through
 * setAdapter, showPackageDetails and showRedeemSuccess. The inherited presenter field is cast to
 * ILoyaltyClubPointsExchangePresenter at each use. filterDialog is created in onCreateView, and
 * initPresenter passes whatever it holds at that moment, so it is null if initPresenter runs
 * first.
 */
package com.teldenex.unified.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.dialogs.ExchangePointsFilterDialogFragment;
import com.teldenex.unified.ui.interfaces.ILoyaltyClubPointsExchangePresenter;
import com.teldenex.unified.ui.presenters.LoyaltyClubPointsExchangePresenter;

/**
 * Fragment for fragment_loyalty_club_points_exchange.xml.
 */

public class LoyaltyClubPointsExchangeFragment extends BaseFragment implements LoyaltyClubPointsExchangePresenter.ILoyaltyClubPointsExchangeView {

    /**
     * Filled when ButterKnife.bind runs in onCreateView and stays null before that, so setAdapter
     * must not be called earlier.
     */
    @BindView(R.id.list)
    MaListView mList;

    /**
     * Recreated on each onCreateView, and that one instance is reused for every filter request
     * until the view is created again.
     */
    private ExchangePointsFilterDialogFragment filterDialog;

    /**
     * Links the presenter and the shared dialog to each other on every call, before the dialog is
     * shown.
     */
    private void showFilterDialog () {

        ((ILoyaltyClubPointsExchangePresenter) presenter).setFilterView (filterDialog);

        filterDialog.setPresenter ((ILoyaltyClubPointsExchangePresenter) presenter);
        // Lets the dialog reach this fragment through getTargetFragment, with request code 0.
        filterDialog.setTargetFragment (this, 0);
        // getActivity() is not checked here, so this must only run while the fragment is attached;
        // its only caller is onOptionsItemSelected.
        filterDialog.show (getActivity ().getSupportFragmentManager (), ExchangePointsFilterDialogFragment.class.getSimpleName ());

    }

    /**
     * Replaces any earlier adapter and item listener on each call. An adapter with no items still
     * takes this path, so hideNoDataView and onDataReady run whatever the item count.
     */
    @Override
    public void setAdapter (final ListAdapter adapter) {
        mList.setAdapter (adapter);
        // Item clicks are forwarded to the presenter with the unchanged AdapterView arguments.
        mList.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                ((ILoyaltyClubPointsExchangePresenter) presenter).onItemClick (parent, view, position, id);
                adapter.getItem (position);
            }
        });
        hideNoDataView ();
        onDataReady ();
    }

    @Override
    public void initPresenter () {
        // The presenter gets the current filterDialog and the inherited initialized flag through
        // setLoading.
        presenter = new LoyaltyClubPointsExchangePresenter (getActivity (),this, filterDialog);
        presenter.setLoading (initialized);
    }

    /**
     * Called by the presenter after a successful redemption; it asks the presenter right away to
     * open the redeemed code.
     */
    @Override
    public void showRedeemSuccess () {
        ((ILoyaltyClubPointsExchangePresenter) presenter).openRedeemedPointsCode ();
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu (menu, inflater);

        // Guards the getActivity() calls below, which would return null once the fragment is
        // detached.
        if (isAdded ()) {
            getActivity ().getMenuInflater ().inflate (R.menu.menu_filter, menu);

            if (menu != null) {
                menu.findItem (R.id.action_filter).setVisible (true);
                menu.findItem (R.id.action_search).setVisible (true);
            }

            final MenuItem searchItem = menu.findItem (R.id.action_search);
            // A new SearchView is built each time the menu is created, using the action bar's
            // themed context. This requires the host to be an AppCompatActivity with a support
            // action bar.
            final SearchView searchView = new SearchView(((AppCompatActivity) getActivity ()).getSupportActionBar ().getThemedContext());
            MenuItemCompat.setShowAsAction (searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            MenuItemCompat.setActionView (searchItem, searchView);
            searchView.setQueryHint (getString (R.string.search_hint));

            // Submitting and each text change take the same path: filterPackagesByName returns the
            // matching packages and setPointsPackages applies them. For example, typing three
            // letters runs the filter three times.
            searchView.setOnQueryTextListener (new SearchView.OnQueryTextListener () {
                @Override
                public boolean onQueryTextSubmit (String query) {
                    ((ILoyaltyClubPointsExchangePresenter) presenter).setPointsPackages (((ILoyaltyClubPointsExchangePresenter) presenter).filterPackagesByName (query));
                    // Returning false keeps the SearchView's default handling as well.
                    return false;
                }

                @Override
                public boolean onQueryTextChange (String newText) {
                    ((ILoyaltyClubPointsExchangePresenter) presenter).setPointsPackages (((ILoyaltyClubPointsExchangePresenter) presenter).filterPackagesByName (newText));
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView (inflater, container, savedInstanceState);
        rootView = inflater.inflate (R.layout.fragment_loyalty_club_points_exchange, container, false);
        ButterKnife.bind (this, rootView);

        filterDialog = new ExchangePointsFilterDialogFragment ();
        setHasOptionsMenu (true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId ()) {
            case R.id.action_filter:
                // The filter opens only when the session's stored response reports success. The
                // item counts as handled in either case, so it is not passed to super.
                if (Session.getInstance ().getResponse ().isStatusSuccess ()) {
                    showFilterDialog ();
                }
                return true;
            default:
                return super.onOptionsItemSelected (item);
        }
    }

    /**
     * Asks the user to confirm redeeming pointsPackage in a CustomDialogFragment set up through
     * argument keys. The dialog is shown with the child fragment manager, so it belongs to this
     * fragment.
     */
    @Override
    public void showPackageDetails (final LoyaltyPointsPackage pointsPackage) {

        final CustomDialogFragment customDialog = new CustomDialogFragment ();
        final Bundle args = new Bundle ();
        args.putInt ("requesttag", 0);
        args.putInt ("titleid", R.string.club_confirmation_dialog);
        // When pointsCost is null no messageText argument is added, and the dialog is built from
        // the title and button ids alone.
        if (pointsPackage.pointsCost != null)
            args.putString ("messageText", getString (R.string.club_redeem_points1, pointsPackage.pointsCost.getText (), pointsPackage.name));

        args.putInt ("button1id", R.string.confirm);
        args.putInt ("button3id", R.string.key_cancel);

        customDialog.setArguments (args);
        customDialog.setListener (new CustomDialogFragment.CustomDialogFragmentListener () {

            @Override
            public void onResult (int request, int which) {

                // Only the positive button calls redeemPointsPackage; any other result does
                // nothing here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ((ILoyaltyClubPointsExchangePresenter) presenter).redeemPointsPackage (pointsPackage);
                }
            }
        });

        customDialog.show (getChildFragmentManager (), "Confirmation dialog");

    }

}
