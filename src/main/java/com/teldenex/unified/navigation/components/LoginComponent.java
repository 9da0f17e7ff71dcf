/*
 * Dagger component whose generated implementation hands out the login screen's
 * LoginNavigationController from LoginNavigationModule. Because LoginActivity is listed as a
 * dependency, an activity instance must be given to the generated builder.
 */
package com.teldenex.unified.navigation.components;

import com.teldenex.unified.navigation.controllers.LoginNavigationController;
import com.teldenex.unified.navigation.interfaces.PerActivity;
import com.teldenex.unified.navigation.modules.LoginNavigationModule;
import com.teldenex.unified.ui.activites.LoginActivity;

import dagger.Component;

/**
 * Builds the login screen's navigation controller, one per activity.
 */
@PerActivity
@Component(dependencies = LoginActivity.class, modules = LoginNavigationModule.class)
public interface LoginComponent {
    LoginNavigationController provideLoginNavigationController();
}
