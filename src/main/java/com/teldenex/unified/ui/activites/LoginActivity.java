package com.teldenex.unified.ui.activites;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.navigation.components.DaggerLoginComponent;
import com.teldenex.unified.navigation.controllers.LoginNavigationController;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.navigation.modules.LoginNavigationModule;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Hosts the screens before sign-in: the first one is picked from loginConfiguration.json, and
 * the navigation controller swaps them on the bus's navigation events.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Lets a screen see the hardware keys, e.g. a web login going back in its history.
     */
    public interface IKeyDownListener {
        void onKeyDown(int keyCode, KeyEvent e);
    }

    private LoginNavigationController navigationController;

    private IKeyDownListener keyDownListener;

    private boolean navigationDeferred;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setContainerId(R.id.page_container);
        navigationController = DaggerLoginComponent.builder()
                .loginActivity(this)
                .loginNavigationModule(new LoginNavigationModule(this))
                .build()
                .provideLoginNavigationController();
        if (savedInstanceState == null) {
            showFirstScreen();
        }
    }

    /**
     * The teaser comes first when the config asks for it, then the web login, the login options,
     * or the login form. The intent's data is handed on to the login screens.
     */
    private void showFirstScreen() {
        LoginConfiguration config = LoginConfiguration.getInstance(this);
        if (config.getTeaser() != null && config.getTeaser().isShowPreLogin()) {
            getUnifiedApp().getBus().post(new NavigationEvent(NavigationConstants.PRE_LOGIN_TEASER_SCREEN));
        } else if (config.getLoginWeb() != null && config.getLoginWeb().isLoginWeb()) {
            getUnifiedApp().getBus().post(new NavigationEvent(getIntent().getData(), 66));
        } else {
            showLoginScreen();
        }
    }

    private void showLoginScreen() {
        int action = LoginConfiguration.getInstance(this).isMultiLoginScreen() ? 20 : 2;
        Uri data = getIntent().getData();
        getUnifiedApp().getBus().post(data != null ? new NavigationEvent(data, action) : new NavigationEvent(action));
    }

    /**
     * The teaser shown after sign-in (mode 1) goes on to the main screen, the one before it to
     * the login screen.
     */
    public void dismissTeaser() {
        Fragment teaser = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (teaser != null && teaser.getArguments() != null && teaser.getArguments().getInt("teaser_mode_extra") == 1) {
            getUnifiedApp().getBus().post(new NavigationEvent(NavigationConstants.HOME_SCREEN));
        } else {
            showLoginScreen();
        }
    }

    /**
     * The main screen is opened once this activity is back in the foreground.
     */
    public void deferNavigation() {
        navigationDeferred = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (navigationDeferred) {
            navigationDeferred = false;
            Uri data = getIntent().getData();
            getUnifiedApp().getBus().post(data != null ? new NavigationEvent(data, NavigationConstants.HOME_SCREEN) : new NavigationEvent(NavigationConstants.HOME_SCREEN));
        }
    }

    @Override
    protected void onDestroy() {
        navigationController.unRegister();
        super.onDestroy();
    }

    public void setToolbarTitle(String title) {
        if (getToolbarTitle() != null) {
            getToolbarTitle().setText(title);
        }
    }

    public void setKeyDownListener(IKeyDownListener listener) {
        keyDownListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListener != null) {
            keyDownListener.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateMenuDrawerItems() {
        invalidateOptionsMenu();
    }
}
