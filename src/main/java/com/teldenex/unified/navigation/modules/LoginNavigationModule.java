/*
 * Dagger module that supplies a per-activity LoginNavigationController bound to the Activity given
 * to the constructor. With the no-argument constructor that Activity stays null, and the
 * controller is built with null.
 */
package com.teldenex.unified.navigation.modules;

import android.app.Activity;

import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.controllers.LoginNavigationController;
import com.teldenex.unified.navigation.interfaces.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginNavigationModule {
    private Activity activity = null;
    private UnifiedApp application = null;

    public LoginNavigationModule() {
    }

    public LoginNavigationModule(Activity activity) {
        this.activity = activity;
        // The cast requires the Activity's Application to be a UnifiedApp; any other type throws
        // ClassCastException here.
        this.application = (UnifiedApp) activity.getApplication();
    }

    Activity activity() {
        return activity;
    }

    @Provides
    @PerActivity
    public LoginNavigationController provideLoginNavigationController() {
        return new LoginNavigationController(this.activity);
    }
}
