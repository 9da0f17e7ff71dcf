/*
 * Loads bill data over the network and shows it as a two-page pager. The constructor registers
 * with the app's event bus, so navigatePager receives ViewPagerNavigationEvents once the presenter
 * is built. loadBillData shows loading and sends a BillHistoryRequest. A success response is
 * stored on the presenter and in the Session before updateView runs. A failure status goes to
 * handleFailure and still reaches updateView. updateView chooses the empty state or the pager
 * depending on whether a response is held.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldenex.unified.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BillHistoryRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.ViewPagerNavigationEvent;
import com.teldenex.unified.ui.configuration.Bill.BillConfiguration;
import com.teldenex.unified.ui.fragments.BillCurrentBalanceFragment;
import com.teldenex.unified.ui.fragments.BillHistoryFragment;
import com.teldenex.unified.ui.interfaces.presenters.IBillPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class BillPresenter extends BasePresenter implements IBillPresenter {
    private Activity activity;
    private IViewBill billView;
    private FragmentManager fragmentManager;

    public BillPresenter(Activity activity, IViewBill billView, FragmentManager fragmentManager) {
        super(billView);
        this.activity = activity;
        this.billView = billView;
        this.fragmentManager = fragmentManager;

        ((UnifiedApp) this.activity.getApplicationContext()).getBus().register(this);
    }

    @Override
    public void loadBillData() {
        showLoading();
        // The listener is untyped, so onResponse casts the Object to the umw Response before
        // handling it.
        new BillHistoryRequest(activity, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((com.teldenex.umw.response.Response) response);
            }

            public void handleResponse(com.teldenex.umw.response.Response response) {
                // Loading is hidden before the status check so that both the success and failure
                // paths clear it.
                BillPresenter.this.hideLoading();
                if (response.isStatusSuccess()) {
                    BillPresenter.this.setResponse(response);
                    Session.getInstance().setBillResponse(response);
                }
                else {
                    // On a failed status the response is neither set on the presenter nor put in
                    // the Session.
                    BillPresenter.this.handleFailure(response);
                }

                BillPresenter.this.updateView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors go only to handleError; updateView is not called on this path.
                BillPresenter.this.handleError(error);
            }

        }).execute();
    }

    /**
     * Shows the bill pager once a response is available, otherwise the empty state.
     */
    @Override
    public void updateView() {
        super.updateView();

        if(getResponse() == null) {
            billView.showEmptyState();
        }else {
            // The configuration's showPager value is passed through as shouldShowPager, so the
            // view decides how to honour it.
            BillConfiguration configuration = BillConfiguration.getInstance(activity);
            billView.showPager(createPagerAdapter(), configuration.showPager());
        }
    }

    private FragmentStatePagerAdapter createPagerAdapter() {
        // Titles are built once per adapter and getCount follows their size, so adding a page
        // means adding both a title and a getItem case.
        final java.util.ArrayList<String> titles = new ArrayList<>();

        titles.add(activity.getString(R.string.current_balance));
        titles.add(activity.getString(R.string.key_bill_history));

        return new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 is the current balance; any other position, here only 1, gives the
                // history fragment. Each call builds a new fragment instance.
                if(position == 0){
                    return new BillCurrentBalanceFragment();
                }else{
                    return new BillHistoryFragment();
                }
            }
        };
    }

    @Subscribe
    public void navigatePager(ViewPagerNavigationEvent event){
        // Events can arrive from the bus at any time, so a null view is skipped.
        if(billView != null) {
            billView.showPage(event.getCurrentId());
        }
    }

    /**
     * showPager receives the adapter and the configuration flag; showPage selects the page whose
     * id is carried by the navigation event.
     */
    public interface IViewBill extends IView {

        void showPager(FragmentStatePagerAdapter pagerAdapter, boolean shouldShowPager);

        void showPage(int id);
    }
}
