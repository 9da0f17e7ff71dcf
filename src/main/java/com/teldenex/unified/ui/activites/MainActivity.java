package com.teldenex.unified.ui.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.bottomnavigation.BottomNavigationMenuHandler;
import com.teldenex.unified.navigation.components.DaggerMainActivityComponent;
import com.teldenex.unified.navigation.controllers.MainActivityNavController;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.navigation.events.OpenBillViewerEvent;
import com.teldenex.unified.navigation.modules.MainActivityNavModule;
import com.teldenex.unified.ui.events.ChangeLineEvent;
import com.teldenex.unified.ui.fragments.HomeFragment;
import com.teldenex.unified.ui.fragments.RefreshableFragment;
import com.teldenex.unified.ui.presenters.BillDocumentPresenter;
import com.teldenex.unified.ui.presenters.MainActivityPresenter;
import com.teldenex.unified.utils.StringUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the screens after sign-in: the presenter loads the account's home data, the navigation
 * controller swaps the screens, and the bottom bar holds the configured menu with its "more" page.
 */
public class MainActivity extends BaseActivity implements MainActivityPresenter.IMainView {

    /**
     * Views of the add-on screens, in the order they were opened.
     */
    public List<Object> viewStack = new ArrayList<>();

    private MainActivityNavController navigationController;

    private MainActivityPresenter presenter;

    private BottomNavigationMenuHandler bottomNavigationMenuHandler;

    private String currentNavigationKey;

    /**
     * Whether the next home answer shows home: the start, a link, the side menu's Home or a line
     * switch asks for it, and opening another screen drops it. Without it, an answer shows home
     * only where home (or nothing) is on show, so a refresh that a home screen asked for just
     * before it was left updates the session only.
     */
    private boolean homeAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setContainerId(R.id.page_container);
        navigationController = DaggerMainActivityComponent.builder()
                .mainActivityNavModule(new MainActivityNavModule(this))
                .build()
                .provideMainActivityNavController();

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationMenuHandler = new BottomNavigationMenuHandler(this, this, bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                bottomNavigationMenuHandler.navigateToSelectedScreen(item.getTitle().toString());
                return true;
            }
        });

        getUnifiedApp().getBus().register(this);
        presenter = new MainActivityPresenter(this);
        presenter.attachView(this);
        homeAsked = true;
        if (!presenter.handleDeepLink(getIntent(), this)) {
            presenter.loadData(Session.getInstance().getCurrentAccount());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        homeAsked = true;
        presenter.handleDeepLink(intent, this);
    }

    @Override
    protected void onDestroy() {
        navigationController.unRegister();
        getUnifiedApp().getBus().unregister(this);
        getUnifiedApp().getBus().unregister(presenter);
        presenter.unbindView();
        super.onDestroy();
    }

    @Override
    public void showHome(Response response, boolean redirectPending, String pendingPath) {
        updateMenuDrawerItems();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (homeAsked || shown == null || shown instanceof HomeFragment) {
            getUnifiedApp().getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
        }
        // A link that came before the session goes on to its screen: the pending key of a push,
        // else the link the activity was started with.
        if (redirectPending && !StringUtils.isNullOrEmpty(pendingPath)) {
            presenter.navigateToPath(getIntent(), pendingPath);
        } else if (redirectPending) {
            presenter.routeIntent(getIntent());
        }
    }

    @Subscribe
    public void lineChanged(ChangeLineEvent event) {
        homeAsked = true;
    }

    @Subscribe
    public void changeToolbar(ChangeToolbarEvent event) {
        getToolbarTitle().setText(event.getTitle());
        getToolbarSubTitle().setText(event.getSubtitle());
        getToolbarSubTitle().setVisibility(event.getSubtitle() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The last bill's document, opened for the screen on show when it can show documents.
     */
    @Subscribe
    public void openBillViewer(OpenBillViewerEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (fragment instanceof BillDocumentPresenter.IBillDownloadView) {
            new BillDocumentPresenter(this, (BillDocumentPresenter.IBillDownloadView) fragment).openBillFile("application/pdf");
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        presenter.showErrorDialog(errorMessage);
    }

    @Override
    public void showSoftUpdate(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUpdateRequired(String message) {
        showForceUpdateDialog(message);
    }

    @Override
    public void setRefreshing(boolean show) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (!show && fragment instanceof RefreshableFragment) {
            ((RefreshableFragment) fragment).stopRefreshing();
        }
    }

    @Override
    public void showAccountSelector() {
        getUnifiedApp().getBus().post(new NavigationEvent(NavigationConstants.ACCOUNT_SWITCH_TOP_LEVEL));
    }

    @Override
    public void showProgress() {
        showProgressOverlay(getString(R.string.key_loading));
    }

    @Override
    public void hideProgress() {
        progressMessage = null;
        hideProgressOverlay();
        setRefreshing(false);
    }

    @Override
    public void onContentReady() {
        hideProgress();
    }

    /**
     * Runs before every navigation event.
     */
    public void prepareForNavigation() {
        homeAsked = false;
        hideSoftKeyboard();
    }

    public void setCurrentNavigationKey(String key) {
        currentNavigationKey = key;
        bottomNavigationMenuHandler.setSelectedItemForBottomNavigationView(key);
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    /**
     * A screen shown over the current one, which stays as it is (the usage filter, whose answer
     * goes to the history under it): it closes with REMOVE_SELF, which pops the back stack.
     */
    @Override
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(getContainerId(), fragment, fragment.getTag())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The side menu's Home: the screens on top go, and the home data is loaded again.
     */
    public void onFinishContent() {
        removeAllFragments();
        homeAsked = true;
        presenter.postHomeRefresh();
    }

    /**
     * After a plan change (153): the line's overview, which still holds the old plan, goes under
     * the confirmation and is loaded again when it shows.
     */
    public void showSubscriptionOverview() {
        Session.getInstance().setProfileLoaded(true);
        getUnifiedApp().getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
    }

    @Override
    public void reset() {
        viewStack.clear();
    }

    public void showMainPanel() {
        findViewById(R.id.page_container).setVisibility(View.VISIBLE);
    }

    public void hideSoftKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * The screens on top of the home screen go before the next one is shown.
     */
    public void prepareHomeNavigation() {
        removeAllFragments();
    }

    public void onHomeScreenCreated() {
        bottomNavigationMenuHandler.setHomeScreenChecked();
    }

    /**
     * Fills the bottom bar from the configured menu of the account's type. Every screen calls it
     * as it is created; the home screen's key names no menu item, so home keeps its own check.
     */
    public void updateMenuDrawerItems() {
        Account account = Session.getInstance().getCurrentAccount();
        String type = account != null && account.typeKey != null ? account.typeKey.toLowerCase() : "masteraccount";
        bottomNavigationMenuHandler.buildBottomNavigationMenu(type);
        if (NavigationConstants.InternalRedirectMapings.lookup(currentNavigationKey) == NavigationConstants.HOME_SCREEN) {
            bottomNavigationMenuHandler.setHomeScreenChecked();
        } else {
            bottomNavigationMenuHandler.setSelectedItemForBottomNavigationView(currentNavigationKey);
        }
    }
}
