/*
 * Dagger component whose generated implementation supplies MainActivityNavController from
 * MainActivityNavModule. It lists no component dependencies, so no activity instance is passed in.
 */
package com.teldenex.unified.navigation.components;

import com.teldenex.unified.navigation.controllers.MainActivityNavController;
import com.teldenex.unified.navigation.interfaces.PerActivity;
import com.teldenex.unified.navigation.modules.MainActivityNavModule;

import dagger.Component;

/**
 * Builds the main screen's navigation controller, one per activity.
 */
@PerActivity
@Component(modules = MainActivityNavModule.class)
public interface MainActivityComponent {
    MainActivityNavController provideMainActivityNavController();
}
