/*
 * Dagger module that provides a per-activity MainActivityNavController wrapping the Activity given
 * to its constructor.
 */
package com.teldenex.unified.navigation.modules;

import android.app.Activity;

import com.teldenex.unified.navigation.controllers.MainActivityNavController;
import com.teldenex.unified.navigation.interfaces.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class MainActivityNavModule {
    /**
     * Stays null when the no-argument constructor is used, and the provided controller is then
     * built with null.
     */
    private Activity activity = null;

    public MainActivityNavModule() {
    }

    public MainActivityNavModule(Activity activity) {
        this.activity = activity;
    }

    Activity activity() {
        return activity;
    }

    @Provides
    @PerActivity
    public MainActivityNavController provideMainActivityNavController() {
        return new MainActivityNavController(this.activity);
    }
}
