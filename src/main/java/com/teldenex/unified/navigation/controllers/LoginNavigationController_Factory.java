/*
 * Dagger factory that builds a new LoginNavigationController from the activity supplied by its
 * Provider on every get() call, so the controller registers on the bus during construction. create
 * and newInstance are the static entry points used by generated component code.
 */
package com.teldenex.unified.navigation.controllers;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginNavigationController_Factory implements Factory<LoginNavigationController> {
  private final Provider<Activity> activityProvider;

  public LoginNavigationController_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public LoginNavigationController get() {
    // The activity is read from the provider on each call, and no instance is cached here.
    return newInstance(activityProvider.get());
  }

  public static LoginNavigationController_Factory create(Provider<Activity> activityProvider) {
    return new LoginNavigationController_Factory(activityProvider);
  }

  public static LoginNavigationController newInstance(Activity context) {
    return new LoginNavigationController(context);
  }
}
