package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.IAboutPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Class used to handle the presentation logic of the "About" screen.
 */
public class AboutPresenter extends BasePresenter implements IAboutPresenter {

    private Activity activity;

    /**
     * The activity supplies string resources, configuration lookups and the application's event
     * bus for later calls.
     */
    public AboutPresenter(Activity activity, AboutView view) {

        super(view);
        this.activity = activity;
        this.view = view;
    }

    /**
     * Navigation goes through the application bus as an event with action id ADDITIONAL_LICENSE_SCREEN rather than
     * opening a screen directly.
     */
    @Override
    public void showAboutContent() {

        ((UnifiedApp) (activity.getApplication())).getBus().post(new NavigationEvent(NavigationConstants.ADDITIONAL_LICENSE_SCREEN));
    }

    /**
     * Runs the base handling first, then sets the toolbar title, pushes version and app name, and
     * applies license visibility.
     */
    @Override
    public void onStop() {

        // Changing the title of the toobar
        super.onStop();
        changeToolbarTitleRes(R.string.key_about_title, activity);
        // Create a configuration class instance to get the app name.
        Configuration configuration = Configuration.getInstance(activity);
        // Check the name is not null
        String appName = "";
        // A null configured app name becomes an empty string, so showAppInfo never receives null.
        if (configuration.getAppName() != null) {
            appName = Configuration.getInstance(activity).getAppName();
        }
        ((AboutView) view).showAppInfo("7.1.0.205", appName);

        CommonConfiguration commonConfiguration = CommonConfiguration.getInstance(activity);
        // Additional licenses stay visible unless the common configuration asks to hide them.
        if (commonConfiguration.isHideAdditionalLicenses()) {
            ((AboutView) view).hideAdditionalLicenses();
        }
    }

    public interface AboutView extends IView {

        void showAppInfo(String version, String appName);

        void hideAdditionalLicenses();

    }
}
